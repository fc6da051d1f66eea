// Stand-in for the ad SDK's interstitial/banner manager: an unpaid user with no ads to show.
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

public class AdManager {

    public static final AdManager instance = new AdManager();

    public boolean loaded = false;

    public static AdManager getInstance() {
        return instance;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void load(Activity activity, int count, boolean force) {
        loaded = true;
    }

    public void refresh() {
    }

    /**
     * Returns true only when an ad is shown first and callback runs after it; with no ad to show
     * it returns false and the caller goes straight on.
     */
    public boolean tryAccess(AccessCallback callback) {
        return false;
    }

    /**
     * Adds an empty banner to container.
     */
    public AdView showBanner(Activity activity, ViewGroup container) {
        AdView adView = new AdView(activity);
        container.addView(adView);
        return adView;
    }
}
