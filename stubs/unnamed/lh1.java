// Stand-in for an ads runtime value that FutureJoiner passes on to ih1.
package unnamed;

public class lh1 {
}
