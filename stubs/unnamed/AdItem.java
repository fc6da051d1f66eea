// Stand-in for the promotion SDK's entry of an advertised app.
package unnamed;

public class AdItem {
}
