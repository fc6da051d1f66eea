package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.TextView;

/**
 * Tells whether the notification shade is light or dark and whether a custom layout's texts read
 * on it.
 */
public final class NotificationThemeUtil {
    public static final Companion Companion = new Companion();

    public static final class Companion {

        public interface ThemeCallback {
            /** recolorText: the layout's own text colour does not read on a light background. */
            void onLightTheme(boolean recolorText);

            /** recolorText: the layout's own text colour does not read on a dark background. */
            void onDarkTheme(boolean recolorText);
        }

        /**
         * Light unless the system is in night mode. The layout is inflated and the colour of its
         * TextView textViewId is compared with that background; a contrast below 4.5:1 asks the
         * caller to recolour the texts.
         */
        public void detectTheme(Context context, int layoutId, int textViewId, ThemeCallback callback) {
            boolean dark = (context.getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            int background = dark ? Color.BLACK : Color.WHITE;
            TextView title = LayoutInflater.from(context).inflate(layoutId, null).findViewById(textViewId);
            boolean recolor = contrast(title.getCurrentTextColor(), background) < 4.5;
            if (dark) {
                callback.onDarkTheme(recolor);
            } else {
                callback.onLightTheme(recolor);
            }
        }

        /**
         * Draws the drawable at its own size into a new bitmap, tinted with tint when it is not
         * null.
         */
        public Bitmap loadBitmap(Context context, int drawableId, Integer tint) {
            Drawable drawable = context.getDrawable(drawableId);
            if (tint != null) {
                drawable = drawable.mutate();
                drawable.setTint(tint);
            }
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(new Canvas(bitmap));
            return bitmap;
        }

        /**
         * The WCAG contrast ratio of color (blended over background by its alpha) against
         * background.
         */
        private static double contrast(int color, int background) {
            float a = Color.alpha(color) / 255f;
            int shown = Color.rgb(Math.round(Color.red(color) * a + Color.red(background) * (1 - a)),
                    Math.round(Color.green(color) * a + Color.green(background) * (1 - a)),
                    Math.round(Color.blue(color) * a + Color.blue(background) * (1 - a)));
            double l1 = Color.luminance(shown);
            double l2 = Color.luminance(background);
            return (Math.max(l1, l2) + 0.05) / (Math.min(l1, l2) + 0.05);
        }
    }
}
