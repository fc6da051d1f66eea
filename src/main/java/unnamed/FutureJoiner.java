/*
 * Joins three listenable futures into one ih1 when run as a Callable. call blocks on the
 * equalizer, JSON and settings futures in that order and passes their three results to the ih1
 * constructor.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public final class FutureJoiner implements Callable {

    public final ListenableFuture<lh1> equalizerFuture;

    public final ListenableFuture<JSONObject> jsonFuture;

    public final ListenableFuture<t80> settingsFuture;

    public FutureJoiner(ListenableFuture<lh1> equalizerFuture,
                        ListenableFuture<JSONObject> jsonFuture,
                        ListenableFuture<t80> settingsFuture) {

        this.equalizerFuture = equalizerFuture;
        this.jsonFuture = jsonFuture;
        this.settingsFuture = settingsFuture;
    }

    @Override
    public final Object call() throws InterruptedException, ExecutionException {
        // A failed input surfaces as the ExecutionException from its get, and a cancelled one as a
        // CancellationException. If all three futures have already completed, call does not block.
        return new ih1(equalizerFuture.get(), jsonFuture.get(), settingsFuture.get());
    }
}
