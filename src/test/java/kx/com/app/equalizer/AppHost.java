package kx.com.app.equalizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The host's part, as Android does it: the service that EQActivity starts is created and its
 * binder handed to the activity's bind, then the activity is launched from the manifest's launcher
 * entry (or the given action) and given window focus.
 */
public class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    public final ServiceController<EQService> serviceController = Robolectric.buildService(EQService.class);
    public EQService service;
    public ActivityController<EQActivity> activityController;
    public EQActivity activity;

    public EQService startService() {
        service = serviceController.create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EQService.class), service.onBind(null));
        return service;
    }

    public EQActivity launch(String action) {
        Intent intent = action == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(action).setPackage(app.getPackageName());
        if (service == null) {
            startService();
        }
        activityController = Robolectric.buildActivity(EQActivity.class, intent).setup();
        activityController.windowFocusChanged(true);
        idle();
        activity = activityController.get();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
