package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the main screen from a service or a receiver.
 */
public final class ScreenLauncher {
    public static final ScreenLauncher INSTANCE = new ScreenLauncher();

    /**
     * The Bass launch action shows the equalizer panel.
     */
    public void openEqualizer(Context context) {
        context.startActivity(new Intent(AppConstants.PACKAGE_NAME + ".EQActivity.Bass")
                .setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
