// Stand-in for the ads runtime's listener of load results.
package unnamed;

public interface ci1 {
    /** Told whether an ad load succeeded. */
    void a(boolean loaded);
}
