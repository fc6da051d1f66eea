// Stand-in for the ads runtime's ad-failed listener.
package unnamed;

public interface vx0 {
    void onAdFailedToLoad(int errorCode);
}
