// Stand-in for the maker's promotion SDK (app list, gift wall, exit dialog): an unpaid user who is
// not ad-free, with nothing to promote.
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public class PromotionHelper {

    public static void cacheAds(ArrayList<AdItem> ads) {
    }

    public static void refreshPromotion(Activity activity) {
    }

    public static boolean isAdFree(Context context) {
        return false;
    }

    public static void showDefault(Activity activity) {
    }

    public static void loadAppList(Activity activity, String path) {
    }

    /**
     * Would call listener back with the loaded list; there is none.
     */
    public static void requestAds(Activity activity, OnAdsLoadedListener listener) {
    }

    public static void setPromotionVisible(Activity activity, boolean visible) {
    }

    public static void destroy() {
    }

    public static void resume(Activity activity) {
    }

    public static void start(Activity activity) {
    }

    public static boolean shouldShow() {
        return false;
    }

    public static void showDialog(Activity activity) {
    }

    /**
     * Closes the screen; there is no exit promotion to show first.
     */
    public static void exit(Activity activity) {
        activity.finish();
    }
}
