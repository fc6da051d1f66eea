// Stand-in for the promotion SDK's cache cleanup: nothing is cached.
package unnamed;

public class CacheCleaner {

    public static void clear() {
    }
}
