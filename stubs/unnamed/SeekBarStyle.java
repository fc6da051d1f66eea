// Stand-in for the marquee library's seek bar style: holds the values it is built with.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Styles nothing. The builder only stores each value, and build() hands that same builder to the
 * style, so setter calls made after build still show through values.
 */
public class SeekBarStyle {

    public final Builder values;

    public SeekBarStyle(Builder values) {
        this.values = values;
    }

    /**
     * The image id turned by degrees and scaled by scaleX, scaleY.
     */
    public static Drawable rotatedDrawable(Context context, int id, float degrees, float scaleX, float scaleY) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        matrix.postScale(scaleX, scaleY);
        // Rotation comes before scaling, so scaleX and scaleY act on the rotated image's axes.
        return new BitmapDrawable(context.getResources(),
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    public static class Builder {
        public int trackColor, fillColor, bgColor;
        public boolean rounded, animationEnabled;
        public int bgOffRes, bgOffSecondaryRes, bgOnRes, thumbRes, onRes, offRes, onSecondaryRes, offSecondaryRes;
        public Drawable thumbDrawable, thumbOnDrawable, thumbOffDrawable;

        public void setTrackColor(int color) {
            trackColor = color;
        }

        public void setFillColor(int color) {
            fillColor = color;
        }

        public void setBgColor(int color) {
            bgColor = color;
        }

        public void setRounded(boolean rounded) {
            this.rounded = rounded;
        }

        public void setAnimationEnabled(boolean enabled) {
            animationEnabled = enabled;
        }

        public void setBgOffRes(int id) {
            bgOffRes = id;
        }

        public void setBgOffSecondaryRes(int id) {
            bgOffSecondaryRes = id;
        }

        public void setBgOnRes(int id) {
            bgOnRes = id;
        }

        public void setThumbRes(int id) {
            thumbRes = id;
        }

        public void setOnRes(int id) {
            onRes = id;
        }

        public void setOffRes(int id) {
            offRes = id;
        }

        public void setOnSecondaryRes(int id) {
            onSecondaryRes = id;
        }

        public void setOffSecondaryRes(int id) {
            offSecondaryRes = id;
        }

        public void setThumbDrawable(Drawable drawable) {
            thumbDrawable = drawable;
        }

        public void setThumbOnDrawable(Drawable drawable) {
            thumbOnDrawable = drawable;
        }

        public void setThumbOffDrawable(Drawable drawable) {
            thumbOffDrawable = drawable;
        }

        public SeekBarStyle build() {
            return new SeekBarStyle(this);
        }
    }
}
