// Stand-in for the marquee library's animator: shows the marquee views while music plays.
package unnamed;

import android.app.Activity;
import android.view.View;

import com.coocent.marquee.MarqueeSweepGradientView;

public class MarqueeAnimator {

    public interface BackPressedCallback {
        void onBackPressed();
    }

    /**
     * Shows the views while playing and hides them otherwise; a layout may lack them (null).
     * The last flag has no effect here.
     */
    public static void animate(Activity activity, MarqueeSweepGradientView[] views, boolean playing, boolean flag) {
        for (MarqueeSweepGradientView view : views) {
            if (view != null) {
                view.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public static void onActivityResult(Activity activity, int requestCode) {
    }

    /**
     * There is no marquee state to close first, so back goes straight to callback.
     */
    public static void handleBackPressed(Activity activity, View marqueeView, BackPressedCallback callback) {
        callback.onBackPressed();
    }
}
