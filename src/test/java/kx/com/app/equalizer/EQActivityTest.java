/*
 * Drives EQActivity against a running EQService under Robolectric and checks both what the screen
 * shows and what reaches the service. Each test starts from AppHost.launch(null), which creates
 * the service, hands its binder to the activity's bind and sets the activity up from the launcher
 * intent, so service fields read back the effect of taps. Taps go through real touch and click
 * dispatch, and the main looper is idled after each step so posted work, popups and broadcasts
 * have run before anything is asserted. Preset tests read the store through the activity's
 * presetManager, where stored levels are in the units the bars show.
 */
package kx.com.app.equalizer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.TwoStatePreference;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import music.volume.equalizer.bassbooster.virtualizer.pay.R;
import unnamed.AppConstants;
import unnamed.AppHelper;
import unnamed.IntentActions;
import unnamed.MusicInfo;
import unnamed.EqPreset;

@RunWith(RobolectricTestRunner.class)
public class EQActivityTest {
    AppHost host = new AppHost();
    EQActivity activity;
    EQService service;

    @Before
    public void launch() {
        // launch(null) takes the package's launcher intent, so this is the screen a user opens by
        // default; the service is read back from the host because launch starts it before building
        // the activity.
        activity = host.launch(null);
        service = host.service;
    }

    /**
     * Sends a press and a release at the same point, ten milliseconds apart, so seek bars and
     * dials see a tap at (x, y) in their own coordinates; idling afterwards runs whatever the tap
     * posted.
     */
    static void touch(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.idle();
    }

    /**
     * When the flip starts on its first frame, the first getTransformation call fixes its start at
     * time 1000 and the second lies far past that, so the animation ends and its end work runs;
     * idling then runs what that end work posted.
     */
    void finishFlip() {
        Animation flip = activity.mainLayout.getAnimation();
        flip.getTransformation(1000, new Transformation());
        flip.getTransformation(100000, new Transformation());
        AppHost.idle();
    }

    /**
     * Answers with the drawable resource the image was created from, which is how the tests tell
     * eq_on from eq_off.
     */
    int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    /**
     * Opens the preset popup through its layout's click and fails at once if the popup did not
     * appear, so later lookups never run against a hidden list.
     */
    ListView presetList() {
        activity.presetLayout.performClick();
        PopupWindow popup = activity.presetPopup;
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.preset_list);
    }

    /**
     * Works on the most recent dialog, whichever opened it: fills the name field, presses save and
     * returns that dialog so a caller can check whether it closed.
     */
    Dialog typeName(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.rename_etv)).setText(name);
        dialog.findViewById(R.id.save).performClick();
        return dialog;
    }

    @Test
    public void showsTheServiceStateOnTheAudioPanel() {
        // The launcher opens on the audio panel with the equalizer panel hidden; the defaults come
        // from the Normal preset, whose first band shows "3" and second "0", with no reverb and
        // the bass dial at 180 degrees.
        assertEquals(View.VISIBLE, activity.audioLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.equalizerLayout.getVisibility());
        assertEquals("Normal", text(activity.presetText));
        assertEquals("3", text(activity.bar1BottomText));
        assertEquals("0", text(activity.bar2BottomText));
        assertEquals("None", text(activity.reverbText));
        assertEquals(180f, activity.bassRotatView.getDegree(), 0.01f);
        assertEquals(R.drawable.eq_on, imageOf(activity.eqOnOffButton));
    }

    @Test
    public void eqButtonFlipsToTheEqualizerAndBackReturns() {
        activity.eqButton.performClick();
        finishFlip();
        assertEquals(View.VISIBLE, activity.equalizerLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.audioLayout.getVisibility());
        activity.backButton.performClick();
        finishFlip();
        assertEquals(View.VISIBLE, activity.audioLayout.getVisibility());
    }

    @Test
    public void bandsAndDialsChangeTheService() {
        // A tap at the top middle of the first bar sets band 0 to 1500, which the bar shows as
        // "15" (level over 100), and moving a band away from a preset turns the name to Custom.
        touch(activity.seekBar1, activity.seekBar1.getWidth() / 2f, 0);
        assertEquals(1500, service.bandLevels[0]);
        assertEquals("15", text(activity.bar1BottomText));
        assertEquals("Custom", text(activity.presetText));
        // The left of the dial is a quarter turn from the bottom.
        touch(activity.bassRotatView, 0, activity.bassRotatView.getHeight() / 2f);
        assertEquals(250, service.bassStrength);
        // The virtualizer dial's top middle gives 500, while the bass dial's left gave 250.
        touch(activity.virtualizerRotatView, activity.virtualizerRotatView.getWidth() / 2f, 0);
        assertEquals(500, service.virtualizerStrength);
    }

    @Test
    public void volumeKeysStepTheStreamVolume() {
        AudioManager audio = (AudioManager) activity.getSystemService(AudioManager.class);
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // onKeyDown is called directly, so this checks the key handling rather than key dispatch;
        // one volume-up press raises the stream by exactly one step and shows the new number.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(before + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.VISIBLE, activity.volumeText.getVisibility());
        assertEquals(String.valueOf(before + 1), text(activity.volumeText));
        // The volume number is hidden again once a second has passed on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.volumeText.getVisibility());
        // Volume down brings the stream back to its starting value.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(before, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void theSwitchTurnsTheServiceOffAndThePanelTakesItsOffLook() {
        activity.eqOnOffButton.performClick();
        AppHost.idle();
        assertFalse(service.isEqOn());
        assertEquals(R.drawable.eq_off, imageOf(activity.eqOnOffButton));
        assertFalse(activity.presetText.isEnabled());
        assertFalse(activity.bassRotatView.isEnabled());
        // With the equalizer off, band labels drop to half-opaque white (alpha 128), and a tap on
        // the second bar leaves its level at 0, so bars ignore input while off.
        assertEquals(Color.argb(128, 255, 255, 255), activity.bar1BottomText.getCurrentTextColor());
        touch(activity.seekBar2, activity.seekBar2.getWidth() / 2f, 0);
        assertEquals(0, service.bandLevels[1]);
    }

    @Test
    public void aPresetPickedFromTheListSetsAllBands() {
        // Position 1 of the preset list is Classical; its levels land in the service at once and
        // the third bar shows -200 as "-2".
        presetList().performItemClick(null, 1, 1);
        assertArrayEquals(new int[]{500, 300, -200, 400, 400}, service.bandLevels);
        assertEquals("Classical", text(activity.presetText));
        assertEquals("-2", text(activity.bar3BottomText));
        // The service's next preset is the next entry of the same list.
        host.app.sendBroadcast(new Intent(AppHelper.INSTANCE.forContext(service).getNextPresetAction()));
        // Idling runs the service's receiver, after which service and screen both show Dance,
        // whose first band reads "6".
        AppHost.idle();
        assertEquals("Dance", service.presetName);
        assertEquals("Dance", text(activity.presetText));
        assertEquals("6", text(activity.bar1BottomText));
    }

    @Test
    public void theSaveDialogStoresNamesAndOffersToReplace() {
        // Band 0 is set to 15 first so the preset to save differs from Normal.
        touch(activity.seekBar1, activity.seekBar1.getWidth() / 2f, 0);
        presetList();
        activity.presetPopup.getContentView().findViewById(R.id.save_user).performClick();
        // An empty name is refused with the hint as a toast.
        typeName("");
        assertEquals(activity.getString(R.string.equalizer2_enter_preset_name_hint), ShadowToast.getTextOfLatestToast());
        // A real name closes the dialog, becomes the shown preset and is stored first in the list,
        // keeping band 0 as 15, not 1500.
        Dialog save = typeName("Mine");
        assertFalse(save.isShowing());
        assertEquals("Mine", text(activity.presetText));
        List<EqPreset> stored = activity.presetManager.loadPresets();
        assertEquals("Mine", stored.get(0).getName());
        assertEquals(15, stored.get(0).getLevel0());

        // Band 1 is now raised too and the preset is saved as Rock, a name already in the store,
        // which opens a replace dialog instead of saving.
        touch(activity.seekBar2, activity.seekBar2.getWidth() / 2f, 0);
        presetList();
        activity.presetPopup.getContentView().findViewById(R.id.save_user).performClick();
        typeName("Rock");
        Dialog replace = ShadowDialog.getLatestDialog();
        replace.findViewById(R.id.replace).performClick();
        // Mine now sits at index 0, pushing Rock to index 10; replacing keeps the name and takes
        // the levels now on the bars.
        EqPreset rock = activity.presetManager.loadPresets().get(10);
        assertEquals("Rock", rock.getName());
        assertArrayEquals(new int[]{15, 15, 0, 0, 3}, rock.getLevels());
    }

    @Test
    public void aLongPressRenamesAndDeletesPresets() {
        // A long press on position 0, Normal, opens a rename dialog; the new name shows at once
        // and is stored in place.
        ListView list = presetList();
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        typeName("Warm");
        assertEquals("Warm", text(activity.presetText));
        assertEquals("Warm", activity.presetManager.loadPresets().get(0).getName());
        list = presetList();
        // Renaming Classical at position 1 to Jazz, a name already used, is refused with a toast.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        typeName("Jazz");
        assertEquals(activity.getString(R.string.equalizer2_toast_isHavePreset), ShadowToast.getTextOfLatestToast());
        list = presetList();
        // The same long press also offers delete; deleting Warm moves Classical to the front and
        // leaves the screen on Custom since its preset is gone.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        assertEquals("Classical", activity.presetManager.loadPresets().get(0).getName());
        assertEquals("Custom", text(activity.presetText));
    }

    @Test
    public void closingAndTheGiftAndPayEntries() {
        // The promotion icon starts the gift screen, checked by class name.
        activity.findViewById(R.id.promotion_icon).performClick();
        assertEquals("net.coocent.android.xmlparser.GiftActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Without payment the reverb control opens the pay dialog instead of its list, and the
        // close button finishes the activity.
        activity.reverbText.performClick();
        assertTrue(activity.payDialog.isShowing());
        activity.closeButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidReverbListReachesTheService() {
        // isPaid is a static flag, so it is set back to false in finally even when an assertion
        // fails, keeping other tests on the unpaid path.
        unnamed.AppConstants.isPaid = true;
        try {
            activity.reverbText.performClick();
            ListView list = activity.reverbPopup.getContentView().findViewById(R.id.preset_list);
            // List entry 0 is reverb preset 1, named Small Room, since preset 0 is the one shown
            // as None.
            list.performItemClick(null, 0, 0);
            assertEquals(1, service.reverbPreset);
            assertEquals("Small Room", text(activity.reverbText));
        } finally {
            unnamed.AppConstants.isPaid = false;
        }
    }

    @Test
    public void launchActionsPickThePanel() {
        // Each launch builds a new activity against the same service; the .Bass action opens on
        // the equalizer panel and .Volume on the audio panel.
        assertEquals(View.VISIBLE, host.launch(AppConstants.PACKAGE_NAME + ".EQActivity.Bass").equalizerLayout.getVisibility());
        assertEquals(View.VISIBLE, host.launch(AppConstants.PACKAGE_NAME + ".EQActivity.Volume").audioLayout.getVisibility());
    }

    @Test
    public void aPlayerReachesTheScreenAndThePlaybackControlsReachThePlayer() {
        AudioManager audio = (AudioManager) activity.getSystemService(AudioManager.class);
        // The play button sends a play/pause media key through AudioManager rather than talking to
        // a player directly.
        activity.playButton.performClick();
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, shadowOf(audio).getDispatchedMediaKeyEvents().get(0).getKeyCode());
        // Music is marked active before the player broadcast arrives, and 200 ms of main-looper
        // time pass before checking so delayed handling has run.
        shadowOf(audio).setIsMusicActive(true);
        host.app.sendBroadcast(new Intent(IntentActions.INSTANCE.getReceiveMusicAction(host.app))
                .putExtra("music", new MusicInfo("com.example.player", "Song", "Singer", "Album", true, 42)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("Song", text(activity.trackNameText));
        assertEquals("Singer", text(activity.trackArtistText));
        // The player's session takes the effects.
        assertEquals(42, service.audioSessionId);
        // The player package gets a launcher activity so a tap on the track area can resolve a
        // launch intent for it; the started activity must be exactly that component.
        ShadowPackageManager packages = shadowOf(host.app.getPackageManager());
        ComponentName player = new ComponentName("com.example.player", "com.example.player.Main");
        packages.addActivityIfNotPresent(player);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(player, launcher);
        activity.trackLayout.performClick();
        assertEquals(player, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void theSettingsScreenChangesWhatTheAppDoes() {
        // Settings open for a result with request code 209.
        activity.settingsButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(209, request.requestCode);
        // The settings screen is built from the very intent the activity sent, separately from the
        // activity.
        PreferenceActivity settings = (PreferenceActivity) Robolectric.buildActivity(Settings2Activity.class, request.intent).setup().get();
        ((TwoStatePreference) settings.findPreference("enable_vibration")).setChecked(false);
        // Preference changes take effect at once with no return to the activity: vibration off
        // reaches the activity's field and notification off stops the service's foreground.
        assertFalse(activity.vibrationEnabled);
        ((TwoStatePreference) settings.findPreference("enable_notification")).setChecked(false);
        assertTrue(shadowOf(service).isForegroundStopped());
        ((TwoStatePreference) settings.findPreference("start_equalizer_first")).setChecked(true);
        // start_equalizer_first makes the next launch open on the equalizer panel.
        assertEquals(View.VISIBLE, host.launch(null).equalizerLayout.getVisibility());
        // Clicking the marquee entry finishes settings with result code 61, and handing that
        // result back to the activity opens the marquee dialog.
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("marquee"));
        assertEquals(61, shadowOf(settings).getResultCode());
        shadowOf(activity).receiveResult(request.intent, 61, null);
        assertTrue(activity.marqueeDialog.isShowing());
    }
}
