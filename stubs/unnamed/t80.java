// Stand-in for an ads runtime settings value that FutureJoiner passes on to ih1.
package unnamed;

public class t80 {
}
