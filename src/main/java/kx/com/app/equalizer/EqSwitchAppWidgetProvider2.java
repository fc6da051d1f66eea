/*
 * Drives a one-cell home-screen widget with a switch button and an icon drawn on the surrounding
 * layout. onUpdate pushes a default layout with the click intents bound, then broadcasts a refresh
 * request that carries the widget ids. updateFromService picks the on or off images for both views
 * from the service's equalizer state. Each push builds a complete RemoteViews and rebinds the
 * click intents, because the pushed views replace the widget's contents.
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
public class EqSwitchAppWidgetProvider2 extends AppWidgetProvider {

    /**
     * Shared instance from getInstance, created on first call under the class lock; the provider
     * objects the system creates to deliver broadcasts are separate.
     */
    public static EqSwitchAppWidgetProvider2 instance;

    public static synchronized EqSwitchAppWidgetProvider2 getInstance() {
        if (instance == null) {
            instance = new EqSwitchAppWidgetProvider2();
        }
        return instance;
    }

    /**
     * True only when at least one widget of this provider class is placed; any exception is
     * printed and reported as false.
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

        // The switch sends the toggle action explicitly to EQService, while the surrounding layout
        // launches an activity action made from the package name. Both use request code 0 and flag
        // 0; service and activity pending intents don't collide.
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
        // Only the layout and click intents are set, so the button and icon keep their layout
        // defaults until the service answers.
        final RemoteViews appWidgetViews = new RemoteViews(context.getPackageName(),
                R.layout.eq_switch_appwidget2);
        this.bindClickIntents(context, appWidgetViews, false);
        pushUpdate(context, appWidgetIds, appWidgetViews);
    }

    // Handle a push update to several appWidgetIds and remote views.
    public final void pushUpdate(Context context, int[] appWidgetIds,
                            RemoteViews views) {
        try {
            // Update specific list of appWidgetIds if given, otherwise default to all
            final AppWidgetManager gm = AppWidgetManager.getInstance(context);
            // Null targets every placed widget of this provider class, which refreshFromService
            // relies on.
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
        // When no widget of this class is placed, the update is skipped and no RemoteViews is
        // built.
        if ( EqSwitchAppWidgetProvider2.this.hasWidgetInstances(service)) {
                EqSwitchAppWidgetProvider2.this.updateFromService(service, null);
        }
    }

    // Update all active widget instances by pushing changes.
    @SuppressWarnings("deprecation")
    public void updateFromService(final EQService service, final int[] appWidgetIds) {
        final RemoteViews views = new RemoteViews(service.getPackageName(),
                R.layout.eq_switch_appwidget2);
        int icon;
        // Two views change with the equalizer state: the switch button and the icon on
        // eq_switch_layout, which is also the tap target that opens the activity.
        if (service.isEqOn()) {
            views.setImageViewResource(R.id.eq_switch, R.drawable.desktop_1and1_button02_on);
            icon = R.drawable.desktop_1and1_icon;
        } else {
            views.setImageViewResource(R.id.eq_switch, R.drawable.desktop_1and1_button02_off);
            icon = R.drawable.desktop_1and1_icon_off;
        }
        views.setImageViewResource(R.id.eq_switch_layout, icon);
        // Link actions buttons to intents
        this.bindClickIntents(service, views, false);
        pushUpdate(service, appWidgetIds, views);
    }

    // Push the default state, then ask the service to update these widgets.
    @Override
    public void onUpdate(final Context context,
                         final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        // Defaults go out first so the widget responds to taps even without an answer;
        // FLAG_RECEIVER_REGISTERED_ONLY restricts the broadcast to runtime-registered receivers,
        // and the command extra names this widget type.
        this.defaultAppWidget(context, appWidgetIds);
        Intent updateIntent = new Intent(EQService.ACTION_MUSIC_SERVICE);
        updateIntent.putExtra("command", "EqSwitchappwidgetupdate2");
        updateIntent.putExtra("appWidgetIds", appWidgetIds);
        updateIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(updateIntent);
    }
}
