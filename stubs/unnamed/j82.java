// Stand-in for the ads runtime's settable future, built on the JDK's CompletableFuture.
package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class j82<T> extends CompletableFuture<T> implements c82<T> {
    public static <T> j82<T> h() {
        return new j82<>();
    }

    /** Sets the value; false when the future was already set. */
    public boolean a(T value) {
        return complete(value);
    }

    /** Sets the failure; false when the future was already set. */
    public boolean a(Throwable exception) {
        return completeExceptionally(exception);
    }

    @Override
    public void a(Runnable listener, Executor executor) {
        whenCompleteAsync((value, exception) -> listener.run(), executor);
    }
}
