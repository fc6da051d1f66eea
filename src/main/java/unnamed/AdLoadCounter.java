package unnamed;

public final class AdLoadCounter implements vx0, cz0 {

    public static final Object lock = new Object();
    /**
     * Shared by every instance and guarded by lock, so the limit applies across all listeners.
     */
    public static int retryCount = 0;

    public final ci1 listener;

    public AdLoadCounter(ci1 listener) {
        this.listener = listener;
    }

    public static void incrementRetryCount() {
        synchronized (lock) {
            retryCount++;
        }
    }

    public static boolean canRetry() {
        synchronized (lock) {
            return retryCount < v63.e().a(hb3.U2).intValue();
        }
    }

    @Override
    public final void onAdFailedToLoad(int i) {

        // Success and failure both count. Once the count reaches the limit, no further result
        // reaches any listener.
        if (v63.e().a(hb3.T2) && canRetry()) {
            listener.a(false);
            incrementRetryCount();
        }
    }

    @Override
    public final void onAdLoaded() {
        if (v63.e().a(hb3.T2) && canRetry()) {
            listener.a(true);
            incrementRetryCount();
        }
    }
}
