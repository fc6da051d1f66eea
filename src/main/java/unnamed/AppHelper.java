/*
 * Each action is the held package name plus a fixed suffix. For package p, the toggle command is
 * "p.eq.toggle" and the bass-up command is "p.eq.bass.up". The widget provider gets its helper
 * with INSTANCE.forContext(context) and then reads the toggle action from it.
 */
package unnamed;

import android.content.Context;

/**
 * The commands that EQService handles and the changes it broadcasts, each built on the context's
 * package name.
 */
public final class AppHelper {
    public static final AppHelper INSTANCE = new AppHelper("");

    public final String packageName;

    public AppHelper(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Builds a new helper on each call and leaves this one unchanged, so INSTANCE keeps its own
     * package name.
     */
    public AppHelper forContext(Context context) {
        return new AppHelper(context.getPackageName());
    }

    public String getToggleAction() {
        return packageName + ".eq.toggle";
    }

    public String getExitAction() {
        return packageName + ".eq.exit";
    }

    public String getPrevPresetAction() {
        return packageName + ".eq.preset.prev";
    }

    public String getNextPresetAction() {
        return packageName + ".eq.preset.next";
    }

    public String getBassDownAction() {
        return packageName + ".eq.bass.down";
    }

    public String getBassUpAction() {
        return packageName + ".eq.bass.up";
    }

    public String getVirtDownAction() {
        return packageName + ".eq.virtualizer.down";
    }

    public String getVirtUpAction() {
        return packageName + ".eq.virtualizer.up";
    }

    /**
     * The three getters below are broadcasts about a change. The getters above are commands.
     */
    public String getPresetChangedAction() {
        return packageName + ".eq.preset.changed";
    }

    public String getBassChangedAction() {
        return packageName + ".eq.bass.changed";
    }

    public String getVirtChangedAction() {
        return packageName + ".eq.virtualizer.changed";
    }
}
