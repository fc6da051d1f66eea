/*
 * Measures text with one anti-aliased TextPaint and caches the last width until it is marked
 * dirty. setFontStyle installs a TextAppearance that configures the paint's measure and draw
 * state. Asynchronous font results come back through callback, which marks the cache dirty and
 * invalidates the TextStateCallback held in callbackRef. The weak reference does not keep that
 * callback reachable.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

public class TextMeasurer {

    /**
     * Starts true, so the first measureCachedWidth call measures. It is set true again by font
     * results, by setFontStyle and by setDirty.
     */
    public boolean dirty = true;

    public float cachedWidth;

    public TextAppearance fontStyle;

    public final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public final TextAppearanceFontCallback callback = new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrieved(final Typeface typeface, boolean mayBeFallback) {
            // A typeface that may be a fallback is ignored. Only a definitive font or a retrieval
            // failure invalidates the cached width.
            if (mayBeFallback) return;
            dirty = true;
            TextMeasurer.TextStateCallback refrencedCallback = callbackRef.get();
            if (refrencedCallback != null) refrencedCallback.invalidate();
        }

        @Override
        public void onFontRetrievalFailed(final int reason) {
            dirty = true;
            TextMeasurer.TextStateCallback refrencedCallback = callbackRef.get();
            if (refrencedCallback != null) refrencedCallback.invalidate();
        }
    };

    public WeakReference<TextStateCallback> callbackRef = new WeakReference<>(null);

    public TextMeasurer(TextStateCallback textStateCallback) {
        setCallback(textStateCallback);
    }


    public final float measureText(CharSequence text) {
        // A null text measures as 0 and has no other effect on the paint.
        if (text == null) return 0;
        return paint.measureText(text, 0, text.length());
    }

    public void setCallback(TextStateCallback clb) {
        this.callbackRef = new WeakReference<>(clb);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }


    /**
     * The cache depends only on dirty, not on the text. After one measurement, another string
     * returns the old width until something sets dirty. Example: measuring "abc" and then "abcdef"
     * returns the width of "abc" both times.
     */
    public float measureCachedWidth(String text) {
        if (!dirty) return cachedWidth;
        cachedWidth = measureText(text);
        dirty = false;
        return cachedWidth;
    }


    public TextAppearance getFontStyle() {
        return fontStyle;
    }

    /**
     * fontStyle starts null and is dereferenced directly, so setFontStyle must first have
     * installed a non-null style.
     */
    public void refreshFont(Context context) {
        fontStyle.updateDrawState(context, paint, callback);
    }

    /**
     * Passing the same style again returns at once. For a new style, the measure state is applied
     * first, the callback's drawable state is then copied into the paint, and the draw state is
     * applied last. Passing null clears fontStyle without touching the paint or dirty, but still
     * invalidates the callback and replays its current state through onStateChange.
     */
    public void setFontStyle(TextAppearance state, Context context) {
        if (fontStyle == state) return;
        fontStyle = state;
        if (state != null) {
            state.updateMeasureState(context, paint, callback);
            TextStateCallback refrencedCallback = callbackRef.get();
            if (refrencedCallback != null) {
                paint.drawableState = refrencedCallback.getState();
            }
            state.updateDrawState(context, paint, callback);
            dirty = true;
        }
        TextStateCallback refrencedCallback = callbackRef.get();
        if (refrencedCallback != null) {
            refrencedCallback.invalidate();
            refrencedCallback.onStateChange(refrencedCallback.getState());

        }
    }

    public TextPaint getPaint() {
        return paint;
    }

    public interface TextStateCallback {

        int[] getState();

        boolean onStateChange(final int[] currentState);

        void invalidate();
    }

}
