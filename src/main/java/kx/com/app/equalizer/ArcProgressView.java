/*
 * Draws a pie-shaped slice of a bitmap, so more of the image shows as the sweep angle grows. The
 * bitmap becomes the paint's shader, placed at its own size in the middle of the view, and the arc
 * bounds are set to that same centred rectangle. Size changes and new images rebuild both, while
 * setDegree only redraws.
 */
package kx.com.app.equalizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import music.volume.equalizer.bassbooster.virtualizer.pay.R;

public class ArcProgressView extends View {

    public Paint paint;
    /**
     * Sweep angle in degrees, passed straight to drawArc; positive values sweep clockwise from the
     * bottom of the view, and 360 shows the whole image.
     */
    public float degree = 0;
    public Bitmap bitmap;
    public RectF arcBounds;
    public float viewWidth;
    public float viewHeight;

    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.volume_level);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcBounds = new RectF();
    }

    public final void updateShader() {

        if (bitmap == null) {
            return;
        }

        Matrix matrix = new Matrix();

        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();

        RectF bitmapRect = new RectF(0, 0, bitmapWidth, bitmapHeight);
        // Both rectangles have the bitmap's size, so the matrix is a pure translation: a 200x100
        // bitmap in a 400x300 view maps to (100,100)-(300,200).
        RectF viewRect = new RectF(viewWidth / 2 - bitmapWidth / 2,
                viewHeight / 2 - bitmapHeight / 2,
                viewWidth / 2 + bitmapWidth / 2,
                viewHeight / 2 + bitmapHeight / 2);
        matrix.setRectToRect(bitmapRect, viewRect, Matrix.ScaleToFit.CENTER);

        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        bitmapShader.setLocalMatrix(matrix);
        paint.setShader(bitmapShader);

        // The arc is drawn over the area the centred bitmap occupies
        matrix.mapRect(arcBounds, bitmapRect);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With useCenter true the arc closes through the centre as a wedge; before the first size
        // change the bounds are empty and the paint has no shader.
        canvas.drawArc(arcBounds, 90, degree, true, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;

        updateShader();
    }

    public void setDegree(float degree) {
        this.degree = degree;
        invalidate();
    }

    public void setImageResource(int id) {
        bitmap = BitmapFactory.decodeResource(getResources(), id);
        updateShader();
        postInvalidate();
    }
}
