/*
 * Each action imitates one full press of a media key. The press goes to the system, which delivers
 * it to the app receiving media buttons.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * Media key presses, sent through AudioManager to the app that plays.
 */
public final class MediaButtonActions {
    public static final MediaButtonActions instance = new MediaButtonActions();

    /**
     * Play and pause share one key code, so calling this on a playing player pauses it.
     */
    public void play(Context context) {
        press(context, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    }

    public void previous(Context context) {
        press(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    public void next(Context context) {
        press(context, KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    public void press(Context context, int keyCode) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Sends a key-down and then a key-up with the same code. Together they make one complete
        // press instead of a key left held down.
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
