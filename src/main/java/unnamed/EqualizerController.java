package unnamed;

import android.content.Context;
import android.content.Intent;

import kx.com.app.equalizer.EQService;

/**
 * Keeps the running EQService and its on/off state, and tells the players that state.
 */
public final class EqualizerController {
    public static final EqualizerController INSTANCE = new EqualizerController();
    /**
     * The answer to the players' "ask.com.example.equalizer.eq.status", with the extra "eq_on".
     */
    public static final String ACTION_EQ_STATUS = "com.example.equalizer.eq.status";

    public EQService service;
    public boolean eqOn;

    public EqualizerController getInstance() {
        return this;
    }

    public void register(EQService service, boolean on) {
        this.service = service;
        updateState(service, on);
    }

    public void unregister(EQService service) {
        if (this.service == service) {
            this.service = null;
            updateState(service, false);
        }
    }

    public void updateState(Context context, boolean on) {
        eqOn = on;
        context.sendBroadcast(new Intent(ACTION_EQ_STATUS).putExtra("eq_on", on));
    }
}
