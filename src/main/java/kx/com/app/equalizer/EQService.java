/*
 * Runs a bound, sticky background service that keeps equalizer, bass boost, virtualizer and reverb
 * effects on the audio session the player monitor reports. It restores their settings from the
 * default shared preferences in onCreate and writes them back in onDestroy. Commands reach it by
 * three routes: remote calls on ServiceBinder, start commands, and broadcasts caught by
 * commandReceiver. Each route ends in setEqOn, setBandLevel, setBassStrength,
 * setVirtualizerStrength or setReverbPreset. Band levels are held in millibels in bandLevels,
 * while the binder and the presets speak in decibels, so values are multiplied or divided by 100
 * at those edges. Each call of setEqOn refreshes the widgets and the notification and reports the
 * new switch state to the equalizer controller.
 */
package kx.com.app.equalizer;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.DynamicsProcessing;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.List;

import music.volume.equalizer.bassbooster.virtualizer.pay.R;

import unnamed.IntentActions;
import unnamed.ScreenLauncher;
import unnamed.EqualizerController;
import unnamed.EventLogger;
import unnamed.PresetManager;
import unnamed.MusicPlayerMonitor;
import unnamed.BlacklistFilter;
import unnamed.IEqService;
import unnamed.EqPreset;
import unnamed.AppConstants;
import unnamed.NotificationService;
import unnamed.AppHelper;
import unnamed.ConfigManager;

/**
 * Extends the notification service base, so applyTheme can post the notification through
 * showNotification. It also listens to shared preferences, so switching the notification setting
 * takes effect at once.
 */
public class EQService extends NotificationService implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same ServiceBinder instance, created with the service and holding it
        // only through a weak reference.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sendBroadcast(new Intent(IntentActions.INSTANCE.getUpdateAction()));
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The top volume step of the music stream, kept so binder clients can scale a volume
        // control through getMaxVolume.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.registerOnSharedPreferenceChangeListener(this);
        // Five bands, matching the five entries of defaultBandLevels and the five levels each
        // EqPreset holds. Band i is read from the key formed by the package name, "eq_bar" and i;
        // with nothing saved, band 0 starts at 300 millibels and band 1 at 0.
        bandLevels = new int[5];
        for (int i = 0; i < bandLevels.length; i++) {
            bandLevels[i] = preferences.getInt(getPackageName() + "eq_bar" + i, defaultBandLevels[i]);
        }

        // These keys and their package-name prefix must stay identical to those written in
        // savePreferences, or saved values are lost. The defaults are switch on, bass 500, reverb
        // 0 (no reverb) and virtualizer 500.
        eqOn = preferences.getBoolean(getPackageName() + "is_eq_on", true);
        bassStrength = (short) (preferences.getInt(getPackageName() + "bass", 500));
        reverbPreset = (short) preferences.getInt(getPackageName() + "reverb_value", 0);
        virtualizerStrength = (short) preferences.getInt(getPackageName() + "virturalizer", 500);
        notificationEnabled = preferences.getBoolean("enable_notification", true);
        // Actions sent by this app itself; on Android 13 and later this filter is registered as
        // not exported, so only this app's broadcasts reach it.
        IntentFilter commandFilter = new IntentFilter();
        commandFilter.addAction(ACTION_MUSIC_SERVICE);
        commandFilter.addAction(IntentActions.INSTANCE.getUpdateAction());
        commandFilter.addAction(AppHelper.INSTANCE.forContext(this).getToggleAction());
        commandFilter.addAction(AppHelper.INSTANCE.forContext(this).getExitAction());
        commandFilter.addAction(IntentActions.INSTANCE.getRefreshAction(this));
        commandFilter.addAction(AppHelper.INSTANCE.forContext(EQService.this).getPrevPresetAction());
        commandFilter.addAction(AppHelper.INSTANCE.forContext(EQService.this).getNextPresetAction());
        commandFilter.addAction(AppHelper.INSTANCE.forContext(EQService.this).getBassDownAction());
        commandFilter.addAction(AppHelper.INSTANCE.forContext(EQService.this).getBassUpAction());
        commandFilter.addAction(AppHelper.INSTANCE.forContext(EQService.this).getVirtDownAction());
        commandFilter.addAction(AppHelper.INSTANCE.forContext(EQService.this).getVirtUpAction());
        commandFilter.addAction(ACTION_PRE);
        // A separate filter, registered as exported, so that a player outside this app can ask the
        // service to turn the equalizer off.
        IntentFilter playerFilter = new IntentFilter();
        playerFilter.addAction("com.kuxun.equalizer.or.musicplayer.close.eq.service");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(commandReceiver, commandFilter, Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(commandReceiver, playerFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(commandReceiver, commandFilter);
            registerReceiver(commandReceiver, playerFilter);
        }
        // The monitor polls for the active player and reports session changes, status requests and
        // stops to the listener set below.
        playerMonitor = new MusicPlayerMonitor(this, null);
        playerMonitor.startPolling();
        playerMonitor.setListener(new MusicPlayerMonitor.PlayerListener() {

            @Override
            public void onStateChanged(int audioSessionId) {
                // A new session id moves every effect onto it through changeAudioSession, which
                // returns at once when the id is the one already in use.
                setAudioSessionId(EQService.this, audioSessionId);
            }

            @Override
            public void onEqStatusChanged() {
                // A player asked for the equalizer's status: the service registers again with the
                // controller, which tells the players the current switch state.
                EqualizerController.INSTANCE.getInstance().register(EQService.this, isEqEnabled(EQService.this));
            }

            @Override
            public void onMusicStopped() {
                // When music stops while the switch is on and effects sit on the global session 0,
                // setEqOn(true) builds the effects again there.
                if (isEqEnabled(EQService.this) && getAudioSessionId(EQService.this) == 0) {
                    setEqOn(true);
                }
            }
        });
        blacklistFilter = new BlacklistFilter();
        // The blacklist filter is tied to the monitor's own receiver and is untied from the same
        // receiver in onDestroy.
        blacklistFilter.register(this, playerMonitor.getReceiver());

        // createEffects runs before setEqOn, so the legacy global equalizer or the
        // DynamicsProcessing instance exists before the per-session effects are built.
        createEffects();
        EqualizerController.INSTANCE.getInstance().register(EQService.this, eqOn);
        // Applies the restored switch state: this builds the effects, pushes the saved levels and
        // shows or hides the notification.
        setEqOn(eqOn);
        // While firstStart is true, the next toggle always turns the equalizer on instead of
        // flipping it.
        firstStart = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes when the system restarts this sticky service; clearing firstStart
        // makes later toggles flip the current state.
        if (intent == null) {
            firstStart = false;
        }
        // Widgets are redrawn on every start command, whatever its action, so they show the
        // service's current values.
        eqWidgetProvider.refreshFromService(this, null);
        eqSwitchWidgetProvider.refreshFromService(this, null);
        eqSwitchWidgetProvider2.refreshFromService(this, null);
        visualizerWidgetProvider.refreshFromService(this, null);

        if (intent != null) {
            String action = intent.getAction();
            // Exit first tells other parts of the app through ACTION_EXIT, then disables and
            // releases each effect before stopSelf, after which onDestroy saves the settings.
            if (AppHelper.INSTANCE.forContext(this).getExitAction().equals(action)) {
                try {
                    getApplicationContext().sendBroadcast(new Intent(ACTION_EXIT));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                if (equalizer != null) {
                    equalizer.setEnabled(false);
                    equalizer.release();
                    equalizer = null;
                }
                if (bassBoost != null) {
                    bassBoost.setEnabled(false);
                    bassBoost.release();
                    bassBoost = null;
                }
                if (virtualizer != null) {
                    virtualizer.setEnabled(false);
                    virtualizer.release();
                    virtualizer = null;
                }
                if (presetReverb != null) {
                    presetReverb.setEnabled(false);
                    presetReverb.release();
                    presetReverb = null;
                }
                stopSelf();
            } else if (AppHelper.INSTANCE.forContext(this).getToggleAction().equals(action)) {
                // The first toggle after creation forces the equalizer on; later toggles flip
                // eqOn. For example, with eqOn true and firstStart false the toggle calls
                // setEqOn(false).
                if (firstStart) {
                    setEqOn(true);
                    firstStart = false;
                } else {
                    if (eqOn) {
                        setEqOn(false);
                    } else {
                        setEqOn(true);
                    }
                }
            }
        }

        // START_STICKY asks the system to restart the service after it is killed, which is when
        // the null intent above arrives.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {

        // Teardown order matters: the controller registration, monitor, blacklist filter and
        // receiver go first, so no command arrives while effects are being released.
        EqualizerController.INSTANCE.getInstance().unregister(this);
        if (playerMonitor != null) {
            playerMonitor.release();
        }
        if (blacklistFilter != null) {
            blacklistFilter.unregister(EQService.this, playerMonitor.getReceiver());
        }
        unregisterReceiver(commandReceiver);
        // Saving comes before eqOn is cleared, so the stored switch keeps the state the user left
        // rather than off.
        savePreferences();
        // With eqOn false, the widget refreshes below draw the switch as off.
        eqOn = false;
        try {
            eqSwitchWidgetProvider.refreshFromService(this, null);
            eqSwitchWidgetProvider2.refreshFromService(this, null);
            eqWidgetProvider.refreshFromService(this, null);
            visualizerWidgetProvider.refreshFromService(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The equalizer, bass boost, virtualizer and reverb kept on the current session go too, so
        // none keeps shaping audio after the service.
        enableEffects(false);
        if (presetReverb != null) {
            presetReverb.setEnabled(false);
            presetReverb.release();
            presetReverb = null;
        }
        // Releases whichever object createEffects built: the legacy global equalizer or, on
        // Android 9 and later, the DynamicsProcessing instance.
        releaseEffects();
        super.onDestroy();
    }

    // Preferences
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Only the notification setting is watched here; other keys are ignored because the
        // service holds its own values in fields.
        if ("enable_notification".equals(key)) {
            notificationEnabled = preferences.getBoolean("enable_notification", true);
            applyTheme();
        }
    }

    // Creation
    public final void createEffects() {
        // Builds one global effect on session 0 with the highest priority, Integer.MAX_VALUE, to
        // take control ahead of other effect users. Any failure is only printed, so the service
        // still starts without it.
        try {
            if (ConfigManager.INSTANCE.getInstance().isLegacyMode()) {
                equalizer = new Equalizer(Integer.MAX_VALUE, 0);
                equalizer.setEnabled(true);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // The arguments turn on one channel with a pre-equalizer, a multiband
                    // compressor and a post-equalizer of BAND_COUNT (10) bands each, plus the
                    // limiter, favouring frequency resolution.
                    DynamicsProcessing.Config.Builder configBuilder = new DynamicsProcessing.Config.Builder(
                            DynamicsProcessing.VARIANT_FAVOR_FREQUENCY_RESOLUTION, 1,
                            true, BAND_COUNT,
                            true, BAND_COUNT,
                            true, BAND_COUNT,
                            true);
                    dynamicsProcessing = new DynamicsProcessing(Integer.MAX_VALUE, 0,
                            configBuilder.build());
                    dynamicsProcessing.setEnabled(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void releaseEffects() {
        // The branch has to match the one createEffects took, since each branch releases only the
        // object it built.
        if (ConfigManager.INSTANCE.getInstance().isLegacyMode()) {
            if (equalizer != null) {
                equalizer.release();
                equalizer = null;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (dynamicsProcessing != null) {
                    dynamicsProcessing.release();
                    dynamicsProcessing = null;
                }
            }
        }
    }

    public void setEqOn(boolean on) {
        // eqOn is set before the widget refreshes so they read the new state. The effects are then
        // switched, the notification updated and the UI told through ACTION_UPDATE_UI.
        eqOn = on;
        eqWidgetProvider.refreshFromService(this, null);
        eqSwitchWidgetProvider.refreshFromService(this, null);
        eqSwitchWidgetProvider2.refreshFromService(this, null);
        setEffectsEnabled(eqOn);
        applyTheme();
        sendBroadcast(new Intent(ACTION_UPDATE_UI));
        // Starts the widget refresh loop in updateRunnable, which keeps rescheduling itself while
        // the equalizer is on and music plays.
        handler.post(updateRunnable);
        // Reports the new switch state to the equalizer controller with the application context.
        EqualizerController.INSTANCE.getInstance().updateState(getApplication(), eqOn);
    }

    public boolean isEqOn() {
        return eqOn;
    }

    public boolean isMusicActive() {
        // False when no monitor exists, so callers need no null check.
        return playerMonitor != null && playerMonitor.isMusicActive();
    }

    /**
     * Returns the result of enableEffects, or true when turning off on session 0. A false result
     * means building the effects failed and the user was shown the occupied message.
     */
    public final boolean setEffectsEnabled(boolean enabled) {
        if (audioSessionId == 0) {
            if (equalizer != null) {
                equalizer.setEnabled(enabled);
                equalizer.release();
                equalizer = null;
            }
            if (bassBoost != null) {
                bassBoost.setEnabled(enabled);
                bassBoost.release();
                bassBoost = null;
            }
            if (virtualizer != null) {
                virtualizer.setEnabled(enabled);
                virtualizer.release();
                virtualizer = null;
            }
            if (enabled) {
                try {
                    equalizer = new Equalizer(Integer.MAX_VALUE, audioSessionId);
                    equalizer.setEnabled(true);
                    bassBoost = new BassBoost(Integer.MAX_VALUE, audioSessionId);
                    bassBoost.setEnabled(true);
                    virtualizer = new Virtualizer(Integer.MAX_VALUE, audioSessionId);
                    virtualizer.setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return enableEffects(true);
            } else {
                return true;
            }
        } else {
            // On any session but 0, the whole rebuild and level restore is done by enableEffects.
            return enableEffects(enabled);
        }
    }

    /**
     * Every existing effect is released first, so after enableEffects(false) the equalizer,
     * bassBoost and virtualizer fields are all null. When enabling, new effects are built on
     * audioSessionId and given the stored band levels and strengths.
     */
    public final boolean enableEffects(boolean enable) {
        if (equalizer != null) {
            equalizer.setEnabled(enable);
            equalizer.release();
            equalizer = null;
        }
        if (bassBoost != null) {
            bassBoost.setEnabled(enable);
            bassBoost.release();
            bassBoost = null;
        }

        if (virtualizer != null) {
            virtualizer.setEnabled(enable);
            virtualizer.release();
            virtualizer = null;
        }
        if (enable) {
            try {
                if (audioSessionId == 0) {
                    equalizer = new Equalizer(Integer.MAX_VALUE, audioSessionId);
                    equalizer.setEnabled(true);
                    bassBoost = new BassBoost(Integer.MAX_VALUE, audioSessionId);
                    bassBoost.setEnabled(true);
                    virtualizer = new Virtualizer(Integer.MAX_VALUE, audioSessionId);
                    virtualizer.setEnabled(true);
                    if (equalizer != null) {
                        equalizer.setEnabled(false);
                        equalizer.release();
                        equalizer = null;
                    }
                    if (bassBoost != null) {
                        bassBoost.setEnabled(false);
                        bassBoost.release();
                        bassBoost = null;
                    }
                    if (virtualizer != null) {
                        virtualizer.setEnabled(false);
                        virtualizer.release();
                        virtualizer = null;
                    }
                }
                // Effects are created only when missing, so the stored levels below are pushed
                // into whatever instance is current.
                if (equalizer == null) {
                    equalizer = new Equalizer(Integer.MAX_VALUE, audioSessionId);
                    equalizer.setEnabled(true);
                }
                for (int i = 0; i < bandLevels.length; i++) {
                    // setBandLevel clamps each stored value and writes it back into bandLevels, so
                    // an out-of-range saved value is corrected here; for example, 2000 becomes
                    // 1500.
                    setBandLevel(i, bandLevels[i]);
                }
                if (bassBoost == null) {
                    bassBoost = new BassBoost(Integer.MAX_VALUE, audioSessionId);
                    bassBoost.setEnabled(true);
                }

                if (bassBoost != null) {
                    bassBoost.setStrength(bassStrength);
                }

                if (virtualizer == null) {
                    virtualizer = new Virtualizer(Integer.MAX_VALUE, audioSessionId);
                    virtualizer.setEnabled(true);
                }

                if (virtualizer != null) {
                    virtualizer.setStrength(virtualizerStrength);
                }

                // Reverb is restored with the other effects only when the constant allows it;
                // otherwise it keeps its state until setReverbPreset is called.
                if (AppConstants.RESTORE_REVERB) {
                    setReverbPreset(reverbPreset);
                }
            } catch (Exception e) {
                // Any failure while building, often another app holding the effects, shows a
                // toast. Calling enableEffects(false) then releases whatever was built, and false
                // goes back to setEffectsEnabled.
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "The equalizer is occupied, you may completely exit some equalizer apps", Toast.LENGTH_LONG).show();
                enableEffects(false);
                return false;
            }
        }
        return true;
    }

    public final void changeAudioSession(int sessionId) {
        // A repeated report of the same session changes nothing, so effects are not rebuilt on
        // every poll.
        if (sessionId == audioSessionId) {
            return;
        }
        audioSessionId = sessionId;

        // The old effects are released without disabling, because they belong to the session being
        // left.
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
        if (bassBoost != null) {
            bassBoost.release();
            bassBoost = null;
        }

        if (virtualizer != null) {
            virtualizer.release();
            virtualizer = null;
        }

        // setEqOn rebuilds the effects on the new session when the switch is on and refreshes
        // every view of the state.
        setEqOn(eqOn);
    }

    public void setReverbPreset(short preset) {
        reverbPreset = preset;

        // Preset 0 means no reverb: the reverb effect is released and the user's band levels are
        // sent back, since a reverb preset overwrites the equalizer bands.
        if (reverbPreset == 0) {
            if (presetReverb != null) {
                presetReverb.setEnabled(false);
                presetReverb.release();
                presetReverb = null;
            }

            for (int i = 0; i < 5; i++) {
                setBandLevel(i, bandLevels[i]);
            }
        } else {
            try {
                if (presetReverb == null) {
                    // The reverb is created once on the global session 0 and reused for later
                    // presets.
                    presetReverb = new PresetReverb(Integer.MAX_VALUE, 0);
                }
                presetReverb.setPreset(reverbPreset);
                presetReverb.setEnabled(true);
                for (int i = 0; i < 5; i++) {
                    // Row preset-1 of presetBandLevels is in decibels, so it is multiplied by 100;
                    // preset 3 gives 1500, 1500, 1500, -1500, 1500 millibels. These are written
                    // only to the equalizer, so bandLevels and the saved user levels stay
                    // untouched.
                    equalizer.setBandLevel((short) i, (short) (presetBandLevels[reverbPreset - 1][i] * 100));
                }
            } catch (Exception e) {
                // Any error here, including a preset beyond the six rows of presetBandLevels, is
                // only printed.
                e.printStackTrace();
            }
        }
    }

    public final void setBandLevel(int band, int level) {
        // bandLevels is null until onCreate fills it, so an early call stores nothing.
        if (bandLevels == null) {
            return;
        }
        // Clamps to minLevel..maxLevel (-1500..1500 millibels): -1800 is stored as -1500 and 700
        // stays 700. band must be 0 to 4, since the array index is outside the try.
        if (minLevel > level) {
            bandLevels[band] = minLevel;
        } else if (maxLevel < level) {
            bandLevels[band] = maxLevel;
        } else {
            bandLevels[band] = level;
        }
        // The stored value is used even with no equalizer, so it is still saved and reapplied when
        // effects are next built.
        if (equalizer != null) {
            try {
                equalizer.setBandLevel((short) band, (short) bandLevels[band]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setBassStrength(int strength, boolean refresh) {
        // The value is kept even when bassBoost is null, so enableEffects applies it later.
        // BassBoost accepts strengths from 0 to 1000.
        bassStrength = (short) strength;

        try {
            if (bassBoost != null) {
                bassBoost.setStrength(bassStrength);
            }
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With refresh, the level widget and the notification, which shows bass divided by 10, are
        // redrawn.
        if (refresh) {
            eqWidgetProvider.refreshFromService(this, null);
            applyTheme();
        }
    }


    public void setVirtualizerStrength(int strength, boolean refresh) {
        // Stored even without a virtualizer and applied by enableEffects later; Virtualizer
        // strengths run from 0 to 1000.
        virtualizerStrength = (short) strength;

        try {
            if (virtualizer != null) {
                virtualizer.setStrength(virtualizerStrength);
            }
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the notification is redrawn here, unlike setBassStrength, which also refreshes the
        // level widget.
        if (refresh) {
            applyTheme();
        }
    }

    public final void setStreamVolume(int vol) {
        try {
            // FLAG_REMOVE_SOUND_AND_VIBRATE sets the music volume without a sound or vibration. A
            // SecurityException from the system is printed, and the widget is still redrawn.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        } catch (SecurityException se) {
            se.printStackTrace();
        }
        eqWidgetProvider.refreshFromService(this, null);
    }

    /**
     * Writes under the same keys onCreate reads. apply() commits in the background, so the call
     * returns before the values reach storage.
     */
    public final void savePreferences() {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(getPackageName() + "is_eq_on", eqOn);
            for (int i = 0; i < bandLevels.length; i++) {
                editor.putInt(getPackageName() + "eq_bar" + i, bandLevels[i]);
                Log.e("Effect", "Effect values Commit" + bandLevels[i]);
            }
            editor.putInt(getPackageName() + "bass", bassStrength);
            editor.putInt(getPackageName() + "reverb_value", reverbPreset);
            editor.putInt(getPackageName() + "virturalizer", virtualizerStrength);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applyTheme() {
        EventLogger.logEvent("createNotification_isShowNotification=" + notificationEnabled);
        if (notificationEnabled) {
            // The preset lookup runs only while presetName is the empty string. Once a name is
            // set, it is kept until setPresetName changes it, even if the bands are later edited.
            if (presetName != null && presetName.equals("")) {
                List<EqPreset> loadedPresets = new PresetManager(this).loadPresets();
                int find;
                // findPresetIndex matches the current bands against the loaded presets; with no
                // list or no match, the custom label is shown.
                if (loadedPresets != null && (find = findPresetIndex(loadedPresets)) >= 0) {
                    presetName = loadedPresets.get(find).getName();
                } else {
                    presetName = getResources().getString(R.string.coocent_custom);
                }
            }
            int switchImgId;
            if (eqOn) {
                switchImgId = R.drawable.desktop_1and1_button02_on;
            } else {
                switchImgId = R.drawable.desktop_1and1_button02_off;
            }
            PendingIntent exitPendingIntent = null;
            try {
                // The pending intent sends ACTION_PRE, which commandReceiver turns into opening
                // the equalizer screen.
                exitPendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_PRE), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Strengths are shown divided by 10, so a bass of 500 appears as 50 and 1000 as 100.
            showNotification(presetName, bassStrength / 10, virtualizerStrength / 10, switchImgId, exitPendingIntent);
        } else {
            hideNotification();
        }

    }

    public void hideNotification() {
        NotificationManager notification = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels notification id 1 and leaves the foreground state, removing its notification.
        notification.cancel(1);
        stopForeground(true);
    }


    public Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop reschedules itself every 88 ms only while the switch is on and music plays;
            // otherwise this run is the last one. The widgets are still redrawn once.
            if (isEqEnabled(EQService.this) && playerMonitor != null && playerMonitor.isMusicActive()) {
                handler.postDelayed(this, 88);
            }
            visualizerWidgetProvider.refreshFromService(EQService.this, null);
            eqWidgetProvider.refreshFromService(EQService.this, null);
        }
    };

    public BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Widget update requests carry a "command" extra and the target appWidgetIds, and are
            // answered before any action is checked.
            String command = intent.getStringExtra("command");
            if ("EQappwidgetupdate".equals(command)) {
                int[] appWidgetIds = intent.getIntArrayExtra("appWidgetIds");
                eqWidgetProvider.updateFromService(EQService.this, appWidgetIds);
                return;
            }
            if ("EqSwitchappwidgetupdate".equals(command)) {
                int[] appWidgetIds = intent.getIntArrayExtra("appWidgetIds");
                eqSwitchWidgetProvider.updateFromService(EQService.this, appWidgetIds);
                return;
            }
            if ("EqSwitchappwidgetupdate2".equals(command)) {
                int[] appWidgetIds = intent.getIntArrayExtra("appWidgetIds");
                eqSwitchWidgetProvider2.updateFromService(EQService.this, appWidgetIds);
                return;
            }
            if ("visualizerappwidgetupdate".equals(command)) {
                int[] appWidgetIds = intent.getIntArrayExtra("appWidgetIds");
                visualizerWidgetProvider.updateFromService(EQService.this, appWidgetIds);
                return;
            }
            // Same toggle rule as in onStartCommand: the first toggle after creation turns on, and
            // later ones flip the switch.
            if (AppHelper.INSTANCE.forContext(EQService.this).getToggleAction().equals(intent.getAction())) {
                if (firstStart) {
                    setEqOn(true);
                    firstStart = false;
                } else {
                    if (isEqEnabled(EQService.this)) {
                        setEqOn(false);
                    } else {
                        setEqOn(true);
                    }
                }
            } else if (AppHelper.INSTANCE.forContext(EQService.this).getExitAction().equals(intent.getAction())) {
                // Same teardown as the exit start command: effects disabled and released, then the
                // service stops.
                getApplicationContext().sendBroadcast(new Intent(ACTION_EXIT));
                if (equalizer != null) {
                    equalizer.setEnabled(false);
                    equalizer.release();
                    equalizer = null;
                }
                if (bassBoost != null) {
                    bassBoost.setEnabled(false);
                    bassBoost.release();
                    bassBoost = null;
                }
                if (virtualizer != null) {
                    virtualizer.setEnabled(false);
                    virtualizer.release();
                    virtualizer = null;
                }
                if (presetReverb != null) {
                    presetReverb.setEnabled(false);
                    presetReverb.release();
                    presetReverb = null;
                }
                stopSelf();
            } else if (IntentActions.INSTANCE.getRefreshAction(EQService.this).equals(intent.getAction())) {
                // Starts the widget refresh loop once; it keeps going only while its conditions
                // hold.
                handler.post(updateRunnable);
            } else if (IntentActions.INSTANCE.getUpdateAction().equals(intent.getAction())) {
                // The update action tears the service down in the same way as exit.
                if (getApplicationContext() != null) {
                    getApplicationContext().sendBroadcast(new Intent(ACTION_EXIT));
                }
                if (equalizer != null) {
                    equalizer.setEnabled(false);
                    equalizer.release();
                    equalizer = null;
                }
                if (bassBoost != null) {
                    bassBoost.setEnabled(false);
                    bassBoost.release();
                    bassBoost = null;
                }
                if (virtualizer != null) {
                    virtualizer.setEnabled(false);
                    virtualizer.release();
                    virtualizer = null;
                }
                if (presetReverb != null) {
                    presetReverb.setEnabled(false);
                    presetReverb.release();
                    presetReverb = null;
                }
                stopSelf();
            } else if ("com.kuxun.equalizer.or.musicplayer.close.eq.service".equals(intent.getAction())) {
                EventLogger.logEvent("EqAndPlayer_CLOSE_EQ_APP");
                // Turning off through setEqOn already reports false to the controller; here it is
                // reported once more with this service as the context.
                setEqOn(false);
                EqualizerController.INSTANCE.getInstance().updateState(EQService.this, false);
            } else if (AppHelper.INSTANCE.forContext(EQService.this).getNextPresetAction().equals(intent.getAction())) {
                // Preset, bass and virtualizer steps while the switch is off open the equalizer
                // screen and ask the user to turn it on, changing nothing.
                if (!isEqEnabled(EQService.this)) {
                    ScreenLauncher.INSTANCE.openEqualizer(getApplicationContext());
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.media_turn_on_equalizer), Toast.LENGTH_SHORT).show();
                } else {
                    PresetManager pl = new PresetManager(EQService.this);
                    List<EqPreset> loadedPresets = pl.loadPresets();
                    if (loadedPresets == null) {
                        return;
                    }
                    // The current index comes from matching bandLevels, and -1 means custom.
                    // Stepping wraps around: from -1 or the last index the next preset is 0.
                    int preset = findPresetIndexOf(EQService.this, loadedPresets);
                    preset++;
                    if (preset >= loadedPresets.size()) {
                        preset = 0;
                    }
                    final Intent intent1 = new Intent(AppHelper.INSTANCE.forContext(EQService.this).getPresetChangedAction());
                    intent1.putExtra("eq_position", preset);//发送一个索引，预设的位置
                    sendBroadcast(intent1);
                    // Preset levels are decibels, stored here as millibels; a level of 3 becomes
                    // 300.
                    bandLevels[0] = loadedPresets.get(preset).getLevel0() * 100;
                    bandLevels[1] = loadedPresets.get(preset).getLevel1() * 100;
                    bandLevels[2] = loadedPresets.get(preset).getLevel2() * 100;
                    bandLevels[3] = loadedPresets.get(preset).getLevel3() * 100;
                    bandLevels[4] = loadedPresets.get(preset).getLevel4() * 100;
                    setPresetName(EQService.this, loadedPresets.get(preset).getName());


                    for (int i = 0; i < bandLevels.length; i++) {
                        // Passing through setBandLevelFor clamps each value and sends it to the
                        // equalizer.
                        setBandLevelFor(EQService.this, (short) i, (short) bandLevels[i]);
                    }
                    // applyTheme shows the name just set, and the widgets are redrawn from the new
                    // levels.
                    applyTheme();
                    eqWidgetProvider.refreshFromService(EQService.this, null);
                    eqSwitchWidgetProvider.refreshFromService(EQService.this, null);
                    eqSwitchWidgetProvider2.refreshFromService(EQService.this, null);
                }
            } else if (AppHelper.INSTANCE.forContext(EQService.this).getPrevPresetAction().equals(intent.getAction())) {
                if (!isEqEnabled(EQService.this)) {
                    ScreenLauncher.INSTANCE.openEqualizer(getApplicationContext());
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.media_turn_on_equalizer), Toast.LENGTH_SHORT).show();
                } else {
                    PresetManager pl = new PresetManager(EQService.this);
                    List<EqPreset> loadedPresets = pl.loadPresets();
                    if (loadedPresets == null) {
                        return;
                    }
                    // Stepping back from -1 gives -2, and from 0 gives -1; both wrap to the last
                    // preset, size - 1.
                    int preset = findPresetIndexOf(EQService.this, loadedPresets);
                    preset--;
                    if (preset < 0) {
                        preset = loadedPresets.size() - 1;
                    }
                    final Intent intent1 = new Intent(AppHelper.INSTANCE.forContext(EQService.this).getPresetChangedAction());
                    intent1.putExtra("eq_position", preset);//发送一个索引，预设的位置
                    sendBroadcast(intent1);
                    bandLevels[0] = loadedPresets.get(preset).getLevel0() * 100;
                    bandLevels[1] = loadedPresets.get(preset).getLevel1() * 100;
                    bandLevels[2] = loadedPresets.get(preset).getLevel2() * 100;
                    bandLevels[3] = loadedPresets.get(preset).getLevel3() * 100;
                    bandLevels[4] = loadedPresets.get(preset).getLevel4() * 100;
                    setPresetName(EQService.this, loadedPresets.get(preset).getName());
                    for (int i = 0; i < bandLevels.length; i++) {
                        setBandLevelFor(EQService.this, (short) i, (short) bandLevels[i]);
                    }
                    applyTheme();
                    eqWidgetProvider.refreshFromService(EQService.this, null);
                    eqSwitchWidgetProvider.refreshFromService(EQService.this, null);
                    eqSwitchWidgetProvider2.refreshFromService(EQService.this, null);
                }
            } else if (AppHelper.INSTANCE.forContext(EQService.this).getBassDownAction().equals(intent.getAction())) {
                if (!isEqEnabled(EQService.this)) {
                    ScreenLauncher.INSTANCE.openEqualizer(getApplicationContext());
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.media_turn_on_equalizer), Toast.LENGTH_SHORT).show();
                } else {

                    // Bass moves in steps of 10 on the 0..1000 scale, snapping down to the step
                    // first: 505 becomes 50, then 49, stored as 490; 0 stays 0.
                    int strength = getBassStrength(EQService.this) / 10;
                    strength -= 1;
                    strength = strength < 0 ? 0 : strength;
                    // The static setter only stores the value; the call after it pushes it to the
                    // effect and redraws.
                    EQService.setBassStrengthValue(EQService.this, (short) (strength * 10));
                    setBassStrength(getBassStrength(EQService.this), true);
                    // Other screens learn of the change through this broadcast and read the new
                    // value from the service.
                    final Intent intent1 = new Intent(AppHelper.INSTANCE.forContext(EQService.this).getBassChangedAction());
                    sendBroadcast(intent1);
                    applyTheme();
                }
            } else if (AppHelper.INSTANCE.forContext(EQService.this).getBassUpAction().equals(intent.getAction())) {
                if (!isEqEnabled(EQService.this)) {
                    ScreenLauncher.INSTANCE.openEqualizer(getApplicationContext());
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.media_turn_on_equalizer), Toast.LENGTH_SHORT).show();
                } else {
                    int strength = getBassStrength(EQService.this) / 10;
                    strength += 1;
                    // The step count is capped at 100, so 1000 stays 1000 and 995 becomes 99 + 1 =
                    // 100, stored as 1000.
                    strength = strength > 100 ? 100 : strength;
                    EQService.setBassStrengthValue(EQService.this, (short) (strength * 10));
                    setBassStrength(getBassStrength(EQService.this), true);
                    final Intent intent1 = new Intent(AppHelper.INSTANCE.forContext(EQService.this).getBassChangedAction());
                    sendBroadcast(intent1);
                    applyTheme();
                }
            } else if (AppHelper.INSTANCE.forContext(EQService.this).getVirtDownAction().equals(intent.getAction())) {
                if (!isEqEnabled(EQService.this)) {
                    ScreenLauncher.INSTANCE.openEqualizer(getApplicationContext());
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.media_turn_on_equalizer), Toast.LENGTH_SHORT).show();
                } else {
                    // Same step rule as bass: 500 goes to 49 steps, stored as 490, and the floor
                    // is 0.
                    int strength = getVirtualizerStrength(EQService.this) / 10;
                    strength -= 1;
                    strength = strength < 0 ? 0 : strength;
                    setVirtualizerValue(EQService.this, (short) (strength * 10));
                    setVirtualizerStrength(getVirtualizerStrength(EQService.this), true);
                    final Intent intent1 = new Intent(AppHelper.INSTANCE.forContext(EQService.this).getVirtChangedAction());
                    sendBroadcast(intent1);
                    applyTheme();
                }
            } else if (AppHelper.INSTANCE.forContext(EQService.this).getVirtUpAction().equals(intent.getAction())) {
                if (!isEqEnabled(EQService.this)) {
                    ScreenLauncher.INSTANCE.openEqualizer(getApplicationContext());
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.media_turn_on_equalizer), Toast.LENGTH_SHORT).show();
                } else {
                    int strength = getVirtualizerStrength(EQService.this) / 10;
                    strength += 1;
                    // Capped at 100 steps, so the stored strength never passes 1000.
                    strength = strength > 100 ? 100 : strength;
                    EQService.setVirtualizerValue(EQService.this, (short) (strength * 10));
                    setVirtualizerStrength(getVirtualizerStrength(EQService.this), true);
                    final Intent intent1 = new Intent(AppHelper.INSTANCE.forContext(EQService.this).getVirtChangedAction());
                    sendBroadcast(intent1);
                    applyTheme();
                }
            } else if (ACTION_PRE.equals(intent.getAction())) {
                // The activity is started with FLAG_ACTIVITY_NEW_TASK because the service has no
                // activity task of its own. Then ACTION_ACTIVITY is broadcast and the screen
                // launcher is also asked to open the equalizer.
                startActivity(new Intent(EQService.this, EQActivity.class).setAction(ACTION_ACTIVITY).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                sendBroadcast(new Intent(ACTION_ACTIVITY));
                ScreenLauncher.INSTANCE.openEqualizer(context);
            }
        }
    };

    /**
     * Integer division drops the fractional decibel toward zero, so 350 and -350 compare as 3 and
     * -3. The first matching preset wins, and -1 means no match.
     */
    public final int findPresetIndex(List<EqPreset> loadedPresets) {
        for (int i = 0; i < loadedPresets.size(); i++) {
            if (bandLevels[0] / 100 == loadedPresets.get(i).getLevel0() &&
                    bandLevels[1] / 100 == loadedPresets.get(i).getLevel1() &&
                    bandLevels[2] / 100 == loadedPresets.get(i).getLevel2() &&
                    bandLevels[3] / 100 == loadedPresets.get(i).getLevel3() &&
                    bandLevels[4] / 100 == loadedPresets.get(i).getLevel4()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * These static helpers read or write the service's fields directly, with no clamping and no
     * change to the effects; the setters return the value stored.
     */
    public static int findPresetIndexOf(EQService eqService, List<EqPreset> loadedPresets) {
        return eqService.findPresetIndex(loadedPresets);
    }

    public static boolean isEqEnabled(EQService eqService) {
        return eqService.eqOn;
    }

    public static Equalizer setEqualizer(EQService eqService, Equalizer equalizer) {
        eqService.equalizer = equalizer;
        return eqService.equalizer;
    }

    public static BassBoost setBassBoost(EQService eqService, BassBoost bassBoost) {
        eqService.bassBoost = bassBoost;
        return eqService.bassBoost;
    }

    public static Virtualizer setVirtualizer(EQService eqService, Virtualizer virtualizer) {
        eqService.virtualizer = virtualizer;
        return eqService.virtualizer;
    }

    public static PresetReverb setPresetReverb(EQService eqService, PresetReverb presetReverb) {
        eqService.presetReverb = presetReverb;
        return eqService.presetReverb;
    }

    public static String setPresetName(EQService eqService, String presetName) {
        eqService.presetName = presetName;
        return eqService.presetName;
    }

    public static short setBassStrengthValue(EQService eqService, short bassStrength) {
        eqService.bassStrength = bassStrength;
        return eqService.bassStrength;
    }

    public static short setVirtualizerValue(EQService eqService, short virtualizerStrength) {
        eqService.virtualizerStrength = virtualizerStrength;
        return eqService.virtualizerStrength;
    }

    /**
     * Unlike the plain field setters, this goes through changeAudioSession, so the effects move to
     * the new session.
     */
    public static void setAudioSessionId(EQService eqService, int audioSessionId) {
        eqService.changeAudioSession(audioSessionId);
    }

    /**
     * Goes through setBandLevel, so the level is clamped and sent to the equalizer.
     */
    public static void setBandLevelFor(EQService eqService, int band, int level) {
        eqService.setBandLevel(band, level);
    }

    public static void setSystemVolume(EQService eqService, int vol) {
        eqService.setStreamVolume(vol);
    }

    public static Equalizer getEqualizer(EQService eqService) {
        return eqService.equalizer;
    }

    public static BassBoost getBassBoost(EQService eqService) {
        return eqService.bassBoost;
    }

    public static Virtualizer getVirtualizer(EQService eqService) {
        return eqService.virtualizer;
    }

    public static PresetReverb getPresetReverb(EQService eqService) {
        return eqService.presetReverb;
    }

    public static Runnable getUpdateRunnable(EQService eqService) {
        return eqService.updateRunnable;
    }

    public static int[] getBandLevels(EQService eqService) {
        return eqService.bandLevels;
    }

    public static short getBassStrength(EQService eqService) {
        return eqService.bassStrength;
    }

    public static short getVirtualizerStrength(EQService eqService) {
        return eqService.virtualizerStrength;
    }

    public static int getAudioSessionId(EQService eqService) {
        return eqService.audioSessionId;
    }

    public static AudioManager getAudioManager(EQService eqService) {
        return eqService.audioManager;
    }

    public static int getMaxVolume(EQService eqService) {
        return eqService.maxVolume;
    }

    public static short getMinLevel(EQService eqService) {
        return eqService.minLevel;
    }

    public static short getMaxLevel(EQService eqService) {
        return eqService.maxLevel;
    }

    public static short getReverbPreset(EQService eqService) {
        return eqService.reverbPreset;
    }

    public static MusicPlayerMonitor getPlayerMonitor(EQService eqService) {
        return eqService.playerMonitor;
    }

    public static Handler getHandler(EQService eqService) {
        return eqService.handler;
    }

    public static VisualizerAppWidgetProvider getVisualizerWidgetProvider(EQService eqService) {
        return eqService.visualizerWidgetProvider;
    }

    public static EQAppWidgetProvider getEqWidgetProvider(EQService eqService) {
        return eqService.eqWidgetProvider;
    }

    public static EqSwitchAppWidgetProvider getEqSwitchWidgetProvider(EQService eqService) {
        return eqService.eqSwitchWidgetProvider;
    }

    public static EqSwitchAppWidgetProvider2 getEqSwitchWidgetProvider2(EQService eqService) {
        return eqService.eqSwitchWidgetProvider2;
    }

    /**
     * Static, so the value is shared by every instance in the process; onCreate sets it back to
     * true for each new service.
     */
    public static boolean firstStart = true;
    /**
     * The action strings are built from the app's package name constant; ACTION_PRE extends
     * ACTION_ACTIVITY with ".pre".
     */
    public static final String ACTION_ACTIVITY = AppConstants.PACKAGE_NAME + ".EQActivity";
    public static final String ACTION_PRE = ACTION_ACTIVITY + ".pre";
    public static final String ACTION_MUSIC_SERVICE = AppConstants.PACKAGE_NAME + ".musicservice";
    public static final String ACTION_EXIT = AppConstants.PACKAGE_NAME + ".exit";
    public static final String ACTION_UPDATE_UI = AppConstants.PACKAGE_NAME + ".updateui";
    /**
     * Only the length is used: BAND_COUNT, 10, sizes each DynamicsProcessing stage, while the
     * Equalizer path keeps five bands.
     */
    public static final int[] BAND_FREQUENCIES = {31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};
    public static final int BAND_COUNT = BAND_FREQUENCIES.length;
    public Equalizer equalizer;
    public BassBoost bassBoost;
    public Virtualizer virtualizer;
    public PresetReverb presetReverb;

    public int[] bandLevels;
    /**
     * Millibels: +3 dB on the lowest and highest of the five bands, the rest flat.
     */
    public int[] defaultBandLevels = {300, 0, 0, 0, 300};
    /**
     * Six rows of five decibel levels, one row for each reverb preset from 1 to 6, used by
     * setReverbPreset as row preset-1.
     */
    public int[][] presetBandLevels = {
            {-15, 15, 0, -15, -15}, {-9, 1, 9, -6, -2}, {15, 15, 15, -15, 15}
            , {-4, 0, 15, 2, -15}, {-3, 0, 15, 15, 15}, {0, -15, -12, 7, -1}
    };
    /**
     * The empty string makes applyTheme look up a matching preset name.
     */
    public String presetName = "";
    /**
     * The clamp bounds for every band, -15 to +15 dB in millibels.
     */
    public short minLevel = -1500;
    public short maxLevel = 1500;
    public short bassStrength;
    public short virtualizerStrength;
    public short reverbPreset;

    public AudioManager audioManager;

    /**
     * 0 is the global output session, used until the player monitor reports a real session.
     */
    public int audioSessionId = 0;

    public SharedPreferences preferences;
    /**
     * The switch state read by widgets, the notification, the receiver and the binder, changed
     * through setEqOn and cleared in onDestroy.
     */
    public boolean eqOn;
    public int maxVolume;

    public final IBinder binder = new ServiceBinder(this);
    public MusicPlayerMonitor playerMonitor;
    public BlacklistFilter blacklistFilter;
    public boolean notificationEnabled = true;
    public EQAppWidgetProvider eqWidgetProvider = EQAppWidgetProvider.getInstance();
    public EqSwitchAppWidgetProvider eqSwitchWidgetProvider = EqSwitchAppWidgetProvider.getInstance();
    public EqSwitchAppWidgetProvider2 eqSwitchWidgetProvider2 = EqSwitchAppWidgetProvider2.getInstance();
    public VisualizerAppWidgetProvider visualizerWidgetProvider = VisualizerAppWidgetProvider.getInstance();
    /**
     * Created with the service on the main thread, so updateRunnable runs there.
     */
    public Handler handler = new Handler();
    public DynamicsProcessing dynamicsProcessing;

    /**
     * Serves the remote IEqService interface, reaching the service on each call through the weak
     * reference, so clients holding the binder do not keep the service itself alive. Calls from
     * another process run on binder threads.
     */
    public static class ServiceBinder extends IEqService.Stub {
        public WeakReference<EQService> service;

        public ServiceBinder(EQService service) {
            this.service = new WeakReference<EQService>(service);
        }

        @Override
        public int getMinLevel() {
            return EQService.getMinLevel(service.get());
        }

        @Override
        public int getMaxLevel() {
            return EQService.getMaxLevel(service.get());
        }

        @Override
        public int getBandLevel(int band) {
            int result = 0;

            if (service != null) {
                EQService eqService = service.get();
                if (eqService.bandLevels != null) {
                    // Stored millibels come back as whole decibels: 350 gives 3 and -150 gives -1.
                    result = eqService.bandLevels[band] / 100;
                }
            }
            return result;
        }


        @Override
        public int getReverbPreset() {
            // A null reference field gives 0, the no-reverb preset.
            return service == null ? 0 : EQService.getReverbPreset(service.get());
        }

        @Override
        public int getBassStrength() {
            return EQService.getBassStrength(service.get());
        }

        @Override
        public int getVirtualizerStrength() {
            return EQService.getVirtualizerStrength(service.get());
        }

        @Override
        public int getMaxVolume() {
            return EQService.getMaxVolume(service.get());
        }

        @Override
        public int getStreamVolume() {
            // The live music stream volume, read from AudioManager on every call.
            return getAudioManager(service.get()).getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        @Override
        public void setBandLevel(int band, int level) {
            // Clients send decibels, turned into millibels here: 4 becomes 400 and 20 becomes
            // 2000, clamped to 1500.
            setBandLevelFor(service.get(), band, level * 100);
        }

        @Override
        public void setReverbPreset(int preset) {
            service.get().setReverbPreset((short) preset);
        }

        @Override
        public void setBassStrength(int strength, boolean shouldApply) {
            // shouldApply is the refresh flag, so true also redraws the widget and the
            // notification.
            service.get().setBassStrength(strength, shouldApply);
        }

        @Override
        public void setVirtualizerStrength(int strength, boolean shouldApply) {
            service.get().setVirtualizerStrength(strength, shouldApply);
        }

        @Override
        public void setSystemVolume(int vol) {
            EQService.setSystemVolume(service.get(), vol);
        }

        @Override
        public boolean isEqEnabled() {
            return EQService.isEqEnabled(service.get());
        }

        @Override
        public void setEqOn(boolean eqOn) {
            service.get().setEqOn(eqOn);
        }

        @Override
        public void setPresetName(String presetName) {
            EQService.setPresetName(service.get(), presetName);
            // A non-empty name skips the lookup in applyTheme, so the notification shows exactly
            // this name.
            service.get().applyTheme();
        }

        @Override
        public String getSongName() {
            MusicPlayerMonitor playerMonitor = getPlayerMonitor(service.get());
            // Song and artist come from the player monitor's current track.
            return playerMonitor.getSongName();
        }

        @Override
        public String getArtist() {
            MusicPlayerMonitor playerMonitor = getPlayerMonitor(service.get());
            return playerMonitor.getArtist();
        }
    }

}
