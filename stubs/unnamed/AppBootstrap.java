// Stand-in for the promotion SDK's start-up setup: there is nothing to set up.
package unnamed;

import android.app.Activity;

public class AppBootstrap {

    public static final AppBootstrap instance = new AppBootstrap();

    public void init(Activity activity) {
    }
}
