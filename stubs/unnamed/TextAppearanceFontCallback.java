// Stand-in for the UI components library's font callback.
package unnamed;

import android.graphics.Typeface;

public abstract class TextAppearanceFontCallback {
    /** A typeface was loaded; mayBeFallback marks one that may be replaced later. */
    public abstract void onFontRetrieved(Typeface typeface, boolean mayBeFallback);

    /** Loading the font failed for reason. */
    public abstract void onFontRetrievalFailed(int reason);
}
