package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view half a turn about its vertical axis through (centerX, centerY). The first half
 * turns it edge-on (0 to 90 degrees); the second half comes back from the other edge (-90 to 0),
 * so the view ends unmirrored and the caller swaps panels past progress 0.5.
 */
public class FlipAnimation extends Animation {

    public interface FlipListener {
        /**
         * Progress runs from 0 to 1.
         */
        void onFlip(float progress);
    }

    public final float centerX, centerY;
    /**
     * Picks the turn direction.
     */
    public final boolean forward;
    public final Camera camera = new Camera();
    public FlipListener listener;

    public FlipAnimation(float centerX, float centerY, boolean forward) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.forward = forward;
        setDuration(500);
    }

    public void setFlipListener(FlipListener listener) {
        this.listener = listener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = interpolatedTime < 0.5f ? 180 * interpolatedTime : 180 * interpolatedTime - 180;
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(forward ? degrees : -degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        if (listener != null) {
            listener.onFlip(interpolatedTime);
        }
    }
}
