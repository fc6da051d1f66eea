// Stand-in for the promotion SDK's resource release: nothing is held.
package unnamed;

public class ResourceReleaser {

    public static void release() {
    }
}
