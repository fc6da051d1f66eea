// Stand-in for the ad SDK's callback run once an interstitial ad has been shown.
package unnamed;

public interface AccessCallback {
    void onAccess();
}
