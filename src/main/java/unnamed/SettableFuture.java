/*
 * Wraps a Guava SettableFuture so that callers hold a ListenableFuture whose value or failure can
 * be completed once. Reads, cancel and listener registration act directly on the inner future.
 * setValue and setException both pass their outcome through checkSingleSet before returning it.
 */
package unnamed;

import com.google.android.gms.ads.internal.zzq;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Every Future method is forwarded to one Guava SettableFuture. The setters add a report when a set
 * is refused.
 */
public class SettableFuture<T> implements ListenableFuture<T> {

    /**
     * The only state. A value stored through setValue is what both get methods return, and
     * listeners added through addListener run when it completes.
     */
    public final com.google.common.util.concurrent.SettableFuture<T> future =
            com.google.common.util.concurrent.SettableFuture.create();

    @Override
    public boolean cancel(boolean b) {
        return future.cancel(b);
    }

    @Override
    public T get()
            throws InterruptedException, ExecutionException {
        return future.get();
    }

    @Override
    public T get(long timeout, TimeUnit timeUnit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, timeUnit);
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        future.addListener(listener, executor);
    }

    /**
     * Returns its argument unchanged. When the argument is false, it builds an
     * IllegalStateException tagged SettableFuture and hands it to zzq.zzku().b instead of throwing
     * it, so the setter still returns normally.
     */
    public static boolean checkSingleSet(final boolean result) {
        if (!result) {
            zzq.zzku().b(new IllegalStateException("Provided SettableFuture with multiple values."), "SettableFuture");
        }
        return result;
    }

    /**
     * Returns the result of the set. Callers must check it, because a refused value is only
     * reported.
     */
    public final boolean setValue(final T value) {
        // Guava returns false when the future has already been set, failed or cancelled. The first
        // completion wins, and the later value is discarded.
        boolean done = future.set(value);
        checkSingleSet(done);
        return done;
    }

    /**
     * Follows the same rule as setValue. Whichever of the two setters succeeds first completes the
     * future, and a later call to either returns false and is reported.
     */
    public final boolean setException(final Throwable exception) {
        boolean done = future.setException(exception);
        checkSingleSet(done);
        return done;
    }
}
