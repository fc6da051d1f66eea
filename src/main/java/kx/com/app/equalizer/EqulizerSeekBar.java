package kx.com.app.equalizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import music.volume.equalizer.bassbooster.virtualizer.pay.R;

/**
 * Vertical slider for one equalizer band in whole dB, from MAX at the top to MIN at the bottom.
 * The thumb centre travels from half a thumb below the top to half a thumb above the bottom.
 */
public class EqulizerSeekBar extends View {

    public static final int MIN = -15;
    public static final int MAX = 15;

    public interface OnSeekBarChangeListener {
        /**
         * fromUser is true for drags; stepChanged is true when the drag moved to another whole dB.
         */
        void onProgressChanged(int value, boolean fromTouch, boolean doNotSavePreset, boolean stepChanged, boolean fromUser);

        void onStopTrackingTouch();
    }

    public int value = 0;
    /**
     * False refuses touches; see setEnable.
     */
    public boolean touchEnabled = true;
    public Bitmap trackOn, trackOff, thumbOn, thumbOff;
    public boolean eqEnabled = true;
    public OnSeekBarChangeListener listener;
    public final RectF rect = new RectF();

    public EqulizerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackOn = BitmapFactory.decodeResource(getResources(), R.drawable.seekbar_bg_on);
        trackOff = BitmapFactory.decodeResource(getResources(), R.drawable.seekbar_bg_off);
        thumbOn = BitmapFactory.decodeResource(getResources(), R.drawable.thumb_on);
        thumbOff = BitmapFactory.decodeResource(getResources(), R.drawable.thumb_off);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the value without a touch; the listener hears it with fromUser false.
     */
    public void setInitDbValue(int db) {
        int old = value;
        value = Math.max(MIN, Math.min(MAX, db));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(value, false, true, value != old, false);
        }
    }

    /**
     * Same as setInitDbValue; used when the service applies a preset.
     */
    public void setDBValue(int db) {
        setInitDbValue(db);
    }

    /**
     * Same as setInitDbValue; used when a preset is picked from the list.
     */
    public void setCurrentDBValue(int db) {
        setInitDbValue(db);
    }

    public void setEnable(boolean enable) {
        touchEnabled = enable;
    }

    /**
     * Switches between the on and off images.
     */
    public void setEqEnable(boolean enable) {
        eqEnabled = enable;
        invalidate();
    }

    public final float thumbHeight() {
        Bitmap thumb = eqEnabled ? thumbOn : thumbOff;
        return thumb == null ? 0 : Math.min(thumb.getHeight(), getHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        Bitmap track = eqEnabled ? trackOn : trackOff;
        Bitmap thumb = eqEnabled ? thumbOn : thumbOff;
        float cx = getWidth() / 2f;
        if (track != null) {
            // Stretched to the full height at its own width.
            rect.set(cx - track.getWidth() / 2f, 0, cx + track.getWidth() / 2f, getHeight());
            canvas.drawBitmap(track, null, rect, null);
        }
        if (thumb != null) {
            float th = thumbHeight();
            float cy = th / 2 + (getHeight() - th) * (MAX - value) / (MAX - MIN);
            rect.set(cx - thumb.getWidth() / 2f, cy - th / 2, cx + thumb.getWidth() / 2f, cy + th / 2);
            canvas.drawBitmap(thumb, null, rect, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Falls through: a press moves the thumb to the touch at once.
            case MotionEvent.ACTION_MOVE:
                float th = thumbHeight();
                float range = Math.max(1, getHeight() - th);
                int db = Math.round(MAX - (MAX - MIN) * (event.getY() - th / 2) / range);
                db = Math.max(MIN, Math.min(MAX, db));
                boolean stepChanged = db != value;
                value = db;
                invalidate();
                if (listener != null) {
                    listener.onProgressChanged(value, true, false, stepChanged, true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch();
                }
                break;
        }
        return true;
    }
}
