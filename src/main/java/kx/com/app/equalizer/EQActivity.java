/*
 * Runs the main equalizer screen. Its audio panel (volume, bass and virtualizer dials) and its
 * equalizer panel (five band bars, preset and reverb lists) swap places through a flip animation.
 * Each control writes its changes to the bound IEqService, and eqStateReceiver and
 * playerStateReceiver bring service and music-player changes back into the views. onCreate starts
 * the service, registers the receivers, builds the views and binds. refreshUiFromService then
 * loads every control from the service once both the connection and a window-focus callback have
 * arrived. Shared fields such as currentPresetName, presetCustom, the last dial steps and uiReady
 * link the listeners, and uiReady holds back vibration and band writes until that first load
 * succeeds.
 */
package kx.com.app.equalizer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.coocent.marquee.MarqueeSweepGradientView;
import com.coocent.visualizerlib.eq.EqVisualizerManager;
import com.google.android.gms.ads.AdView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import music.volume.equalizer.bassbooster.virtualizer.pay.R;
import net.coocent.android.xmlparser.GiftActivity;

import unnamed.AccessCallback;
import unnamed.AdItem;
import unnamed.AdManager;
import unnamed.AppBootstrap;
import unnamed.AppConstants;
import unnamed.AppHelper;
import unnamed.BaseActivity;
import unnamed.BlacklistFilter;
import unnamed.CacheCleaner;
import unnamed.DisplayUtils;
import unnamed.EqPreset;
import unnamed.FlipAnimation;
import unnamed.IEqService;
import unnamed.IntentActions;
import unnamed.MarqueeAnimator;
import unnamed.MarqueeDialog;
import unnamed.MediaButtonActions;
import unnamed.MusicPlayerMonitor;
import unnamed.NativeAdLoader;
import unnamed.OnAdsLoadedListener;
import unnamed.PlaybackPanel;
import unnamed.PresetAdapter;
import unnamed.PresetManager;
import unnamed.PromotionHelper;
import unnamed.ResourceReleaser;
import unnamed.SeekBarStyle;
import unnamed.ServiceBinder;

/**
 * Main screen with an audio panel and an equalizer panel that flip into each other. Every control
 * reads its state from IEqService and writes changes back to it.
 */
public class EQActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, OnAdsLoadedListener {

    /**
     * bar1BottomText to bar5BottomText are the labels under the five band bars, each showing its
     * band's level as plain integer text; volumeText is the transient volume label that
     * scheduleHideVolume fades out.
     */
    public TextView presetText, reverbText, bar1BottomText, bar2BottomText, bar3BottomText, bar4BottomText, bar5BottomText, trackNameText, trackArtistText, volumeText;
    public RelativeLayout controlLayout, openMusicLayout, trackLayout;
    public ImageView playButton, controlPlayButton, prevButton, nextButton, eqOnOffButton;
    public View presetLayout, equalizerLayout, audioLayout, mainLayout, eqButton, settingsButton, backButton, closeButton;
    public SharedPreferences prefs;
    public Vibrator vibrator;
    public RotatView bassRotatView, volumeRotatView, virtualizerRotatView;
    /**
     * Level views are arcs driven through setDegree with an angle from 0 to 360; the two Bg views
     * are set to a full 360 in refreshUiFromService and show the complete track behind the bass
     * and virtualizer arcs.
     */
    public ArcProgressView bassLevelView, volumeLevelView, virtualizerLevelView, bassLevelBgView, virtualizerLevelBgView;
    public PlaybackPanel musicController;
    /**
     * presetPopup is replaced by a new window on every showPresetPopup call, while reverbPopup is
     * created once and then reused.
     */
    public PopupWindow presetPopup, reverbPopup;
    public EqVisualizerManager visualizerManager;

    /**
     * In-memory preset list, loaded in onCreate, each time the preset popup opens and after a save
     * or rename, and shortened in place on delete. Positions in it are the positions the popup
     * list and the eq_position broadcast extra use.
     */
    public List<EqPreset> presets;
    public PresetManager presetManager;
    /**
     * currentPresetName is what each dial or bar release pushes to the service through
     * setPresetName; reverbNames is indexed by list position, which differs from the service's
     * reverb number (see showReverbPopup).
     */
    public String currentPresetName, reverbNames[];
    /**
     * True while the band levels match no loaded preset; it decides whether the preset popup shows
     * its save entry, and is cleared when a preset is picked, saved, or renamed while shown.
     */
    public boolean presetCustom = false;
    public IEqService equalizerService = null;
    public EqulizerSeekBar seekBar1, seekBar2, seekBar3, seekBar4, seekBar5;
    public AudioManager audioManager;
    /**
     * Last volume step written or read, compared with each new dial value so that setSystemVolume,
     * the vibration and the label update run only when the integer step changes.
     */
    public float lastVolume;
    /**
     * Last step of the bass and virtualizer dials; the onRotate handlers vibrate once each time a
     * new step differs from the stored one.
     */
    public int lastBassStep, lastVirtualizerStep;
    /**
     * Held true while a picked preset is being applied to the bars, so bar callbacks skip matching
     * the levels against presets during that time.
     */
    public boolean applyingPreset = false;
    /**
     * Set when the volume dial is released at or below zero degrees or the service reports volume
     * 0; cleared when the dial turns above zero or a positive volume is read.
     */
    public boolean volumeMuted;
    public boolean vibrationEnabled = false;// 是否启用震动
    /**
     * Mirrors the start_equalizer_from_notification preference; chooses which panel an
     * ACTION_ACTIVITY intent or broadcast leads to.
     */
    public boolean startFromNotification = false;
    public boolean startEqualizerFirst = false;// 启动后优先显示均衡器界面
    /**
     * Becomes true only at the end of a refreshUiFromService run that throws nothing, and false in
     * onDestroy; haptics and the bars' service writes wait for it.
     */
    public boolean uiReady = false;
    /**
     * serviceConnected and windowFocused are the two conditions refreshUiFromService waits for. It
     * clears serviceConnected again, so one load happens per connection.
     */
    public boolean serviceConnected = false;
    public boolean windowFocused = false;
    /**
     * While true, updatePlayControls follows AudioManager.isMusicActive. The first play-state
     * broadcast sets it false, and after that the control buttons stay bound to media button
     * actions.
     */
    public boolean followMusicState = true;
    public AlertDialog payDialog;
    public View payDialogView;
    public TextView payNegativeButton, payPositiveButton;
    /**
     * Created in onActivityResult for the marquee settings result; while it shows,
     * applyMarqueeState leaves the marquee views alone.
     */
    public MarqueeDialog marqueeDialog;
    public MarqueeSweepGradientView marqueeView1, marqueeView2;
    public LinearLayout adContainer, bottomAdContainer;
    public AdView adView;
    /**
     * Token from ServiceBinder.bind, handed back to ServiceBinder.unbind in onDestroy; a null
     * token makes onCreate finish the activity.
     */
    public ServiceBinder.ServiceToken serviceTicket;
    /**
     * Set by the save dialog's listeners once a named preset is stored.
     */
    public boolean savingPreset = false;

    /**
     * These static accessors give the preset dialogs' listeners the fields they read and write.
     */
    public static PopupWindow getPresetDialog(EQActivity activity) {
        return activity.presetPopup;
    }

    public static TextView getBand1Input(EQActivity activity) {
        return activity.bar1BottomText;
    }

    public static TextView getBand2Input(EQActivity activity) {
        return activity.bar2BottomText;
    }

    public static TextView getBand3Input(EQActivity activity) {
        return activity.bar3BottomText;
    }

    public static TextView getBand4Input(EQActivity activity) {
        return activity.bar4BottomText;
    }

    public static TextView getBand5Input(EQActivity activity) {
        return activity.bar5BottomText;
    }

    public static PresetManager getPresetStore(EQActivity activity) {
        return activity.presetManager;
    }

    public static List<EqPreset> getPresets(EQActivity activity) {
        return activity.presets;
    }

    public static TextView getPresetNameView(EQActivity activity) {
        return activity.presetText;
    }

    /**
     * Changes only the activity field; the service keeps its stored name until the next
     * setPresetName call.
     */
    public static void setCurrentPresetName(EQActivity activity, String name) {
        activity.currentPresetName = name;
    }

    public static IEqService getEqService(EQActivity activity) {
        return activity.equalizerService;
    }

    /**
     * Calls the bound service directly, so equalizerService must be set; a RemoteException from
     * the remote call reaches the caller.
     */
    public static boolean isEqualizerEnabled(EQActivity activity) throws RemoteException {
        return activity.equalizerService.isEqEnabled();
    }

    /**
     * Receives song-info, play-state and song-cleared actions from the music player.
     * BlacklistFilter.register attaches it in onCreate, and onDestroy unregisters it and nulls the
     * field.
     */
    public BroadcastReceiver playerStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action;
            if (null != intent) {
                action = intent.getAction();
                // Action strings are built by IntentActions for this context and compared with
                // equals, so an intent without an action matches none of the branches.
                if (IntentActions.INSTANCE.getSongInfoAction(EQActivity.this).equals(action)) {
                    // parseSongInfo gets the two track labels along with the intent, and hasMusic
                    // judges the array it returns; a failing result shows the toast below.
                    String[] songInfo = MusicPlayerMonitor.Companion.parseSongInfo(intent,
                            trackNameText,
                            trackArtistText);
                    if (!MusicPlayerMonitor.Companion.hasMusic(songInfo)) {
                        // Unusable track info is reported with a short toast.
                        Toast.makeText(EQActivity.this, EQActivity.this.getResources().getString(R.string.toast_song_failed), Toast.LENGTH_SHORT).show();
                    }
                } else if (IntentActions.INSTANCE.getPlayStateAction(EQActivity.this).equals(intent.getAction())) {
                    // A missing isPlaying extra counts as paused.
                    boolean isPlaying = intent.getBooleanExtra("isPlaying", false);
                    // Once any play-state broadcast arrives, updatePlayControls stops consulting
                    // AudioManager, so the control buttons keep the media-button bindings from
                    // here on.
                    followMusicState = false;
                    updatePlayControls();
                    // Playing reveals the control row, hides the open-music entry and the large
                    // play button, and sets the 03 selector image. Paused only swaps the image to
                    // the 02 selector and leaves every visibility as it was.
                    if (isPlaying) {
                        applyMarqueeState(true);
                        controlLayout.setVisibility(View.VISIBLE);
                        openMusicLayout.setVisibility(View.GONE);
                        playButton.setVisibility(View.GONE);
                        controlPlayButton.setImageResource(R.drawable.playback_control_button03_selector);
                    } else {
                        applyMarqueeState(false);
                        controlPlayButton.setImageResource(R.drawable.playback_control_button02_selector);
                    }
                } else if (IntentActions.INSTANCE.getSongClearedAction(EQActivity.this).equals(action)) {
                    // Song-cleared resets both track labels through MusicPlayerMonitor.
                    MusicPlayerMonitor.Companion.resetSongInfo(trackNameText, trackArtistText);
                }
            }
        }
    };
    /**
     * Used for bindPlayButtons state 0: each control button toggles the in-app PlaybackPanel,
     * which stays null until the last line of onCreate, hence the null check.
     */
    public final View.OnClickListener controllerToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (musicController != null) {
                musicController.togglePlay();
            }
        }
    };
    /**
     * The play, previous and next listeners send media button actions through MediaButtonActions;
     * bindPlayButtons state 1 attaches them.
     */
    public final View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MediaButtonActions.instance.play(EQActivity.this);
        }
    };
    public final View.OnClickListener prevClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MediaButtonActions.instance.previous(EQActivity.this);
        }
    };
    public final View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MediaButtonActions.instance.next(EQActivity.this);
        }
    };
    /**
     * Binding callback: the binder becomes equalizerService and the connection half of
     * refreshUiFromService's precondition is set, after which the load runs if focus already
     * arrived.
     */
    public ServiceConnection equalizerConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            equalizerService = IEqService.Stub.asInterface(service);
            serviceConnected = true;
            refreshUiFromService();
        }

        // On disconnect only the reference is dropped; listeners that check for null then stop
        // calling the service.
        public void onServiceDisconnected(ComponentName className) {
            equalizerService = null;
        }
    };
    /**
     * Receives the service's broadcasts: exit, enabled-state updates, preset, bass and virtualizer
     * changes, and requests to show a panel. onCreate registers all six actions and onDestroy
     * unregisters the receiver.
     */
    public BroadcastReceiver eqStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The exit action finishes the activity without unbinding here; onDestroy does the
            // cleanup.
            if (EQService.ACTION_EXIT.equals(intent.getAction())) {
                finish();
            } else if (intent.getAction().equals(EQService.ACTION_UPDATE_UI) && equalizerService != null) {
                try {
                    // Disabled state: bars, preset and reverb selectors and both effect dials are
                    // disabled, selector text greys to rgb(99,99,99), band labels drop to
                    // half-alpha white, and both dials and level arcs show their off images.
                    if (!equalizerService.isEqEnabled()) {
                        seekBar1.setEnable(false);
                        seekBar2.setEnable(false);
                        seekBar3.setEnable(false);
                        seekBar4.setEnable(false);
                        seekBar5.setEnable(false);

                        seekBar1.setEqEnable(false);
                        seekBar2.setEqEnable(false);
                        seekBar3.setEqEnable(false);
                        seekBar4.setEqEnable(false);
                        seekBar5.setEqEnable(false);
                        presetText.setEnabled(false);
                        presetLayout.setEnabled(false);
                        presetText.setTextColor(Color.rgb(99, 99, 99));
                        reverbText.setEnabled(false);
                        reverbText.setTextColor(Color.rgb(99, 99, 99));
                        eqOnOffButton.setImageResource(R.drawable.eq_off);
                        virtualizerRotatView.setEnabled(false);
                        bassRotatView.setEnabled(false);
                        virtualizerRotatView.setRotatDrawableResource(R.drawable.bass_off);
                        bassRotatView.setRotatDrawableResource(R.drawable.bass_off);
                        bassLevelView.setImageResource(R.drawable.progress_bar_bg_off);
                        virtualizerLevelView.setImageResource(R.drawable.progress_bar_bg_off);
                        bar1BottomText.setTextColor(Color.argb(128, 255, 255, 255));
                        bar2BottomText.setTextColor(Color.argb(128, 255, 255, 255));
                        bar3BottomText.setTextColor(Color.argb(128, 255, 255, 255));
                        bar4BottomText.setTextColor(Color.argb(128, 255, 255, 255));
                        bar5BottomText.setTextColor(Color.argb(128, 255, 255, 255));
                    } else {
                        // Enabled state: controls come back with bright text, but a dial only gets
                        // the active drawable when its strength is above zero, so a dial sitting
                        // at zero keeps the off image.
                        seekBar1.setEnable(true);
                        seekBar2.setEnable(true);
                        seekBar3.setEnable(true);
                        seekBar4.setEnable(true);
                        seekBar5.setEnable(true);

                        seekBar1.setEqEnable(true);
                        seekBar2.setEqEnable(true);
                        seekBar3.setEqEnable(true);
                        seekBar4.setEqEnable(true);
                        seekBar5.setEqEnable(true);
                        presetLayout.setEnabled(true);
                        presetText.setEnabled(true);
                        presetText.setTextColor(Color.rgb(244, 244, 244));
                        reverbText.setEnabled(true);
                        reverbText.setTextColor(Color.rgb(244, 244, 244));

                        bar1BottomText.setTextColor(Color.rgb(255, 255, 255));
                        bar2BottomText.setTextColor(Color.rgb(255, 255, 255));
                        bar3BottomText.setTextColor(Color.rgb(255, 255, 255));
                        bar4BottomText.setTextColor(Color.rgb(255, 255, 255));
                        bar5BottomText.setTextColor(Color.rgb(255, 255, 255));

                        eqOnOffButton.setImageResource(R.drawable.eq_on);
                        virtualizerRotatView.setEnabled(true);
                        bassRotatView.setEnabled(true);
                        // Each strength is fetched with its own remote call; a RemoteException
                        // from any call stops the rest of the restyling.
                        if (equalizerService.getVirtualizerStrength() > 0) {
                            virtualizerRotatView.setRotatDrawableResource(R.drawable.bass);
                        }

                        virtualizerLevelView.setImageResource(R.drawable.progress_bar_bg_on);
                        if (equalizerService.getBassStrength() > 0) {
                            bassRotatView.setRotatDrawableResource(R.drawable.bass);
                        }
                        bassLevelView.setImageResource(R.drawable.progress_bar_bg_on);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if (AppHelper.INSTANCE.forContext(EQActivity.this).getPresetChangedAction().equals(intent.getAction())) {
                if (presetPopup != null && presetPopup.isShowing()) {
                    presetPopup.dismiss();
                }
                // eq_position indexes this activity's presets list and defaults to 0; List.get
                // throws for an index outside the list, so it must match the list's current order.
                int cppIndex = intent.getIntExtra("eq_position", 0);
                presetText.setText(presets.get(cppIndex).getName());
                EqulizerSeekBar[] bars = {seekBar1, seekBar2, seekBar3, seekBar4, seekBar5};
                bars[0].setDBValue(presets.get(cppIndex).getLevel0());
                bars[1].setDBValue(presets.get(cppIndex).getLevel1());
                bars[2].setDBValue(presets.get(cppIndex).getLevel2());
                bars[3].setDBValue(presets.get(cppIndex).getLevel3());
                bars[4].setDBValue(presets.get(cppIndex).getLevel4());
            } else if (AppHelper.INSTANCE.forContext(EQActivity.this).getBassChangedAction().equals(intent.getAction())) {
                // 500 is the fallback when the service is missing or the call fails. Strength maps
                // to angle as strength / 1000 * 360, so 500 gives 180 degrees and 1000 a full
                // turn.
                float degree = 500;
                try {
                    if (equalizerService != null) {
                        degree = equalizerService.getBassStrength();
                    }
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
                // Any strength above zero shows the active drawable, zero the off drawable.
                if (degree > 0) {
                    bassRotatView.setRotatDrawableResource(R.drawable.bass);
                } else {
                    bassRotatView.setRotatDrawableResource(R.drawable.bass_off);
                }
                bassRotatView.setDegree((degree / 1000) * 360);
                bassLevelView.setDegree((degree / 1000) * 360);
                lastBassStep = (((int) degree) / 1000) * 72;
            } else if (AppHelper.INSTANCE.forContext(EQActivity.this).getVirtChangedAction().equals(intent.getAction())) {
                // Same fallback and mapping as the bass branch: a strength of 250 turns the dial
                // and its level arc to 90 degrees.
                float degree = 500;
                try {
                    if (equalizerService != null) {
                        degree = equalizerService.getVirtualizerStrength();
                    }
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
                if (degree > 0) {
                    virtualizerRotatView.setRotatDrawableResource(R.drawable.bass);
                } else {
                    virtualizerRotatView.setRotatDrawableResource(R.drawable.bass_off);
                }
                virtualizerRotatView.setDegree((degree / 1000) * 360);
                virtualizerLevelView.setDegree((degree / 1000) * 360);
                lastVirtualizerStep = (((int) degree) / 1000) * 72;
            } else if (EQService.ACTION_ACTIVITY.equals(intent.getAction())) {
                // Show-panel request: the chosen button stands for the target panel and goes
                // through switchPanelAnimated like a tap.
                View showView;
                // With startFromNotification the target is the equalizer panel; if it is already
                // visible with the audio panel hidden, nothing happens. Otherwise the audio panel
                // is the target, with the mirrored check.
                if (startFromNotification) {
                    if (equalizerLayout.getVisibility() == View.VISIBLE
                            && audioLayout.getVisibility() == View.INVISIBLE) {
                        return;
                    }
                    if (visualizerManager != null) {
                        visualizerManager.hideVisuzlizer();
                    }
                    showView = eqButton;
                } else {
                    if (equalizerLayout.getVisibility() == View.INVISIBLE
                            && audioLayout.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    showView = backButton;
                }
                switchPanelAnimated(showView);
            }
        }
    };
    /**
     * Message 1 hides the volume label; scheduleHideVolume posts it one second later and
     * cancelHideVolume removes any pending copy.
     */
    public Handler hideVolumeHandler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                hideVolumeText();
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Masks the size bits of screenLayout and accepts LARGE or any larger size class; onCreate
     * uses the answer for both the layout and the requested orientation.
     */
    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public final void applyMarqueeState(boolean isPlaying) {
        // Nothing happens while the marquee dialog is showing; otherwise both marquee views
        // animate according to the playing state, with the last argument passed as false.
        if (marqueeDialog != null && marqueeDialog.isShowing()) {
            return;
        }
        MarqueeAnimator.animate(this, new MarqueeSweepGradientView[]{marqueeView1, marqueeView2}, isPlaying, false);
    }

    /**
     * Only eqButton and backButton start a flip; any other view passes through with no effect.
     * Both flips rotate mainLayout about its centre.
     */
    public final void switchPanelAnimated(View clickedView) {
        if (clickedView == eqButton) {
            // The forward flip starts only after the visualizer reports it is hidden, and not at
            // all once visualizerManager is null, which onPause sets when finishing.
            if (visualizerManager == null) {
                return;
            }
            visualizerManager.hideVisuzlizer(new EqVisualizerManager.OnHideListener() {

                @Override
                public void onHideCallBack() {
                    float centerX = mainLayout.getWidth() / 2.0f;
                    float centerY = mainLayout.getHeight() / 2.0f;
                    FlipAnimation rotation = new FlipAnimation(centerX, centerY, true);
                    rotation.setFlipListener(new FlipAnimation.FlipListener() {
                        @Override
                        public void onFlip(float progress) {
                            // Past the halfway point the panels swap visibility; onFlip may fire
                            // many times after that, and repeating the same visibility is
                            // harmless.
                            if (progress > 0.5f) {
                                audioLayout.setVisibility(View.INVISIBLE);
                                equalizerLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    // setFillAfter keeps the end state of the rotation applied to mainLayout after
                    // the animation stops.
                    rotation.setFillAfter(true);
                    mainLayout.startAnimation(rotation);
                }
            });

        } else if (clickedView == backButton) {
            // The backward flip swaps the panels at the same halfway point and shows the
            // visualizer again only when the whole animation has ended.
            float centerX = mainLayout.getWidth() / 2.0f;
            float centerY = mainLayout.getHeight() / 2.0f;
            FlipAnimation rotation = new FlipAnimation(centerX, centerY, false);
            rotation.setFlipListener(new FlipAnimation.FlipListener() {

                @Override
                public void onFlip(float percent) {

                    if (percent > 0.5f) {
                        audioLayout.setVisibility(View.VISIBLE);
                        equalizerLayout.setVisibility(View.INVISIBLE);
                    }
                }
            });
            rotation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    // Log line is tagged TAGF and fires on every backward flip end while a
                    // visualizer exists.
                    if (visualizerManager != null) {
                        Log.e("TAGF", "onAnimationEnd");
                        visualizerManager.showVisualizer();
                    }
                }
            });
            rotation.setFillAfter(true);
            mainLayout.startAnimation(rotation);
        }
    }

    /**
     * Callback from PromotionHelper.requestAds in initAds: the loaded list is cached, the
     * promotion view refreshed, and true returned.
     */
    @Override
    public boolean onAdListLoaded(ArrayList<AdItem> ads) {
        PromotionHelper.cacheAds(ads);
        PromotionHelper.refreshPromotion(this);
        return true;
    }

    /**
     * Only the large play button's visibility changes here; the control row is handled elsewhere.
     */
    public final void setControlVisibility(int visibility) {
        playButton.setVisibility(visibility);
    }

    public final void initData() {
        updatePlayControls();
    }

    /**
     * State 1 routes the three control buttons to media button actions; any other value makes all
     * three toggle the in-app player panel.
     */
    public final void bindPlayButtons(int state) {
        controlPlayButton.setOnClickListener(state == 1 ? playClickListener : controllerToggleListener);
        prevButton.setOnClickListener(state == 1 ? prevClickListener : controllerToggleListener);
        nextButton.setOnClickListener(state == 1 ? nextClickListener : controllerToggleListener);
    }

    /**
     * Worked cases: following the music state with nothing playing gives state 0 and a visible
     * play button; music playing, or followMusicState already false, gives state 1 and a hidden
     * play button.
     */
    public final void updatePlayControls() {
        if (followMusicState) {
            if (audioManager == null || !audioManager.isMusicActive()) {
                bindPlayButtons(0);
                // The large play button shows only while the in-app panel drives playback.
                setControlVisibility(View.VISIBLE);
                return;
            }
        }
        bindPlayButtons(1);
        setControlVisibility(View.GONE);
    }

    /**
     * 初始化界面视图
     */
    public void initView() {

        // The marquee starts animating from the current music state as soon as its two views are
        // found, before the rest of the layout is looked up.
        marqueeView1 = findViewById(R.id.marqueeSweepGradientView);
        marqueeView2 = findViewById(R.id.marqueeSweepGradientView2);
        applyMarqueeState(audioManager != null && audioManager.isMusicActive());
        trackNameText = findViewById(R.id.track_name);
        trackArtistText = findViewById(R.id.track_artist);
        adContainer = findViewById(R.id.adview);
        // One Vibrator serves all haptics; each use is gated on vibrationEnabled and uiReady.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        mainLayout = findViewById(R.id.main_layout);
        audioLayout = findViewById(R.id.audio_layout);
        equalizerLayout = findViewById(R.id.equalizer_layout);
        playButton = findViewById(R.id.play);
        playButton.setOnClickListener(this);

        eqButton = findViewById(R.id.eq_btn);
        eqButton.setOnClickListener(this);
        settingsButton = findViewById(R.id.settings_btn);
        settingsButton.setOnClickListener(this);

        closeButton = findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);
        // Long press on close sends the exit action to the service, vibrates when allowed, shows a
        // stop toast and finishes; it returns false.
        closeButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                startService(new Intent(EQActivity.this, EQService.class).setAction(AppHelper.INSTANCE.forContext(EQActivity.this).getExitAction()));
                if (vibrationEnabled && uiReady) {
                    vibrator.vibrate(new long[]{0, 30}, -1);
                }
                Toast.makeText(getApplicationContext(), EQActivity.this.getResources().getString(R.string.equalizer2_toast_eq_stop), Toast.LENGTH_SHORT).show();

                EQActivity.this.finish();
                return false;
            }
        });
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        presetLayout = findViewById(R.id.preset_layout);

        presetText = findViewById(R.id.preset_tv);
        presetLayout.setOnClickListener(this);
        reverbText = findViewById(R.id.reverb);
        reverbText.setOnClickListener(this);
        // Reverb names come from a string array resource; showReverbPopup and refreshUiFromService
        // index it with positions 0 to 6.
        reverbNames = getResources().getStringArray(R.array.reverb_valune);
        volumeText = findViewById(R.id.volume_tv);

        eqOnOffButton = findViewById(R.id.eq_off_on_btn);
        eqOnOffButton.setOnClickListener(this);
        volumeRotatView = findViewById(R.id.myRotatView);
        volumeRotatView.setRotatDrawableResource(R.drawable.volume_on);
        volumeLevelView = findViewById(R.id.volume_level);
        volumeLevelView.setImageResource(R.drawable.volume_level);

        bassRotatView = findViewById(R.id.bassRotatView);

        bassLevelView = findViewById(R.id.bassboot_level);
        bassLevelBgView = findViewById(R.id.bassboot_level_bg);
        bassLevelBgView.setImageResource(R.drawable.progress_bar_bg);

        virtualizerRotatView = findViewById(R.id.virtualizerRotatView);

        virtualizerLevelView = findViewById(R.id.virtualizer_level);
        virtualizerLevelBgView = findViewById(R.id.virtualizer_level_bg);
        virtualizerLevelBgView.setImageResource(R.drawable.progress_bar_bg);
        seekBar1 = findViewById(R.id.eq_bar1);
        seekBar2 = findViewById(R.id.eq_bar2);
        seekBar3 = findViewById(R.id.eq_bar3);
        seekBar4 = findViewById(R.id.eq_bar4);
        seekBar5 = findViewById(R.id.eq_bar5);

        bar1BottomText = findViewById(R.id.bar1_bottom_tv);
        bar2BottomText = findViewById(R.id.bar2_bottom_tv);
        bar3BottomText = findViewById(R.id.bar3_bottom_tv);
        bar4BottomText = findViewById(R.id.bar4_bottom_tv);
        bar5BottomText = findViewById(R.id.bar5_bottom_tv);

        // Bass dial. Each rotation writes the strength as getDeta_degree() * 1000, truncated, and
        // mirrors the angle on the level arc; a release stores currentPresetName in the service.
        bassRotatView.setOnChangeListener(new RotatView.OnChangeListener() {

            @Override
            public void onStopTrackingTouch() {
                if (equalizerService != null) {
                    try {
                        equalizerService.setPresetName(currentPresetName);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRotate(float arg0) {
                try {
                    if (equalizerService != null) {
                        // The step is getDeta_degree() * 12 truncated, so 0.30 gives step 3;
                        // moving to a different step vibrates once.
                        int currentBassStep = (int) (bassRotatView.getDeta_degree() * 12);
                        if (lastBassStep != currentBassStep) {
                            if (vibrationEnabled && uiReady) {
                                vibrator.vibrate(new long[]{0, 15}, -1);
                            }
                            lastBassStep = currentBassStep;
                        }
                        // Strength truncation example: 0.3337 * 1000 gives 333. The false flag is
                        // passed to setBassStrength as is.
                        equalizerService.setBassStrength((int) (bassRotatView.getDeta_degree() * 1000f), false);
                        bassLevelView.setDegree(bassRotatView.getDegree());
                        // An extra tick fires when the whole-degree angle is a multiple of 22, the
                        // value of 72 / 2 - 14, for instance at 0, 22 or 44 degrees.
                        if ((int) bassRotatView.getDegree() % (72 / 2 - 14) == 0 && vibrationEnabled && uiReady) {
                            vibrator.vibrate(new long[]{0, 15}, -1);
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });

        // Volume dial. The target volume is getDeta_degree() times the service's maximum,
        // truncated: with a maximum of 15, 0.5 gives 7.
        volumeRotatView.setOnChangeListener(new RotatView.OnChangeListener() {

            @Override
            public void onStopTrackingTouch() {
            }

            @Override
            public void onRotate(float degree) {
                try {
                    if (equalizerService != null) {

                        // getMaxVolume is called twice here, once for the value and once for the
                        // log line.
                        int now = (int) (volumeRotatView.getDeta_degree() * equalizerService.getMaxVolume());
                        Log.e("volume", "degree:" + volumeRotatView.getDeta_degree() + ",MaxVolume:" + equalizerService.getMaxVolume() + ",now:" + now);
                        // The service is written only when the integer differs from lastVolume, so
                        // small turns inside one step send nothing.
                        if (lastVolume != now) {
                            equalizerService.setSystemVolume(now);
                            if (vibrationEnabled && uiReady) {
                                vibrator.vibrate(new long[]{0, 15}, -1);
                            }
                            // The label shows the new step and fades in if hidden; cancelling then
                            // rescheduling the hide message makes it vanish one second after the
                            // last change.
                            volumeText.setText(now + "");
                            if (volumeText.getVisibility() == View.GONE) {
                                volumeText.setVisibility(View.VISIBLE);
                                Animation an = AnimationUtils.loadAnimation(EQActivity.this, R.anim.volume_tv_show);
                                volumeText.startAnimation(an);
                            }
                            cancelHideVolume();
                            scheduleHideVolume();
                            lastVolume = now;
                        }
                        // A positive angle clears the mute flag; the level arc follows the raw
                        // angle even when the volume step stays the same.
                        if (degree > 0 && volumeMuted) {
                            volumeMuted = false;
                        }
                        // volumeLevelView takes the callback's degree argument, while the bass and
                        // virtualizer arcs read getDegree from their dials.
                        volumeLevelView.setDegree(degree);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });

        // Virtualizer dial, following the bass dial: step = getDeta_degree() * 12, strength =
        // getDeta_degree() * 1000, and the multiple-of-22 tick.
        virtualizerRotatView.setOnChangeListener(new RotatView.OnChangeListener() {

            @Override
            public void onStopTrackingTouch() {
                if (equalizerService != null) {
                    try {
                        equalizerService.setPresetName(currentPresetName);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRotate(float arg0) {
                try {
                    if (equalizerService != null) {
                        int currentVirtualizerStep = (int) (virtualizerRotatView.getDeta_degree() * 12);
                        if (lastVirtualizerStep != currentVirtualizerStep) {
                            if (vibrationEnabled && uiReady) {
                                vibrator.vibrate(new long[]{0, 15}, -1);
                            }
                            lastVirtualizerStep = currentVirtualizerStep;
                        }
                        equalizerService.setVirtualizerStrength((int) (virtualizerRotatView.getDeta_degree() * 1000f), false);
                        virtualizerLevelView.setDegree(virtualizerRotatView.getDegree());
                        if ((int) virtualizerRotatView.getDegree() % (72 / 2 - 14) == 0
                                && vibrationEnabled
                                && uiReady) {
                            vibrator.vibrate(new long[]{0, 15}, -1);
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        // Touch handlers only swap drawables: a press shows the on image, and a release or cancel
        // picks the normal or off image from the final angle. Returning false leaves the event to
        // the dial's own handling.
        volumeRotatView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            volumeRotatView.setRotatDrawableResource(R.drawable.volume_on);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // Release at zero degrees or below shows the off image and marks the
                            // volume muted.
                            if (volumeRotatView.getDegree() <= 0) {
                                volumeRotatView.setRotatDrawableResource(R.drawable.volume_off);
                                volumeMuted = true;
                            } else {
                                volumeRotatView.setRotatDrawableResource(R.drawable.volume);
                                volumeMuted = false;
                            }
                            break;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        bassRotatView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            bassRotatView.setRotatDrawableResource(R.drawable.bass_on);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if (bassRotatView.getDegree() <= 0) {
                                bassRotatView.setRotatDrawableResource(R.drawable.bass_off);
                            } else {
                                bassRotatView.setRotatDrawableResource(R.drawable.bass);
                            }
                            break;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        virtualizerRotatView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            virtualizerRotatView.setRotatDrawableResource(R.drawable.bass_on);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if (virtualizerRotatView.getDegree() <= 0) {
                                virtualizerRotatView.setRotatDrawableResource(R.drawable.bass_off);
                            } else {
                                virtualizerRotatView.setRotatDrawableResource(R.drawable.bass);
                            }
                            break;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        // Bar i is bound to band i and label i through the captured num, so the index passed to
        // setBandLevel is 0 to 4 in layout order.
        EqulizerSeekBar[] bars = {seekBar1, seekBar2, seekBar3, seekBar4, seekBar5};
        TextView bottoms[] = {bar1BottomText, bar2BottomText, bar3BottomText, bar4BottomText, bar5BottomText};
        for (int i = 0; i < bars.length; i++) {
            final int num = i;
            bars[i].setOnSeekBarChangeListener(new EqulizerSeekBar.OnSeekBarChangeListener() {

                // 停止绘制时更新服务，设置自定义预设

                @Override
                public void onStopTrackingTouch() {
                    try {
                        if (equalizerService != null) {
                            equalizerService.setPresetName(currentPresetName);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onProgressChanged(int value, boolean fromTouch, boolean doNotSavePreset, boolean stepChanged, boolean fromUser) {
                    // Only user-driven changes reach the service; other changes refresh the label
                    // in the else branch.
                    if (fromUser) {
                        try {

                            // Band writes need a bound service and uiReady; the label below
                            // updates either way.
                            if (equalizerService != null && uiReady) {
                                equalizerService.setBandLevel(num, value);
                                // After the write, all five levels are read back and compared with
                                // each loaded preset, so the label follows the service's actual
                                // state. doNotSavePreset or an active preset application skips
                                // this.
                                if (!doNotSavePreset && !applyingPreset) {
                                    int[] values = {
                                            equalizerService.getBandLevel(0),
                                            equalizerService.getBandLevel(1),
                                            equalizerService.getBandLevel(2),
                                            equalizerService.getBandLevel(3),
                                            equalizerService.getBandLevel(4)
                                    }; // 取出当前值
                                    boolean exists = false; // 是否存在此内置预设
                                    int pos = 0;
                                    for (int i = 0; i < presets.size(); i++) {
                                        // Levels are compared through their Arrays.toString forms,
                                        // so a preset matches when both print the same, for
                                        // example [300, 0, 0, 0, 300]; the first match in list
                                        // order wins.
                                        if (Arrays.toString(values).equals(Arrays.toString(presets.get(i)
                                                .getLevels()))) {
                                            exists = true;
                                            pos = i;
                                            break;
                                        }
                                    }
                                    // A match shows that preset's name and clears presetCustom. No
                                    // match switches to the custom name and sets presetCustom,
                                    // which makes the save entry appear the next time the popup
                                    // opens.
                                    if (exists) {
                                        presetText.setText(presets.get(pos).getName());
                                        currentPresetName = presets.get(pos).getName();
                                        presetCustom = false;
                                    } else {
                                        presetText.setText(R.string.coocent_custom);
                                        currentPresetName = getString(R.string.coocent_custom);
                                        presetCustom = true;
                                    }

                                }
                            }
                            bottoms[num].setText(value + "");
                            // A haptic tick fires only for a step change from a drag that is
                            // allowed to change the preset.
                            if (vibrationEnabled && uiReady) {
                                if (!doNotSavePreset) {
                                    if (stepChanged)
                                        vibrator.vibrate(new long[]{0, 15}, -1);
                                }
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Programmatic changes update only the value label.
                        bottoms[num].setText(value + "");
                    }
                }
            });
        }
        controlLayout = findViewById(R.id.control);
        openMusicLayout = findViewById(R.id.openMusicLayout);
        openMusicLayout.setOnClickListener(this);
        trackLayout = findViewById(R.id.trackLayout);
        trackLayout.setOnClickListener(this);
        // The control row replaces the open-music entry only if music is active at start-up;
        // onResume and the play-state broadcast update it later.
        if (audioManager != null && audioManager.isMusicActive()) {
            openMusicLayout.setVisibility(View.GONE);
            controlLayout.setVisibility(View.VISIBLE);
        }
        controlPlayButton = findViewById(R.id.playbtn);
        prevButton = findViewById(R.id.prev);
        nextButton = findViewById(R.id.next);
        controlPlayButton.setImageResource(audioManager.isMusicActive() ? R.drawable.playback_control_button03_selector : R.drawable.playback_control_button02_selector);
        // Control buttons start in state 1; initData, called right after initView, may switch them
        // to state 0.
        bindPlayButtons(1);
        // On API 21 and above the theme's borderless ripple is resolved once, and that single
        // Drawable instance becomes the background of seven views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, typedValue, true);
            int[] attribute = new int[]{android.R.attr.selectableItemBackgroundBorderless};
            TypedArray array = getTheme().obtainStyledAttributes(typedValue.resourceId, attribute);
            Drawable backgroundDrawable = array.getDrawable(0);
            array.recycle();
            eqButton.setBackground(backgroundDrawable);
            closeButton.setBackground(backgroundDrawable);
            playButton.setBackground(backgroundDrawable);
            settingsButton.setBackground(backgroundDrawable);
            findViewById(R.id.promotion_icon).setBackground(backgroundDrawable);
            backButton.setBackground(backgroundDrawable);
            eqOnOffButton.setBackground(backgroundDrawable);
        }
    }

    /**
     * Each result goes to the marquee animator, the marquee dialog and the visualizer. Request 512
     * with a visualizer also refreshes AdManager; 209 is the settings screen started from onClick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MarqueeAnimator.onActivityResult(this, requestCode);
        if (marqueeDialog != null) {
            marqueeDialog.handleResult(requestCode);
        }
        if (visualizerManager != null) {
            visualizerManager.onActivityResult(requestCode);
            // The 512 check sits inside the visualizer check, so it is skipped once
            // visualizerManager has been nulled.
            if (requestCode == 512) {
                AdManager.getInstance().refresh();
            }
        }
        // Back from settings: the ad container is emptied and hidden if PromotionHelper reports
        // the ad-free state.
        if (requestCode == 209) {
            if (adContainer != null && PromotionHelper.isAdFree(this)) {
                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
            }
            // The marquee result from settings opens the marquee dialog, which cannot be cancelled.
            // It is skipped while the screen is finishing.
            if (resultCode == Settings2Activity.RESULT_MARQUEE && !isFinishing()) {
                showSeekBarStyle();
                // The seek bar style is built first; the marquee dialog is then sized to the first
                // marquee view's width minus 20 dp and receives both marquee views plus the mask
                // and gradient views.
                marqueeDialog = new MarqueeDialog(this, marqueeView1.getWidth() - DisplayUtils.instance.dpToPx(this, 20f), false,
                        new MarqueeSweepGradientView[]{marqueeView1, marqueeView2},
                        findViewById(R.id.marqueeMaskView),
                        findViewById(R.id.marqueeSGView));
                marqueeDialog.setCancelable(false);
                marqueeDialog.show();
            }
        }
    }

    /**
     * 设置预设弹窗
     */
    public final void showPresetPopup() {

        // Each call builds a fresh popup from freshly loaded presets, so renames, deletes and
        // saves show up on the next open; the new window is assigned at the end.
        presetPopup = null;
        presets = presetManager.loadPresets();
        View contentView = getLayoutInflater().inflate(R.layout.preset_list_layout,
                null);

        ListView presetList = contentView.findViewById(R.id.preset_list);
        TextView tv_save_user = contentView.findViewById(R.id.save_user);
        tv_save_user.setOnClickListener(new kx.com.app.equalizer.SavePresetButtonListener(EQActivity.this));
        // The save entry's listener receives this activity; the entry is visible only while
        // presetCustom is true, that is while the bars match no preset.
        if (!presetCustom) {
            tv_save_user.setVisibility(View.GONE);
        } else {
            tv_save_user.setVisibility(View.VISIBLE);
        }

        presetList.setAdapter(new PresetAdapter(EQActivity.this, presets));

        // 选中预设值
        presetList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
                // The pick is ignored without a label, a list or a bound service.
                if (presetText == null || presets == null || equalizerService == null
                        || presets == null) {
                    return;
                }
                // applyingPreset stays true until all five bands are set, so bar callbacks raised
                // during this do not re-run preset matching.
                applyingPreset = true;
                presetText.setText(presets.get(position).getName()); // 改变顶部指示
                currentPresetName = presets.get(position).getName();
                presetCustom = false; // 自定义预设标识置为false
                if (presetPopup.isShowing())
                    presetPopup.dismiss();
                // For each band the service is written first, then the bar moves through
                // setCurrentDBValue and its label shows the raw level. A RemoteException skips the
                // remaining bands.
                try {
                    if (equalizerService != null) {
                        equalizerService.setPresetName(currentPresetName);
                    }
                    EqulizerSeekBar[] bars = {seekBar1, seekBar2, seekBar3, seekBar4, seekBar5};
                    TextView bottoms[] = {bar1BottomText, bar2BottomText, bar3BottomText, bar4BottomText, bar5BottomText};
                    if (equalizerService != null) {
                        equalizerService.setBandLevel(0, presets.get(position).getLevel0());
                    }
                    bars[0].setCurrentDBValue(presets.get(position).getLevel0());
                    bottoms[0].setText(presets.get(position).getLevel0() + "");

                    if (equalizerService != null) {
                        equalizerService.setBandLevel(1, presets.get(position).getLevel1());
                    }
                    bars[1].setCurrentDBValue(presets.get(position).getLevel1());
                    bottoms[1].setText(presets.get(position).getLevel1() + "");

                    if (equalizerService != null) {
                        equalizerService.setBandLevel(2, presets.get(position).getLevel2());
                    }
                    bars[2].setCurrentDBValue(presets.get(position).getLevel2());
                    bottoms[2].setText(presets.get(position).getLevel2() + "");

                    if (equalizerService != null) {
                        equalizerService.setBandLevel(3, presets.get(position).getLevel3());
                    }
                    bars[3].setCurrentDBValue(presets.get(position).getLevel3());
                    bottoms[3].setText(presets.get(position).getLevel3() + "");

                    if (equalizerService != null) {
                        equalizerService.setBandLevel(4, presets.get(position).getLevel4());
                    }
                    bars[4].setCurrentDBValue(presets.get(position).getLevel4());
                    bottoms[4].setText(presets.get(position).getLevel4() + "");
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Reset runs after the catch as well, so a failed remote call does not leave
                // preset matching switched off.
                applyingPreset = false;
            }
        });
        // 长按预设值
        presetList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView,
                                           View view, final int position, long l) {
                // Long press closes the list and opens a rename and delete dialog for the pressed
                // preset; position is captured for the dialog's listeners.
                if (vibrationEnabled && uiReady) {
                    vibrator.vibrate(new long[]{0, 30}, -1);
                }
                if (presetPopup.isShowing()) {
                    presetPopup.dismiss();
                }
                // The dialog is shown first; its window then gets a transparent background and the
                // edit_preset layout as content, when a window exists.
                final Dialog renameDialog = new Dialog(EQActivity.this);
                // The title divider is looked up by resource name and tinted only when a view is
                // found.
                int dividerId = EQActivity.this.getResources().getIdentifier("android:id/titleDivider", null, null);
                View divider = renameDialog.findViewById(dividerId);

                if (divider != null) {
                    divider.setBackgroundColor(Color.TRANSPARENT);
                }
                renameDialog.show();
                renameDialog.setCanceledOnTouchOutside(false);
                LayoutInflater layoutInflater = LayoutInflater
                        .from(EQActivity.this);
                View layout = layoutInflater.inflate(
                        R.layout.edit_preset, null);
                /*
                 * 重命名预设
                 */
                Window window = renameDialog.getWindow();
                if (window != null) {
                    try {
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    window.setContentView(layout);
                }

                final EditText nameEdit = layout
                        .findViewById(com.coocent.visualizerlib.R.id.rename_etv);
                // The field starts with the preset's current name and takes focus before the
                // keyboard is forced open.
                nameEdit.setText(presets.get(position).getName()); // 填入当前预设名称
                nameEdit.requestFocus();

                // 打开输入法
                InputMethodManager inputMethodManager = (InputMethodManager) EQActivity.this
                        .getSystemService(INPUT_METHOD_SERVICE);
                // Forces the keyboard open for the rename field.
                inputMethodManager.showSoftInput(nameEdit, InputMethodManager.SHOW_FORCED);
                // toggleSoftInput is used together with showSoftInput to open the keyboard for the
                // rename field.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                // 删除按钮事件
                layout.findViewById(R.id.delete).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Delete removes the preset from the store, then from the
                                // in-memory list at the same position. The name check below must
                                // come before presets.remove, since it reads the entry at
                                // position.
                                presetManager.deletePreset(presets.get(
                                        position));
                                // Only when the label shows the deleted preset's name is it reset
                                // to custom, with the service updated and presetCustom set; a
                                // failure while updating the service is ignored.
                                if (!presetText.getText().equals(
                                        presets.get(position).getName()))
                                    ;
                                else {
                                    presetText.setText(R.string.coocent_custom); // 改变顶部指示
                                    currentPresetName = getString(R.string.coocent_custom);
                                    try {
                                        if (equalizerService != null) {
                                            equalizerService.setPresetName(currentPresetName);
                                        }
                                    } catch (Exception e) {
                                    }
                                    presetCustom = true; // 自定义预设标识
                                }
                                // Removing by position shifts the later presets down by one, which
                                // keeps the list aligned with a popup rebuilt from it.
                                presets.remove(
                                        position);
                                InputMethodManager inputMethodManager = (InputMethodManager) EQActivity.this
                                        .getSystemService(INPUT_METHOD_SERVICE);
                                // The keyboard is hidden only when the input method reports itself
                                // active.
                                if (inputMethodManager.isActive()) {
                                    inputMethodManager.hideSoftInputFromWindow(
                                            nameEdit.getWindowToken(), 0);
                                }
                                renameDialog.dismiss();
                            }
                        });

                // 保存按钮事件
                layout.findViewById(R.id.save).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // An empty name shows a hint toast and leaves the dialog open.
                                if (!nameEdit.getText().toString().equals("")) {
                                    try {
                                        // If the renamed preset is the one on the label, the
                                        // label, currentPresetName and the service take the new
                                        // name before the store is changed.
                                        if (presetText.getText().equals(
                                                presets.get(position).getName())) {
                                            presetText.setText(
                                                    nameEdit.getText().toString()); // 改变顶部指示
                                            currentPresetName = nameEdit.getText().toString();
                                            if (equalizerService != null) {

                                                equalizerService.setPresetName(currentPresetName);
                                            }
                                            presetCustom = false; // 自定义预设标识置为false
                                        }

                                        // After renamePreset the in-memory list is reloaded from
                                        // the store rather than edited in place.
                                        presetManager.renamePreset(presets.get(
                                                position), nameEdit.getText().toString());
                                        // The dialog is dismissed only after every step above
                                        // succeeds.
                                        presets = presetManager.loadPresets();
                                        InputMethodManager inputMethodManager = (InputMethodManager) EQActivity.this
                                                .getSystemService(INPUT_METHOD_SERVICE);
                                        if (inputMethodManager.isActive()) {
                                            inputMethodManager
                                                    .hideSoftInputFromWindow(
                                                            nameEdit.getWindowToken(),
                                                            0);
                                        }
                                        renameDialog.dismiss();
                                    } catch (Exception e) {
                                        // A failure whose message starts with UNIQUE shows the
                                        // duplicate-name toast; any other failure returns with no
                                        // message. Either way the dialog stays open.
                                        if (!e.getMessage()
                                                .startsWith("UNIQUE")) {
                                            return;
                                        }
                                        Toast.makeText(
                                                EQActivity.this,
                                                getString(R.string.equalizer2_toast_isHavePreset),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(
                                            EQActivity.this,
                                            getString(R.string.equalizer2_enter_preset_name_hint),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                // 取消按钮事件
                layout.findViewById(R.id.cancel).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 关闭输入法
                                InputMethodManager inputMethodManager = (InputMethodManager) EQActivity.this
                                        .getSystemService(INPUT_METHOD_SERVICE);
                                if (inputMethodManager.isActive()) {
                                    inputMethodManager.hideSoftInputFromWindow(
                                            nameEdit.getWindowToken(), 0);
                                }
                                renameDialog.dismiss();
                            }
                        });

                return false;
            }
        });

        // The popup width matches presetLayout and its height wraps the list.
        presetPopup = new PopupWindow(contentView, presetLayout.getWidth(),
                LayoutParams.WRAP_CONTENT);

        presetPopup.setOutsideTouchable(true);
        // 设置允许在外点击消失
        try {
            presetPopup.setBackgroundDrawable(new BitmapDrawable());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // 这个是为了点击“返回Back”也能使其消失、并且并不会影响你的背景
        presetPopup.setFocusable(true);
        presetPopup.setAnimationStyle(R.style.popwin_anim_style);
        // 设置进入退出动画

    }

    /**
     * Wraps each reverb name in a map under the key title, the shape the SimpleAdapter in
     * showReverbPopup binds to preset_name.
     */
    public final List<Map<String, String>> buildReverbList() {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < reverbNames.length; i++) {
            Map<String, String> item = new HashMap<String, String>();
            item.put("title", reverbNames[i]);
            list.add(item);
        }
        return list;
    }

    public final void showReverbPopup() {
        /**
         * 设置混响弹窗
         */

        View contentView = getLayoutInflater().inflate(R.layout.preset_list_layout,
                null);

        ListView presetList = contentView.findViewById(R.id.preset_list);
        // The reverb list reuses the preset list layout with the reverb_item row.
        SimpleAdapter adapter = new SimpleAdapter(this, buildReverbList(), R.layout.reverb_item, new String[]{"title"}, new int[]{R.id.preset_name});
        presetList.setAdapter(adapter);

        // 选中混响
        presetList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
                // The label changes and the popup closes before the service check, so with no
                // service the label changes but nothing is sent.
                if (vibrationEnabled && uiReady && vibrator != null) {
                    vibrator.vibrate(new long[]{0, 20}, -1);
                }
                if (reverbText != null)
                    reverbText.setText(reverbNames[position]);

                if (reverbPopup != null && reverbPopup.isShowing())
                    reverbPopup.dismiss();
                try {
                    // A RemoteException from setReverbPreset leaves the label already changed.
                    if (equalizerService == null) {
                        return;
                    }
                    // List position to service preset: positions 0 to 5 send 1 to 6, position 6
                    // sends 0. Tapping the third item (position 2) sends 3, and
                    // refreshUiFromService maps 3 back to reverbNames[2]. Other positions send
                    // nothing.
                    switch (position) {
                        case 0:
                            equalizerService
                                    .setReverbPreset(1);
                            break;
                        case 1:
                            equalizerService
                                    .setReverbPreset(2);

                            break;
                        case 2:
                            equalizerService
                                    .setReverbPreset(3);
                            break;
                        case 3:
                            equalizerService
                                    .setReverbPreset(4);
                            break;
                        case 4:
                            equalizerService
                                    .setReverbPreset(5);
                            break;
                        case 5:
                            equalizerService
                                    .setReverbPreset(6);
                            break;
                        case 6:
                            equalizerService
                                    .setReverbPreset(0);
                            break;
                        default:
                            break;
                    }

                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });

        // The PopupWindow, sized to reverbText's width, is created on the first call only and
        // reused afterwards.
        if (reverbPopup == null) {
            reverbPopup = new PopupWindow(contentView, reverbText.getWidth(),
                    LayoutParams.WRAP_CONTENT);

            reverbPopup.setOutsideTouchable(true);
            // 设置允许在外点击消失
            try {
                reverbPopup.setBackgroundDrawable(new BitmapDrawable());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // 这个是为了点击“返回Back”也能使其消失、并且并不会影响你的背景
            reverbPopup.setFocusable(true);
            reverbPopup.setAnimationStyle(R.style.popwin_anim_style);
            // 设置进入退出动画
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The service is started before binding, and the views are built before the bind whose
        // callback fills them.
        super.onCreate(savedInstanceState);
        //开启一个服务，执行均衡器
        startService(new Intent(this, EQService.class));
        AppBootstrap.instance.init(this);
        // Orientation is requested on every version except API 26 (O); large screens follow the
        // sensor, others stay portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(isLargeScreen(this) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The same large-screen test picks the tablet or phone layout, and both must supply every
        // id initView looks up.
        setContentView(isLargeScreen(this) ? R.layout.tab_main_layout : R.layout.main_layout);
        // Registers all six actions eqStateReceiver handles; the preset, bass and virtualizer
        // action strings come from AppHelper for this context.
        IntentFilter eqIntentFilter = new IntentFilter();
        eqIntentFilter.addAction(EQService.ACTION_EXIT);
        eqIntentFilter.addAction(EQService.ACTION_UPDATE_UI);
        eqIntentFilter.addAction(AppHelper.INSTANCE.forContext(this).getPresetChangedAction());
        eqIntentFilter.addAction(AppHelper.INSTANCE.forContext(this).getBassChangedAction());
        eqIntentFilter.addAction(AppHelper.INSTANCE.forContext(this).getVirtChangedAction());
        eqIntentFilter.addAction(EQService.ACTION_ACTIVITY);
        registerReceiver(eqStateReceiver, eqIntentFilter);

        // The player receiver is registered through BlacklistFilter, which gets this activity and
        // the receiver.
        new BlacklistFilter().register(this, playerStateReceiver);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(this);

        // These flags are read once here and kept current by onSharedPreferenceChanged.
        startEqualizerFirst = prefs.getBoolean("start_equalizer_first", false);
        startFromNotification = prefs.getBoolean("start_equalizer_from_notification", false);
        vibrationEnabled = prefs.getBoolean("enable_vibration", true);
        prefs.getBoolean("auto_start_on_boot", false);

        // Presets are loaded before initView, because the bar callbacks read presets without a
        // null check.
        presetManager = new PresetManager(EQActivity.this);
        presets = presetManager.loadPresets();

        // 加载视图
        initView();
        // initData and initAds depend on views that initView has just looked up.
        initData();
        initAds();
        // The visualizer manager is created after the views, and the flip and activity-result
        // paths check it for null.
        visualizerManager = new EqVisualizerManager(this);

        // A null ticket means binding failed; the activity finishes, and onCreate still runs its
        // last line.
        serviceTicket = ServiceBinder.bind(this, equalizerConnection);
        if (serviceTicket == null) {
            finish();
        }
        // PlaybackPanel is the in-app player behind the play button, the open-music entry and the
        // state-0 control buttons; those handlers check for null until this runs.
        musicController = new PlaybackPanel(EQActivity.this, 2, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed and routed through the service, so the dial and label move with
        // them; other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                Log.e("onKeyDown", "==KEYCODE_VOLUME_UP");
                increaseVolume();

                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                Log.e("onKeyDown", "==KEYCODE_VOLUME_DOWN");
                decreaseVolume();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Raises the stream volume by one while it stays at or below the maximum. Example: 7 of 15
     * becomes 8, and the dial turns to 8 / 15 * 360 = 192 degrees.
     */
    public final void increaseVolume() {
        try {
            // An unbound service throws here and the empty catch below swallows it, as it does any
            // later failure.
            int v = equalizerService.getStreamVolume() + 1;
            if (v <= equalizerService.getMaxVolume()) {
                equalizerService.setSystemVolume(v);
                // The dial and the level arc get the same angle, and lastVolume is updated so a
                // following dial turn compares against the new step.
                volumeRotatView.setDegree(((float) (v) / (float) (equalizerService.getMaxVolume())) * 360);
                volumeRotatView.invalidate();
                if (v == 0) {
                    volumeRotatView.setRotatDrawableResource(R.drawable.volume_off);
                } else {
                    volumeRotatView.setRotatDrawableResource(R.drawable.volume);
                }

                volumeLevelView.setDegree(((float) (v) / (float) (equalizerService.getMaxVolume())) * 360);
                volumeText.setText(v + "");
                if (volumeText.getVisibility() == View.GONE) {
                    volumeText.setVisibility(View.VISIBLE);
                    Animation an = AnimationUtils.loadAnimation(EQActivity.this, R.anim.volume_tv_show);
                    volumeText.startAnimation(an);
                }
                cancelHideVolume();
                scheduleHideVolume();
                lastVolume = v;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Mirror of increaseVolume that stops at 0, where the dial shows the off image.
     */
    public final void decreaseVolume() {
        try {
            int v = equalizerService.getStreamVolume() - 1;
            if (v >= 0) {
                equalizerService.setSystemVolume(v);
                volumeRotatView.setDegree(((float) (v) / (float) (equalizerService.getMaxVolume())) * 360);
                volumeRotatView.invalidate();
                if (v == 0) {
                    volumeRotatView.setRotatDrawableResource(R.drawable.volume_off);
                } else {
                    volumeRotatView.setRotatDrawableResource(R.drawable.volume);
                }

                volumeLevelView.setDegree(((float) (v) / (float) (equalizerService.getMaxVolume())) * 360);
                volumeText.setText(v + "");
                if (volumeText.getVisibility() == View.GONE) {
                    volumeText.setVisibility(View.VISIBLE);
                    Animation an = AnimationUtils.loadAnimation(EQActivity.this, R.anim.volume_tv_show);
                    volumeText.startAnimation(an);
                }
                cancelHideVolume();
                scheduleHideVolume();
                lastVolume = v;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Callers cancel first and then schedule, so at most one hide message is pending.
     */
    public void scheduleHideVolume() {
        hideVolumeHandler.sendEmptyMessageDelayed(1, 1000);
    }

    public void cancelHideVolume() {
        hideVolumeHandler.removeMessages(1);
    }

    /**
     * The fade-out starts and the view becomes GONE in the same call.
     */
    public final void hideVolumeText() {
        if (volumeText.getVisibility() == View.VISIBLE) {
            Animation an = AnimationUtils.loadAnimation(EQActivity.this, R.anim.volume_tv_dismis);
            volumeText.startAnimation(an);
            volumeText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        // MobclickAgent's pause pairs with its resume call in onResume.
        super.onPause();
        MobclickAgent.onPause(this);
        // When finishing, the visualizer is told so and then dropped, and later visualizer calls
        // become no-ops through their null checks.
        if (visualizerManager != null) {
            visualizerManager.onPause(isFinishing());
            if (isFinishing()) {
                visualizerManager = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Ads are torn down before caches, receivers and the service binding.
        if (adView != null) {
            adView.destroy();
        }
        if (bottomAdContainer != null) {
            bottomAdContainer.removeAllViews();
            bottomAdContainer = null;
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }
        // CacheCleaner and ResourceReleaser are static helpers called with no arguments.
        CacheCleaner.clear();
        ResourceReleaser.release();

        // playerStateReceiver is nulled after unregistering, so a second pass would not unregister
        // it again.
        if (playerStateReceiver != null) {
            // 解绑定
            unregisterReceiver(playerStateReceiver);
            playerStateReceiver = null;
        }
        // uiReady is cleared before unbinding, which turns off haptics and band writes in any late
        // callback.
        uiReady = false;
        ServiceBinder.unbind(serviceTicket);
        unregisterReceiver(eqStateReceiver);
        PromotionHelper.destroy();
        super.onDestroy();
    }

    /**
     * Shown when reverb is tapped while AppConstants.isPaid is false. Both buttons use this
     * activity as listener, and onClick tells them apart by reference.
     */
    public final void showPayDialog() {
        payDialog = new AlertDialog.Builder(this).create();
        payDialog.setCanceledOnTouchOutside(false);
        payDialog.show();
        Window window = payDialog.getWindow();
        payDialogView = LayoutInflater.from(this).inflate(R.layout.get_pay, null);
        window.setContentView(payDialogView);
        payNegativeButton = payDialogView.findViewById(R.id.negativeButton);
        payPositiveButton = payDialogView.findViewById(R.id.positiveButton);
        payNegativeButton.setOnClickListener(this);
        payPositiveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Pay dialog buttons are checked first; their fields stay null until showPayDialog runs,
        // and a clicked view is never null, so they cannot match before then.
        if (v == payNegativeButton) {
            payDialog.cancel();
            return;
        } else if (v == payPositiveButton) {
            // The positive button targets the store app's launch intent with ACTION_VIEW; if that
            // throws, for example when the store app is absent and the intent is null, a plain
            // ACTION_VIEW on the same URI is tried.
            try {
                Uri uri = Uri.parse("market://details?id=music.volume.equalizer.bassbooster.virtualizer.pay");
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.android.vending").setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            } catch (Exception e) {
                // If the fallback also fails, only the stack trace is printed.
                try {
                    Uri uri = Uri.parse("market://details?id=music.volume.equalizer.bassbooster.virtualizer.pay");
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // The analytics event is recorded whether or not a store screen opened.
            MobclickAgent.onEvent(this, "getpay");
            return;
        }
        // eqButton and backButton go through AdManager.tryAccess. When it returns true the switch
        // is left to the callback; when false the code falls through to the direct
        // switchPanelAnimated call at the end.
        if (v == eqButton) {
            if (AdManager.getInstance().tryAccess(new AccessCallback() {

                @Override
                public void onAccess() {
                    switchPanelAnimated(eqButton);
                }
            })) {
                return;
            }
        } else if (v == settingsButton) {
            // Settings always returns from this branch: through the callback when tryAccess
            // returns true, otherwise started directly, both with request code 209.
            if (AdManager.getInstance().tryAccess(new AccessCallback() {

                @Override
                public void onAccess() {
                    startActivityForResult(new Intent(EQActivity.this, Settings2Activity.class), 209);
                }
            })) {
                return;
            }
            startActivityForResult(new Intent(EQActivity.this, Settings2Activity.class), 209);
            return;
        } else if (v == closeButton) {
            // Close behaves like back, so it goes through the marquee back handling.
            onBackPressed();
            return;
        } else if (v == backButton) {
            if (AdManager.getInstance().tryAccess(new AccessCallback() {

                @Override
                public void onAccess() {
                    switchPanelAnimated(backButton);
                }
            })) {
                return;
            }
        } else if (v == eqOnOffButton) {
            // 关闭/开启均衡器
            if (vibrationEnabled && uiReady) {
                vibrator.vibrate(new long[]{0, 30}, -1);
            }
            // The toggle reads the current state and writes the opposite. This handler restyles
            // nothing; eqStateReceiver does that on ACTION_UPDATE_UI.
            try {
                if (equalizerService != null) {
                    boolean isEnable = equalizerService.isEqEnabled();
                    equalizerService.setEqOn(!isEnable);
                }

            } catch (RemoteException e1) {
                e1.printStackTrace();
            }

            return;
        } else {
            if (v == presetLayout) {
                // 设置预设

                showPresetPopup();
                // showPresetPopup has just installed a new, unshown window, so this branch shows
                // it as a drop-down under the selector.
                if (!presetPopup.isShowing()) {
                    presetPopup.showAsDropDown(v, 0, 0);
                } else {
                    presetPopup.dismiss();
                }
                return;
            } else if (v == reverbText) {
                // Unpaid users get the pay dialog instead of the reverb list.
                if (!AppConstants.isPaid) {
                    showPayDialog();
                    return;
                }
                showReverbPopup();
                if (!reverbPopup.isShowing()) {
                    reverbPopup.showAsDropDown(reverbText, 0, 0);
                } else {
                    reverbPopup.dismiss();
                }
                return;

            } else if (v == playButton) {
                // The large play button and the open-music entry both toggle the in-app player.
                if (musicController == null) {
                    return;
                }
                musicController.togglePlay();
                return;

            } else if (v == openMusicLayout) {
                if (musicController == null) {
                    return;
                }
                musicController.togglePlay();
                return;

            } else if (v == trackLayout) {
                if (musicController == null) {
                    return;
                }
                // The track area opens the player's playback screen instead of toggling.
                musicController.openPlayback();
                return;
            }
        }
        // Reached by eqButton or backButton after tryAccess returned false, and by any unmatched
        // view, for which switchPanelAnimated does nothing.
        switchPanelAnimated(v);
    }

    @Override
    public void onBackPressed() {
        // Back goes through MarqueeAnimator.handleBackPressed with the first marquee view;
        // PromotionHelper.exit runs only when that helper calls the callback.
        MarqueeAnimator.handleBackPressed(this, marqueeView1, new MarqueeAnimator.BackPressedCallback() {

            @Override
            public void onBackPressed() {
                PromotionHelper.exit(EQActivity.this);
            }
        });
    }

    public final void initAds() {
        // Paid builds show the default promotion and hide the promotion icon, skipping every ad
        // request below.
        if (AppConstants.isPaid) {
            PromotionHelper.showDefault(this);
            findViewById(R.id.promotion_icon).setVisibility(View.GONE);
            return;
        }
        // Unpaid builds load the app list, request promotion ads with this activity as the
        // listener, and make the promotion visible.
        PromotionHelper.loadAppList(this, "/MediaAppList.xml");
        PromotionHelper.requestAds(this, this);
        PromotionHelper.setPromotionVisible(this, true);
        findViewById(R.id.promotion_icon).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(EQActivity.this, GiftActivity.class));
            }
        });
        // With the ad-free state the promotion icon stays wired but no ad is loaded.
        if (PromotionHelper.isAdFree(this)) {
            return;
        }
        // AdManager loads only if it has not already, with the arguments 4 and false.
        if (!AdManager.getInstance().isLoaded()) {
            AdManager.getInstance().load(this, 4, false);
        }
        // The banner is shown only when NativeAdLoader returns a container, which is then added to
        // adContainer; onDestroy destroys adView and empties both containers.
        bottomAdContainer = NativeAdLoader.instance.load(this);
        if (bottomAdContainer != null) {
            adContainer.addView(bottomAdContainer);
            adView = AdManager.getInstance().showBanner(this, bottomAdContainer);
        }
    }

    // 服务已连接且窗口已获得焦点后，用服务中的状态刷新界面
    public final void refreshUiFromService() {
        // Whichever of onServiceConnected and onWindowFocusChanged comes second triggers the load;
        // the first one returns here.
        if (!serviceConnected || !windowFocused) {
            return;
        }
        // Clearing the flag before the work means a later focus change does not reload until the
        // service connects again.
        serviceConnected = false;
        try {
            // Track labels are compared against the service's song name and artist only while
            // music is active.
            if (audioManager != null && audioManager.isMusicActive()) {
                // 播放信息 start
                MusicPlayerMonitor.Companion.compareSongInfo(trackNameText,
                        equalizerService.getSongName(),
                        trackArtistText,
                        equalizerService.getArtist());
                // 播放信息 end
            }
            // Sets the static firstStart flag on EQService to false.
            EQService.firstStart = false;
            // The background arcs are set to a full circle before the level arcs are filled.
            bassLevelBgView.setDegree(360);
            virtualizerLevelBgView.setDegree(360);
            // 显示界面控件信息
            seekBar1.setInitDbValue(equalizerService.getBandLevel(0));
            seekBar2.setInitDbValue(equalizerService.getBandLevel(1));
            seekBar3.setInitDbValue(equalizerService.getBandLevel(2));
            seekBar4.setInitDbValue(equalizerService.getBandLevel(3));
            seekBar5.setInitDbValue(equalizerService.getBandLevel(4));

            // 显示预设名称
            presetText.setText(R.string.coocent_custom);
            // The custom name is pushed to the service first; a matching preset found below then
            // replaces it.
            currentPresetName = getString(R.string.coocent_custom);
            if (equalizerService != null) {
                equalizerService.setPresetName(currentPresetName);
            }
            presetCustom = true;

            // Each preset is checked band by band with fresh service reads; the first preset that
            // matches all five bands wins and ends the loop.
            for (int i = 0; i < presets.size(); i++) {
                if (this.equalizerService.getBandLevel(0) == presets.get(i).getLevel0())
                    if (this.equalizerService.getBandLevel(1) == presets.get(i).getLevel1())
                        if (this.equalizerService.getBandLevel(2) == presets.get(i).getLevel2())
                            if (this.equalizerService.getBandLevel(3) == presets.get(i).getLevel3())
                                if (this.equalizerService.getBandLevel(4) == presets.get(i).getLevel4()) {
                                    presetText.setText(presets.get(i).getName());

                                    currentPresetName = presets
                                            .get(i).getName();
                                    if (equalizerService != null) {
                                        equalizerService.setPresetName(currentPresetName);
                                    }
                                    presetCustom = false;
                                    break;
                                }

            }

            // 混响

            switch (equalizerService.getReverbPreset()) {
                // Inverse of the mapping in showReverbPopup: service preset 0 shows
                // reverbNames[6], and 1 to 6 show reverbNames[0] to [5]. Any other value leaves
                // the label as it was.
                case 0:
                    reverbText.setText(reverbNames[6]);
                    break;
                case 1:
                    reverbText.setText(reverbNames[0]);
                    break;
                case 2:
                    reverbText.setText(reverbNames[1]);
                    break;
                case 3:
                    reverbText.setText(reverbNames[2]);
                    break;
                case 4:
                    reverbText.setText(reverbNames[3]);
                    break;
                case 5:
                    reverbText.setText(reverbNames[4]);
                    break;
                case 6:
                    reverbText.setText(reverbNames[5]);
                    break;
            }

            // 音量
            float currentVolume = equalizerService.getStreamVolume();
            // The volume is read as a float so the angle division below stays in floating point.
            Log.e("volume", "currentVolume:" + currentVolume);
            // Example: volume 5 of 15 sets both the dial and the arc to 5 / 15 * 360 = 120
            // degrees. At zero only the drawable and the mute flag change.
            if (currentVolume > 0) {
                volumeRotatView.setRotatDrawableResource(R.drawable.volume);
                volumeRotatView.setDegree((currentVolume / (float) (equalizerService.getMaxVolume())) * 360);
                volumeLevelView.setDegree((currentVolume / (float) (equalizerService.getMaxVolume())) * 360);
                volumeMuted = false;
            } else {
                volumeRotatView.setRotatDrawableResource(R.drawable.volume_off);
                volumeMuted = true;
            }
            // The label shows the integer volume and lastVolume seeds the dial's change check.
            volumeText.setText((int) currentVolume + "");
            lastVolume = currentVolume;

            // 重低音
            float bass = equalizerService.getBassStrength();
            // Bass uses the same mapping as the receiver: 750 becomes 270 degrees on both the dial
            // and its arc.
            if (bass > 0) {
                bassRotatView.setRotatDrawableResource(R.drawable.bass);
            } else {
                bassRotatView.setRotatDrawableResource(R.drawable.bass_off);
            }
            bassRotatView.setDegree((bass / 1000) * 360);
            bassLevelView.setDegree((bass / 1000) * 360);
            lastBassStep = (((int) bass) / 1000) * 72;

            // 虚拟化
            float virtualizer = equalizerService.getVirtualizerStrength();
            // Virtualizer follows the same mapping and drawable choice as bass.
            if (virtualizer > 0) {
                virtualizerRotatView.setRotatDrawableResource(R.drawable.bass);
            } else {
                virtualizerRotatView.setRotatDrawableResource(R.drawable.bass_off);
            }
            virtualizerRotatView.setDegree((virtualizer / 1000) * 360);
            virtualizerLevelView.setDegree((virtualizer / 1000) * 360);
            lastVirtualizerStep = (((int) virtualizer) / 1000) * 72;

            // The enabled state styles the selectors, dials and label colours to match the
            // service.
            if (!equalizerService.isEqEnabled()) {
                seekBar1.setEnable(false);
                seekBar2.setEnable(false);
                seekBar3.setEnable(false);
                seekBar4.setEnable(false);
                seekBar5.setEnable(false);
                seekBar1.setEqEnable(false);
                seekBar2.setEqEnable(false);
                seekBar3.setEqEnable(false);
                seekBar4.setEqEnable(false);
                seekBar5.setEqEnable(false);
                presetText.setEnabled(false);
                reverbText.setEnabled(false);
                presetLayout.setEnabled(false);
                eqOnOffButton.setImageResource(R.drawable.eq_off);
                virtualizerRotatView.setEnabled(false);
                bassRotatView.setEnabled(false);

                bar1BottomText.setTextColor(Color.argb(128, 255, 255, 255));
                bar2BottomText.setTextColor(Color.argb(128, 255, 255, 255));
                bar3BottomText.setTextColor(Color.argb(128, 255, 255, 255));
                bar4BottomText.setTextColor(Color.argb(128, 255, 255, 255));
                bar5BottomText.setTextColor(Color.argb(128, 255, 255, 255));
                presetText.setTextColor(Color.rgb(99, 99, 99));
                reverbText.setTextColor(Color.rgb(99, 99, 99));

                bassLevelView.setImageResource(R.drawable.progress_bar_bg_off);
                virtualizerLevelView.setImageResource(R.drawable.progress_bar_bg_off);
            } else {
                presetText.setEnabled(true);
                reverbText.setEnabled(true);
                presetLayout.setEnabled(true);
                eqOnOffButton.setImageResource(R.drawable.eq_on);
                virtualizerRotatView.setEnabled(true);
                bassRotatView.setEnabled(true);

                presetText.setTextColor(Color.rgb(244, 244, 244));
                reverbText.setTextColor(Color.rgb(244, 244, 244));

                bar1BottomText.setTextColor(Color.rgb(255, 255, 255));
                bar2BottomText.setTextColor(Color.rgb(255, 255, 255));
                bar3BottomText.setTextColor(Color.rgb(255, 255, 255));
                bar4BottomText.setTextColor(Color.rgb(255, 255, 255));
                bar5BottomText.setTextColor(Color.rgb(255, 255, 255));

                bassLevelView.setImageResource(R.drawable.progress_bar_bg_on);
                virtualizerLevelView.setImageResource(R.drawable.progress_bar_bg_on);

            }
            // Panel choice: ACTION_ACTIVITY follows startFromNotification, the Volume action opens
            // the audio panel, the Bass action opens the equalizer panel, and any other launch
            // follows startEqualizerFirst.
            String action = getIntent().getAction();
            if (EQService.ACTION_ACTIVITY.equals(action)) {
                if (!startFromNotification) {
                    if (equalizerLayout.getVisibility() == View.VISIBLE) {
                        equalizerLayout.setVisibility(View.INVISIBLE);
                        audioLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (equalizerLayout.getVisibility() != View.VISIBLE) {
                        if (visualizerManager != null) {
                            visualizerManager.hideVisuzlizer();
                        }
                        equalizerLayout.setVisibility(View.VISIBLE);
                        audioLayout.setVisibility(View.INVISIBLE);
                    }
                }
            } else if ((AppConstants.PACKAGE_NAME + ".EQActivity.Volume").equals(action)) {
                // These actions are the package name plus a fixed suffix, compared with equals.
                equalizerLayout.setVisibility(View.INVISIBLE);
                audioLayout.setVisibility(View.VISIBLE);
            } else if ((AppConstants.PACKAGE_NAME + ".EQActivity.Bass").equals(action)) {
                // Each path that makes the equalizer panel visible hides the visualizer first.
                if (visualizerManager != null) {
                    visualizerManager.hideVisuzlizer();
                }
                equalizerLayout.setVisibility(View.VISIBLE);
                audioLayout.setVisibility(View.INVISIBLE);
            } else {
                // With startEqualizerFirst false the audio panel is shown; otherwise the equalizer
                // panel.
                if (!startEqualizerFirst) {
                    equalizerLayout.setVisibility(View.INVISIBLE);
                    audioLayout.setVisibility(View.VISIBLE);
                } else {
                    if (visualizerManager != null) {
                        visualizerManager.hideVisuzlizer();
                    }
                    equalizerLayout.setVisibility(View.VISIBLE);
                    audioLayout.setVisibility(View.INVISIBLE);
                }
            }
            // Reached only if nothing above threw; an exception leaves uiReady false and haptics
            // and band writes stay disabled.
            uiReady = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The marquee dialog resumes before the volume is read again.
        if (marqueeDialog != null) {
            marqueeDialog.resume();
        }
        try {
            // Re-reads the stream volume when a service is bound. At zero the dial and arc are
            // also reset to 0 degrees, and lastVolume is updated either way.
            if (equalizerService != null && volumeRotatView != null) {
                float currentVolume = equalizerService.getStreamVolume();
                if (currentVolume > 0) {
                    volumeRotatView.setRotatDrawableResource(R.drawable.volume);
                    volumeRotatView.setDegree((currentVolume / (float) (equalizerService.getMaxVolume())) * 360);
                    volumeLevelView.setDegree((currentVolume / (float) (equalizerService.getMaxVolume())) * 360);
                    volumeMuted = false;
                } else {
                    volumeRotatView.setDegree(0);
                    volumeRotatView.setRotatDrawableResource(R.drawable.volume_off);
                    volumeLevelView.setDegree(0);
                    volumeMuted = true;
                }
                volumeText.setText((int) currentVolume + "");
                lastVolume = currentVolume;
            }
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }

        // A non-null playButton means initView has run. Active music shows the control row with
        // the 03 image; inactive music only sets the 02 image.
        if (playButton != null) {
            if (audioManager.isMusicActive()) {
                applyMarqueeState(true);
                openMusicLayout.setVisibility(View.GONE);
                controlLayout.setVisibility(View.VISIBLE);
                controlPlayButton.setImageResource(R.drawable.playback_control_button03_selector);

            } else {
                applyMarqueeState(false);
                controlPlayButton.setImageResource(R.drawable.playback_control_button02_selector);
            }
        }
        try {
            // Promotion resume, the analytics resume and an optional promotion dialog share one
            // try, so a failure in one skips the rest.
            PromotionHelper.resume(this);
            MobclickAgent.onResume(this);
            if (PromotionHelper.shouldShow()) {
                PromotionHelper.showDialog(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keeps the cached preference flags in step with the settings screen; the key is compared
        // first and the value then reread from prefs.
        if ("enable_vibration".equals(key)) {
            vibrationEnabled = prefs.getBoolean("enable_vibration", true);
        } else if ("start_equalizer_from_notification".equals(key)) {
            startFromNotification = prefs.getBoolean("start_equalizer_from_notification", false);
        } else if ("start_equalizer_first".equals(key)) {
            startEqualizerFirst = prefs.getBoolean("start_equalizer_first", false);
        } else if ("auto_start_on_boot".equals(key)) {
            prefs.getBoolean("auto_start_on_boot", false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // PromotionHelper.start failures are logged and do not stop onStart.
            PromotionHelper.start(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Any focus change, gained or lost, sets the flag and retries the load.
        windowFocused = true;
        refreshUiFromService();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        // Permission results are forwarded to the visualizer while it exists.
        if (visualizerManager != null) {
            visualizerManager.onRequestPermissionsResult(requestCode, permissions, grantResult);
        }
    }

    public final void showSeekBarStyle() {
        // Builds a SeekBarStyle with the accent colour for track and fill, a rounded track, on and
        // off backgrounds and buttons, and a dark grey background, with animation off.
        SeekBarStyle.Builder builder = new SeekBarStyle.Builder();
        builder.setTrackColor(getResources().getColor(com.coocent.visualizerlib.R.color.colorAccent));
        builder.setFillColor(getResources().getColor(com.coocent.visualizerlib.R.color.colorAccent));
        builder.setRounded(true);
        builder.setBgOffRes(R.drawable.seekbar_bg_off);
        builder.setBgOffSecondaryRes(R.drawable.seekbar_bg_off);
        builder.setBgOnRes(R.drawable.seekbar_bg_on);
        builder.setThumbRes(R.drawable.thumb);
        // Each thumb drawable is rotated by -90 degrees at scale 1 on both axes.
        builder.setThumbDrawable(SeekBarStyle.rotatedDrawable(this, R.drawable.thumb, -90, 1f, 1f));
        builder.setThumbOnDrawable(SeekBarStyle.rotatedDrawable(this, R.drawable.thumb_on, -90, 1f, 1f));
        builder.setThumbOffDrawable(SeekBarStyle.rotatedDrawable(this, R.drawable.thumb_off, -90, 1f, 1f));
        builder.setOnRes(R.drawable.desktop_1and1_button02_on);
        builder.setOffRes(R.drawable.desktop_1and1_button02_off);
        builder.setOnSecondaryRes(R.drawable.desktop_1and1_button02_on);
        builder.setOffSecondaryRes(R.drawable.desktop_1and1_button02_off);
        builder.setBgColor(Color.parseColor("#444444"));
        builder.setAnimationEnabled(false);
        builder.build();
    }

    /**
     * Saves the current band levels as a new numbered user preset. The number is the first
     * position i, counted from 1, whose name is not User preset i: names User preset 1, User
     * preset 2, Rock give User preset 3, and when all names match, size + 1 is used.
     */
    static class SavePresetButtonListener implements View.OnClickListener {
        private final EQActivity activity;

        SavePresetButtonListener(EQActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            List<EqPreset> presets = activity.presets;
            // Nothing is saved without a loaded list or a bound service.
            if (presets == null || activity.equalizerService == null) {
                return;
            }

            int i;
            // The loop stops at the first name that breaks the numbering, so i ends between 0 and
            // the list size.
            for (i = 0; i < presets.size(); i++) {
                if (presets.get(i).getName().equals("User preset " + (i + 1)))
                    continue;
                break;
            }

            try {
                // Levels come from the service, not from the bars.
                EqPreset preset = new EqPreset(activity, activity.equalizerService
                        .getBandLevel(0), activity.equalizerService
                        .getBandLevel(1), activity.equalizerService
                        .getBandLevel(2), activity.equalizerService
                        .getBandLevel(3), activity.equalizerService
                        .getBandLevel(4),
                        "User preset " + (i + 1));
                activity.presetManager.savePreset(preset);
                // After saving, the list is reloaded, then the label, currentPresetName and the
                // service all take the new name.
                activity.presets = activity.presetManager.loadPresets();

                activity.presetText.setText("User preset " + (i + 1));
                activity.currentPresetName = "User preset " + (i + 1);
                activity.equalizerService.setPresetName(activity.currentPresetName);
            } catch (RemoteException e) {
                e.printStackTrace();
                return;
            }
            // A failed remote call returns before this point, leaving presetCustom set and the
            // popup open.
            activity.presetCustom = false;
            if (activity.presetPopup.isShowing()) {
                activity.presetPopup.dismiss();
            }
        }
    }
}
