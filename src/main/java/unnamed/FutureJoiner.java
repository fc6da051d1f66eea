package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public final class FutureJoiner implements Callable {

    public final c82<lh1> equalizerFuture;

    public final c82<JSONObject> jsonFuture;

    public final c82<t80> settingsFuture;

    public FutureJoiner(c82<lh1> equalizerFuture,
                        c82<JSONObject> jsonFuture,
                        c82<t80> settingsFuture) {

        this.equalizerFuture = equalizerFuture;
        this.jsonFuture = jsonFuture;
        this.settingsFuture = settingsFuture;
    }

    @Override
    public final Object call() throws InterruptedException, ExecutionException {
        // Blocks on the three futures in field order. If any get fails or the thread is
        // interrupted, the exception propagates and no ih1 is built.
        return new ih1(equalizerFuture.get(), jsonFuture.get(), settingsFuture.get());
    }
}
