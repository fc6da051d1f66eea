/*
 * Passes ad load outcomes on to a listener, under a cap shared by all instances. Each success or
 * failure is reported only while the REPORT_LOAD_RESULTS flag is on and retryCount is below
 * MAX_LOAD_RESULTS. After each report the count goes up by one.
 */
package unnamed;

public final class AdLoadCounter implements AdFailedToLoadListener, AdLoadedListener {

    public static final Object lock = new Object();
    /**
     * The count is static, so the cap covers every instance. With a cap of 3, the first three
     * outcomes are reported and later ones are dropped.
     */
    public static int retryCount = 0;

    public final AdLoadResultListener listener;

    public AdLoadCounter(AdLoadResultListener listener) {
        this.listener = listener;
    }

    public static void incrementRetryCount() {
        synchronized (lock) {
            retryCount++;
        }
    }

    public static boolean canRetry() {
        synchronized (lock) {
            return retryCount < AdFlagStore.getInstance().get(AdFlag.MAX_LOAD_RESULTS);
        }
    }

    @Override
    public final void onAdFailedToLoad(int i) {

        if (AdFlagStore.getInstance().get(AdFlag.REPORT_LOAD_RESULTS) && canRetry()) {
            listener.onAdLoadResult(false);
            incrementRetryCount();
        }
    }

    @Override
    public final void onAdLoaded() {
        if (AdFlagStore.getInstance().get(AdFlag.REPORT_LOAD_RESULTS) && canRetry()) {
            listener.onAdLoadResult(true);
            incrementRetryCount();
        }
    }
}
