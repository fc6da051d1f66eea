// Stand-in for the ads runtime's listener of load results.
package unnamed;

public interface AdLoadResultListener {
    /** Told whether an ad load succeeded. */
    void onAdLoadResult(boolean loaded);
}
