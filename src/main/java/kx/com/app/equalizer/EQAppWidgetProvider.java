/*
 * Builds and pushes the contents of a home-screen widget with a switch, an icon area, a visualizer
 * area and three image slots. When the system asks for an update, onUpdate first pushes a default
 * layout with only the click intents bound, then broadcasts a request carrying the widget ids. The
 * service-driven path, refreshFromService or updateFromService, reads the service's equalizer and
 * music flags to choose images. Every push builds a complete RemoteViews and rebinds the click
 * intents, because the pushed views replace what the widget showed.
 */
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
 * The widget provider that is notified of AppWidget update events.
 */
public class EQAppWidgetProvider extends AppWidgetProvider {

    /**
     * Shared instance returned by getInstance, created on first request under the class lock; the
     * instances the system creates to deliver widget broadcasts are separate objects.
     */
    public static EQAppWidgetProvider instance;

    /**
     * Five images for the three slots; rand.nextInt(5) yields 0 to 4, so that bound must match
     * this array's length.
     */
    public int[] iconIds = new int[]{R.drawable.desktop_4and1_img01, R.drawable.desktop_4and1_img02, R.drawable.desktop_4and1_img03, R.drawable.desktop_4and1_img04,
            R.drawable.desktop_4and1_img05};

    public static synchronized EQAppWidgetProvider getInstance() {
        if (instance == null) {
            instance = new EQAppWidgetProvider();
        }
        return instance;
    }

    /**
     * True only when at least one widget of this provider class is placed; any exception,
     * including a null id array, is printed and yields false, so refreshFromService then skips the
     * update.
     */
    public final boolean hasWidgetInstances(Context context) {
        boolean result = false;
        try {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            ComponentName thisWidget = new ComponentName(context, getClass());
            int[] appWidgetIds = manager.getAppWidgetIds(thisWidget);
            result = appWidgetIds.length > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    public final void bindClickIntents(final Context context, final RemoteViews views,
                                  @SuppressWarnings("SameParameterValue") boolean stopped) {

        // Binds three tap targets: the switch sends the toggle action explicitly to EQService, and
        // the icon area and visualizer area launch activity actions made from the package name
        // plus a suffix. All use request code 0 and flag 0, so the two activity pending intents
        // stay distinct only because their actions differ.
        ComponentName serviceName = new ComponentName(context, EQService.class);
        Intent toggle = new Intent(AppHelper.INSTANCE.forContext(context).getToggleAction());
        toggle.setComponent(serviceName);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, toggle, 0);
        views.setOnClickPendingIntent(R.id.eq_switch, pendingIntent);
        Intent launch = new Intent(AppConstants.PACKAGE_NAME + ".EQActivity.Bass").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        views.setOnClickPendingIntent(R.id.eq_layout, PendingIntent.getActivity(context, 0, launch, 0));
        Intent launch1 = new Intent(AppConstants.PACKAGE_NAME + ".EQActivity.Volume").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        views.setOnClickPendingIntent(R.id.visualizer_layout, PendingIntent.getActivity(context, 0, launch1, 0));
    }

    // Initialize given widgets to default state with their click intents bound.
    @SuppressWarnings("deprecation")
    public final void defaultAppWidget(final Context context, final int[] appWidgetIds) {
        // Sets only the layout and click intents, so the images keep the layout's own defaults
        // until the service sends its state.
        final RemoteViews appWidgetViews = new RemoteViews(context.getPackageName(),
                R.layout.appwidget);
        this.bindClickIntents(context, appWidgetViews, false);
        pushUpdate(context, appWidgetIds, appWidgetViews);
    }

    // Handle a push update to several appWidgetIds and remote views.
    public final void pushUpdate(Context context, int[] appWidgetIds,
                            RemoteViews views) {
        try {
            // Update specific list of appWidgetIds if given, otherwise default to all
            final AppWidgetManager gm = AppWidgetManager.getInstance(context);
            // Null means every placed widget of this provider class; refreshFromService relies on
            // this by passing null.
            if (appWidgetIds != null) {
                gm.updateAppWidget(appWidgetIds, views);
            } else {
                gm.updateAppWidget(new ComponentName(context, getClass()), views);
            }
        }catch (Exception e){
            // Update failures are printed and swallowed, so callers get no signal.
            e.printStackTrace();
        }
    }
    /**
     * Update all widgets if {@link AppWidgetManager} reports any instances of this
     * widget.
     */
    public void refreshFromService(final EQService service, String command) {
        if ( EQAppWidgetProvider.this.hasWidgetInstances(service)) {
                EQAppWidgetProvider.this.updateFromService(service, null);
        }
    }

    // Update all active widget instances by pushing changes.
    @SuppressWarnings("deprecation")
    public void updateFromService(final EQService service, final int[] appWidgetIds) {
        // Images follow two service flags: on with music gives random slot images; on without
        // music gives the first image in each slot with the on button and icon; off gives the
        // first image with the off button and off icon.
        final RemoteViews views = new RemoteViews(service.getPackageName(),
                R.layout.appwidget);
        int icon;
        Random rand = new Random();
        if (service.isEqOn()) {
            if (service.isMusicActive()) {
            // Each refresh picks a new random image per slot while music is active.
            views.setImageViewResource(R.id.vs1, iconIds[rand.nextInt(5)]);
            views.setImageViewResource(R.id.vs2, iconIds[rand.nextInt(5)]);
            views.setImageViewResource(R.id.vs3, iconIds[rand.nextInt(5)]);
            } else {
                // With music inactive, all three slots show the first image, the same as when
                // off.
                views.setImageViewResource(R.id.vs1, iconIds[0]);
                views.setImageViewResource(R.id.vs2, iconIds[0]);
                views.setImageViewResource(R.id.vs3, iconIds[0]);
            }
            views.setImageViewResource(R.id.eq_switch, R.drawable.widget_eq_btn);
            icon = R.drawable.desktop_4and1_icon;

        } else {
            views.setImageViewResource(R.id.vs1, iconIds[0]);
            views.setImageViewResource(R.id.vs2, iconIds[0]);
            views.setImageViewResource(R.id.vs3, iconIds[0]);
            views.setImageViewResource(R.id.eq_switch, R.drawable.desktop_4and1_button01_off);
            icon = R.drawable.desktop_4and1_icon_off;
        }
        // The chosen icon goes on eq_layout, which is also the tap target that launches the
        // activity.
        views.setImageViewResource(R.id.eq_layout, icon);
        // Link actions buttons to intents
        this.bindClickIntents(service, views, false);


        pushUpdate(service, appWidgetIds, views);
    }

    // Push the default state, then ask the service to update these widgets.
    @Override
    public void onUpdate(final Context context,
                         final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        // Defaults go out first so the widget responds to taps even if nobody answers.
        // FLAG_RECEIVER_REGISTERED_ONLY limits the broadcast to receivers registered at runtime,
        // so no manifest receiver is started; the command extra names this widget type.
        this.defaultAppWidget(context, appWidgetIds);
        Intent updateIntent = new Intent(EQService.ACTION_MUSIC_SERVICE);
        updateIntent.putExtra("command", "EQappwidgetupdate");
        updateIntent.putExtra("appWidgetIds", appWidgetIds);
        updateIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(updateIntent);
    }
}
