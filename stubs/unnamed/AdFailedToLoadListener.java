// Stand-in for the ads runtime's ad-failed listener.
package unnamed;

public interface AdFailedToLoadListener {
    void onAdFailedToLoad(int errorCode);
}
