// Stand-in for the ad SDK's native ad loader: there is never a native ad.
package unnamed;

import android.app.Activity;
import android.widget.LinearLayout;

public class NativeAdLoader {

    public static final NativeAdLoader instance = new NativeAdLoader();

    /**
     * Returns the container holding a native ad, or null when there is none.
     */
    public LinearLayout load(Activity activity) {
        return null;
    }
}
