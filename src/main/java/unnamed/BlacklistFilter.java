package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.Arrays;
import java.util.List;

/**
 * Registers receivers for the players' broadcasts, and lists the players whose play state 0 is
 * not trusted.
 */
public final class BlacklistFilter {
    public static final BlacklistFilter Companion = new BlacklistFilter();

    /**
     * Players that report session 0 while they keep playing on their own session.
     */
    public final List<String> packages = Arrays.asList("com.samsung.android.app.music.chn", "com.google.android.music");

    public boolean contains(String packageName) {
        return packages.contains(packageName);
    }

    public void register(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.INSTANCE.getReceiveMusicAction(context));
        filter.addAction("ask.com.example.equalizer.eq.status");
        filter.addAction(IntentActions.INSTANCE.getSongInfoAction(context));
        filter.addAction(IntentActions.INSTANCE.getPlayStateAction(context));
        filter.addAction(IntentActions.INSTANCE.getSongClearedAction(context));
        context.registerReceiver(receiver, filter);
    }

    public void unregister(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }
}
