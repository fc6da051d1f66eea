package kx.com.app.equalizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dial whose knob image is drawn at natural size in the centre and turned by degree (0 to 360).
 * Like ArcProgressView, 0 points straight down and the angle grows clockwise.
 */
public class RotatView extends View {

    public interface OnChangeListener {
        void onRotate(float degree);

        void onStopTrackingTouch();
    }

    public Bitmap bitmap;
    public float degree = 0;
    public OnChangeListener listener;

    public RotatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotatDrawableResource(int id) {
        bitmap = BitmapFactory.decodeResource(getResources(), id);
        invalidate();
    }

    public void setDegree(float degree) {
        this.degree = Math.max(0, Math.min(360, degree));
        invalidate();
    }

    public float getDegree() {
        return degree;
    }

    /**
     * The turned share of a full turn, 0 to 1.
     */
    public float getDeta_degree() {
        return degree / 360f;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.save();
        canvas.rotate(degree, cx, cy);
        canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2f, cy - bitmap.getHeight() / 2f, null);
        canvas.restore();
    }

    /**
     * Runs after any OnTouchListener that returns false. A disabled dial does not turn.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Falls through: a press turns the dial to the touch at once.
            case MotionEvent.ACTION_MOVE:
                // atan2 on screen axes gives the clockwise angle from 3 o'clock; minus 90 measures
                // it from 6 o'clock.
                double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f,
                        event.getX() - getWidth() / 2f));
                float touch = (float) ((angle - 90 + 720) % 360);
                // A move across the bottom seam stops at the end the dial was near instead of
                // jumping to the other.
                if (event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(touch - degree) > 180) {
                    touch = degree > 180 ? 360 : 0;
                }
                setDegree(touch);
                if (listener != null) {
                    listener.onRotate(degree);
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
