/*
 * Exercises EQService with no activity: broadcasts go through the application and the main looper
 * is idled so the service's receivers have run, while other tests call onStartCommand directly
 * with the same action strings. Action names come from AppHelper for the service's own context, so
 * test and service build them alike. Checks cover effect state read from the service's fields, the
 * foreground notification's views inflated and clicked, home-screen widgets placed through
 * Robolectric's widget manager, and MusicPlayerMonitor driving a ServiceCallback.
 */
package kx.com.app.equalizer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import music.volume.equalizer.bassbooster.virtualizer.pay.R;
import unnamed.AppHelper;
import unnamed.EqualizerController;
import unnamed.IntentActions;
import unnamed.MusicInfo;
import unnamed.MusicPlayerMonitor;
import unnamed.ServiceCallback;

@RunWith(RobolectricTestRunner.class)
public class EQServiceTest {
    AppHost host = new AppHost();
    EQService service;
    AppHelper actions;

    @Before
    public void start() {
        // Only the service is created; startService also registers its binder for any later bind.
        service = host.startService();
        actions = AppHelper.INSTANCE.forContext(service);
    }

    /**
     * Broadcasts are delivered on the main looper, so idling is what makes the service's receiver
     * run before the caller asserts.
     */
    void send(String action) {
        host.app.sendBroadcast(new Intent(action));
        AppHost.idle();
    }

    /**
     * Inflates the last foreground notification's RemoteViews, big or small, into real views whose
     * text and click targets can be inspected.
     */
    View notificationView(boolean big) {
        Notification n = shadowOf(service).getLastForegroundNotification();
        return (big ? n.bigContentView : n.contentView).apply(host.app, null);
    }

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void toggleAndExitReachTheService() {
        // The first toggle after onCreate turns the equalizer on; the next ones flip it.
        service.setEqOn(false);
        send(actions.getToggleAction());
        assertTrue(service.isEqOn());
        send(actions.getToggleAction());
        assertFalse(service.isEqOn());
        // The shared controller's flag follows the service's state.
        assertFalse(EqualizerController.INSTANCE.eqOn);
        // The same action through onStartCommand works like the broadcast.
        service.onStartCommand(new Intent(actions.getToggleAction()), 0, 1);
        assertTrue(service.isEqOn());
        // Exit makes the service stop itself and drops its equalizer field.
        service.onStartCommand(new Intent(actions.getExitAction()), 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(service.equalizer);
    }

    @Test
    public void aServiceStoppedPlainlyReleasesEveryEffect() {
        service.setReverbPreset((short) 2);
        // The effects are taken before destroy because the service's fields can be cleared on
        // shutdown, as exit clears equalizer above.
        AudioEffect[] effects = {service.equalizer, service.bassBoost, service.virtualizer, service.presetReverb};
        host.serviceController.destroy();
        for (AudioEffect effect : effects) {
            // A released effect refuses every call.
            assertThrows(IllegalStateException.class, effect::getEnabled);
        }
    }

    @Test
    public void aMonitorWithACallbackHandsItThePlayerEvents() {
        // calls[0] counts onChanged and calls[1] keeps the last session id passed to
        // onStateChanged.
        int[] calls = new int[2];
        AudioManager audio = host.app.getSystemService(AudioManager.class);
        shadowOf(audio).setIsMusicActive(true);
        MusicPlayerMonitor monitor = new MusicPlayerMonitor(host.app, new ServiceCallback() {
            public void onChanged() {
                calls[0]++;
            }

            public void onStateChanged(int audioSessionId) {
                calls[1] = audioSessionId;
            }
        });
        // The receiver is called directly with a player's music intent; after 200 ms the callback
        // gets that player's session id, 42.
        monitor.getReceiver().onReceive(host.app, new Intent(IntentActions.INSTANCE.getReceiveMusicAction(host.app))
                .putExtra("music", new MusicInfo("com.example.player", "Song", "Singer", "Album", true, 42)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(42, calls[1]);
        // A status request from a player counts as one onChanged.
        monitor.getReceiver().onReceive(host.app, new Intent("ask.com.example.equalizer.eq.status"));
        assertEquals(1, calls[0]);
        // Playback stops: the poll tells the callback and goes on to record it.
        monitor.startPolling();
        shadowOf(audio).setIsMusicActive(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After 100 ms a poll has seen music stop: the callback gets a second onChanged and the
        // monitor now reports music inactive.
        assertEquals(2, calls[0]);
        assertFalse(monitor.isMusicActive());
        monitor.release();
    }

    @Test
    public void nextAndPreviousPresetStepThroughTheStore() {
        // From Normal, next preset loads Classical into the bands and into the big notification's
        // title.
        send(actions.getNextPresetAction());
        assertArrayEquals(new int[]{500, 300, -200, 400, 400}, service.bandLevels);
        assertEquals("Classical", service.presetName);
        assertEquals("Classical", text(notificationView(true), R.id.tv_bigNotification_eqTitle));
        send(actions.getPrevPresetAction());
        assertEquals("Normal", service.presetName);
        // Previous from Normal wraps around to Rock, the last entry.
        send(actions.getPrevPresetAction());
        assertEquals("Rock", service.presetName);
    }

    @Test
    public void stepsNeedTheEqualizerOnAndStayInRange() {
        // With the equalizer off a preset step changes nothing (band 0 keeps Normal's 300);
        // instead it opens the activity with the .Bass action and shows a toast.
        service.setEqOn(false);
        send(actions.getNextPresetAction());
        assertEquals(300, service.bandLevels[0]);
        assertEquals(unnamed.AppConstants.PACKAGE_NAME + ".EQActivity.Bass", shadowOf(host.app).getNextStartedActivity().getAction());
        assertNotNull(ShadowToast.getLatestToast());
        service.setEqOn(true);
        // Bass and virtualizer steps move 10 each way from 500.
        send(actions.getBassUpAction());
        assertEquals(510, service.bassStrength);
        send(actions.getVirtDownAction());
        assertEquals(490, service.virtualizerStrength);
        // At 0 a bass-down step stays at 0, and a band level of 2000 is clamped to 1500.
        service.setBassStrength(0, true);
        send(actions.getBassDownAction());
        assertEquals(0, service.bassStrength);
        service.setBandLevel(0, 2000);
        assertEquals(1500, service.bandLevels[0]);
    }

    @Test
    public void notificationShowsStateAndFollowsItsSetting() {
        // The small view shows the preset name and a strength in tenths, 500 as "50".
        View small = notificationView(false);
        assertTrue(text(small, R.id.tv_smallNotification_title).contains("Normal"));
        assertTrue(text(small, R.id.tv_smallNotification_subtitle).contains("50"));
        // As the main screen does once it shows the service's state.
        EQService.firstStart = false;
        // Clicking the small view's switch turns the equalizer off, and the next notification
        // shows the off icon.
        small.findViewById(R.id.img_smallNotification_eqSwitch).performClick();
        AppHost.idle();
        assertFalse(service.isEqOn());
        ImageView icon = notificationView(false).findViewById(R.id.img_smallNotification_eqSwitch);
        assertEquals(R.drawable.desktop_1and1_button02_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Robolectric keeps a PendingIntent's Intent by reference, so of the big notification's
        // buttons, which share one Intent, only the last bound keeps its own action here.
        service.setEqOn(true);
        // The virtualizer raise button, the last one bound, steps 500 to 510, shown as "51".
        notificationView(true).findViewById(R.id.img_bigNotification_virEnd).performClick();
        AppHost.idle();
        assertEquals(510, service.virtualizerStrength);
        assertTrue(text(notificationView(true), R.id.tv_bigNotification_virTitle).contains("51"));
        // Turning the setting off in shared preferences is enough: the service leaves the
        // foreground and no notification is left.
        PreferenceManager.getDefaultSharedPreferences(service).edit().putBoolean("enable_notification", false).commit();
        assertTrue(shadowOf(service).isForegroundStopped());
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void widgetsShowTheStateAndToggleTheService() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(host.app));
        // Every widget's switch sends the toggle to the service.
        int[] layouts = {R.layout.appwidget, R.layout.eq_switch_appwidget, R.layout.visualizer_appwidget};
        Class<?>[] providers = {EQAppWidgetProvider.class, EqSwitchAppWidgetProvider.class, VisualizerAppWidgetProvider.class};
        for (int i = 0; i < layouts.length; i++) {
            // Each provider's layout is placed, and its switch must start the service with the
            // toggle action.
            int placed = widgets.createWidget(providers[i].asSubclass(android.appwidget.AppWidgetProvider.class), layouts[i]);
            AppHost.idle();
            widgets.getViewFor(placed).findViewById(R.id.eq_switch).performClick();
            assertEquals(actions.getToggleAction(), shadowOf(host.app).getNextStartedService().getAction());
        }
        // The second switch widget shows the on icon for the running equalizer.
        int id = widgets.createWidget(EqSwitchAppWidgetProvider2.class, R.layout.eq_switch_appwidget2);
        AppHost.idle();
        ImageView eqSwitch = widgets.getViewFor(id).findViewById(R.id.eq_switch);
        assertEquals(R.drawable.desktop_1and1_button02_on, shadowOf(eqSwitch.getDrawable()).getCreatedFromResId());
        eqSwitch.performClick();
        Intent started = shadowOf(host.app).getNextStartedService();
        assertEquals(actions.getToggleAction(), started.getAction());
        // Of the two toggles delivered after onCreate, the first leaves the equalizer on and the
        // second turns it off.
        service.onStartCommand(started, 0, 1);
        service.onStartCommand(started, 0, 2);
        assertFalse(service.isEqOn());
        // Robolectric does not redraw by provider, so a newly placed widget shows the new state.
        id = widgets.createWidget(EQAppWidgetProvider.class, R.layout.appwidget);
        AppHost.idle();
        ImageView body = widgets.getViewFor(id).findViewById(R.id.eq_layout);
        // The freshly placed four-by-one widget shows the off body.
        assertEquals(R.drawable.desktop_4and1_icon_off, shadowOf(body.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void playersAreAnsweredAndANewerServiceStopsThisOne() {
        // Broadcast history is cleared so index 0 is the test's own request and index 1 the
        // service's answer.
        shadowOf(host.app).clearBroadcastIntents();
        send("ask.com.example.equalizer.eq.status");
        Intent answer = shadowOf(host.app).getBroadcastIntents().get(1);
        assertEquals(EqualizerController.ACTION_EQ_STATUS, answer.getAction());
        assertTrue(answer.getBooleanExtra("eq_on", false));
        // Creating a second EQService makes this one stop itself.
        org.robolectric.Robolectric.buildService(EQService.class).create();
        AppHost.idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
