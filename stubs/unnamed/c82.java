// Stand-in for the ads runtime's listenable future.
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface c82<T> extends Future<T> {
    /** Runs listener on executor once the future is done, or at once if it already is. */
    void a(Runnable listener, Executor executor);
}
