// Stand-in for the promotion SDK's listener for a loaded list of advertised apps.
package unnamed;

import java.util.ArrayList;

public interface OnAdsLoadedListener {
    boolean onAdListLoaded(ArrayList<AdItem> ads);
}
