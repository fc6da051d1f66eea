/*
 * Drives a small home-screen widget made of one switch image inside a tappable layout. onUpdate
 * pushes a default layout with the click intents bound and then broadcasts a refresh request
 * carrying the widget ids. updateFromService later swaps the switch image according to the
 * service's equalizer state. Each push builds a complete RemoteViews and rebinds the click
 * intents, because the pushed views replace the widget's contents.
 */
package kx.com.app.equalizer;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import music.volume.equalizer.bassbooster.virtualizer.pay.R;

import unnamed.AppConstants;
import unnamed.AppHelper;

/**
 * The widget provider that is notified of AppWidget update events.
 */
public class EqSwitchAppWidgetProvider extends AppWidgetProvider {

    /**
     * Shared instance returned by getInstance, created lazily under the class lock; the provider
     * instances the system creates for broadcasts are separate.
     */
    public static EqSwitchAppWidgetProvider instance;

    public static synchronized EqSwitchAppWidgetProvider getInstance() {
        if (instance == null) {
            instance = new EqSwitchAppWidgetProvider();
        }
        return instance;
    }

    /**
     * True only when this provider class has at least one placed widget; any exception is printed
     * and yields false.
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

        // The switch sends the toggle action explicitly to EQService, and the surrounding layout
        // launches an activity action built from the package name. Both use request code 0, but
        // one is a service and one an activity pending intent, so they stay distinct.
        ComponentName serviceName = new ComponentName(context, EQService.class);
        Intent toggle = new Intent(AppHelper.INSTANCE.forContext(context).getToggleAction());
        toggle.setComponent(serviceName);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, toggle, 0);
        views.setOnClickPendingIntent(R.id.eq_switch, pendingIntent);
        Intent launch = new Intent(AppConstants.PACKAGE_NAME + ".EQActivity.Bass").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        views.setOnClickPendingIntent(R.id.eq_switch_layout, PendingIntent.getActivity(context, 0, launch, 0));
    }

    // Initialize given widgets to default state with their click intents bound.
    @SuppressWarnings("deprecation")
    public final void defaultAppWidget(final Context context, final int[] appWidgetIds) {
        // No switch image is set, so the layout's default shows until the service answers.
        final RemoteViews appWidgetViews = new RemoteViews(context.getPackageName(),
                R.layout.eq_switch_appwidget);
        this.bindClickIntents(context, appWidgetViews, false);
        pushUpdate(context, appWidgetIds, appWidgetViews);
    }

    // Handle a push update to several appWidgetIds and remote views.
    public final void pushUpdate(Context context, int[] appWidgetIds,
                            RemoteViews views) {
        try {
            // Update specific list of appWidgetIds if given, otherwise default to all
            final AppWidgetManager gm = AppWidgetManager.getInstance(context);
            // Null updates every placed widget of this class, which is what refreshFromService
            // asks for.
            if (appWidgetIds != null) {
                gm.updateAppWidget(appWidgetIds, views);
            } else {
                gm.updateAppWidget(new ComponentName(context, getClass()), views);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Update all widgets if {@link AppWidgetManager} reports any instances of this
     * widget.
     */
    public void refreshFromService(final EQService service, String command) {
        // When no widget of this class is placed, no RemoteViews is built at all.
        if ( EqSwitchAppWidgetProvider.this.hasWidgetInstances(service)) {
                EqSwitchAppWidgetProvider.this.updateFromService(service, null);
        }
    }

    // Update all active widget instances by pushing changes.
    @SuppressWarnings("deprecation")
    public void updateFromService(final EQService service, final int[] appWidgetIds) {
        final RemoteViews views = new RemoteViews(service.getPackageName(),
                R.layout.eq_switch_appwidget);
        // Only the switch image depends on service state in this widget.
        views.setImageViewResource(R.id.eq_switch, service.isEqOn() ? R.drawable.eq_on : R.drawable.eq_off);
        // Link actions buttons to intents
        this.bindClickIntents(service, views, false);
        pushUpdate(service, appWidgetIds, views);
    }

    // Push the default state, then ask the service to update these widgets.
    @Override
    public void onUpdate(final Context context,
                         final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        // Defaults go first so taps work even if no receiver answers;
        // FLAG_RECEIVER_REGISTERED_ONLY restricts the broadcast to runtime-registered receivers,
        // and the command extra names this widget type.
        this.defaultAppWidget(context, appWidgetIds);
        Intent updateIntent = new Intent(EQService.ACTION_MUSIC_SERVICE);
        updateIntent.putExtra("command", "EqSwitchappwidgetupdate");
        updateIntent.putExtra("appWidgetIds", appWidgetIds);
        updateIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(updateIntent);
    }
}
