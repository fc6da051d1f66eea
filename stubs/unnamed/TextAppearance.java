// Stand-in for the UI components library's text appearance: font, size and colour for a TextPaint.
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextPaint;

public class TextAppearance {
    public final String fontFamily;
    public final int textStyle;
    public final float textSize;
    public final ColorStateList textColor;
    /** Loaded on first use. */
    public Typeface font;

    public TextAppearance(String fontFamily, int textStyle, float textSize, ColorStateList textColor) {
        this.fontFamily = fontFamily;
        this.textStyle = textStyle;
        this.textSize = textSize;
        this.textColor = textColor;
    }

    /** Applies the measure state (typeface and size); a font loaded here is reported to callback. */
    public void updateMeasureState(Context context, TextPaint paint, TextAppearanceFontCallback callback) {
        if (font == null) {
            font = Typeface.create(fontFamily, textStyle);
            callback.onFontRetrieved(font, false);
        }
        paint.setTypeface(font);
        paint.setTextSize(textSize);
    }

    /** Applies the measure state and the colour for paint.drawableState. */
    public void updateDrawState(Context context, TextPaint paint, TextAppearanceFontCallback callback) {
        updateMeasureState(context, paint, callback);
        paint.setColor(textColor.getColorForState(paint.drawableState, textColor.getDefaultColor()));
    }
}
