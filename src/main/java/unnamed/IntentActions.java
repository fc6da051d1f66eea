package unnamed;

import android.content.Context;

/**
 * Broadcasts about the music players: what they send, what the monitor passes on to the main
 * screen, and the service's own refresh and update.
 */
public final class IntentActions {
    public static final IntentActions INSTANCE = new IntentActions();

    /**
     * Fixed, so that a newly started EQService reaches one that is already running.
     */
    public String getUpdateAction() {
        return AppConstants.PACKAGE_NAME + ".eq.update";
    }

    public String getRefreshAction(Context context) {
        return context.getPackageName() + ".eq.refresh";
    }

    /**
     * What music players broadcast, with a MusicInfo extra "music".
     */
    public String getReceiveMusicAction(Context context) {
        return context.getPackageName() + ".receive.music";
    }

    public String getSongInfoAction(Context context) {
        return context.getPackageName() + ".song.info";
    }

    public String getPlayStateAction(Context context) {
        return context.getPackageName() + ".play.state";
    }

    public String getSongClearedAction(Context context) {
        return context.getPackageName() + ".song.cleared";
    }
}
