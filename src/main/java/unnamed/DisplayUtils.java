/*
 * Converts density-independent pixels to whole screen pixels.
 */
package unnamed;

import android.content.Context;

public final class DisplayUtils {
    public static final DisplayUtils instance = new DisplayUtils();

    /**
     * For example, 10 dp at density 2.75 gives 27.5, which rounds to 28.
     */
    public int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
