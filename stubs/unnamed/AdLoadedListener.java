// Stand-in for the ads runtime's ad-loaded listener.
package unnamed;

public interface AdLoadedListener {
    void onAdLoaded();
}
