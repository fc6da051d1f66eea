package kx.com.app.equalizer;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.util.Random;

import music.volume.equalizer.bassbooster.virtualizer.pay.R;

import unnamed.AppConstants;
import unnamed.AppHelper;

/**
 * The visualizer widget: three bars that jump while the equalizer is on and music plays (the
 * service refreshes it every 88 ms then), a switch that toggles the service, and a click on the
 * bars that opens the activity's visualizer page.
 */
public class VisualizerAppWidgetProvider extends AppWidgetProvider {

    /**
     * The service's shared object; the system creates its own provider for each broadcast.
     */
    public static VisualizerAppWidgetProvider instance;

    public int[] iconIds = new int[]{R.drawable.desktop_4and1_img01, R.drawable.desktop_4and1_img02, R.drawable.desktop_4and1_img03, R.drawable.desktop_4and1_img04,
            R.drawable.desktop_4and1_img05};

    public static synchronized VisualizerAppWidgetProvider getInstance() {
        if (instance == null) {
            instance = new VisualizerAppWidgetProvider();
        }
        return instance;
    }

    /**
     * Returns false both when there are no instances and when the lookup throws.
     */
    public final boolean hasWidgetInstances(Context context) {
        try {
            return AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(new ComponentName(context, getClass())).length > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    public final void bindClickIntents(Context context, RemoteViews views) {
        Intent toggle = new Intent(AppHelper.INSTANCE.forContext(context).getToggleAction());
        toggle.setComponent(new ComponentName(context, EQService.class));
        views.setOnClickPendingIntent(R.id.eq_switch, PendingIntent.getService(context, 0, toggle, 0));
        Intent launch = new Intent(AppConstants.PACKAGE_NAME + ".EQActivity.Volume").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        views.setOnClickPendingIntent(R.id.visualizer_layout, PendingIntent.getActivity(context, 0, launch, 0));
    }

    // Push views to the given widgets; null ids mean every instance of this provider.
    public final void pushUpdate(Context context, int[] appWidgetIds, RemoteViews views) {
        try {
            AppWidgetManager gm = AppWidgetManager.getInstance(context);
            if (appWidgetIds != null) {
                gm.updateAppWidget(appWidgetIds, views);
            } else {
                gm.updateAppWidget(new ComponentName(context, getClass()), views);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates all instances if there are any; command is not read.
     */
    public void refreshFromService(EQService service, String command) {
        if (hasWidgetInstances(service)) {
            updateFromService(service, null);
        }
    }

    public void updateFromService(EQService service, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.visualizer_appwidget);
        boolean moving = service.isEqOn() && service.isMusicActive();
        Random rand = new Random();
        // While still, every bar shows the first (lowest) image.
        views.setImageViewResource(R.id.vs1, iconIds[moving ? rand.nextInt(5) : 0]);
        views.setImageViewResource(R.id.vs2, iconIds[moving ? rand.nextInt(5) : 0]);
        views.setImageViewResource(R.id.vs3, iconIds[moving ? rand.nextInt(5) : 0]);
        views.setImageViewResource(R.id.eq_switch, service.isEqOn() ? R.drawable.widget_eq_btn : R.drawable.desktop_4and1_button01_off);
        bindClickIntents(service, views);
        pushUpdate(service, appWidgetIds, views);
    }

    // Push the default state, then ask the service to update these widgets.
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.visualizer_appwidget);
        bindClickIntents(context, views);
        pushUpdate(context, appWidgetIds, views);
        Intent updateIntent = new Intent(EQService.ACTION_MUSIC_SERVICE);
        updateIntent.putExtra("command", "visualizerappwidgetupdate");
        updateIntent.putExtra("appWidgetIds", appWidgetIds);
        updateIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(updateIntent);
    }
}
