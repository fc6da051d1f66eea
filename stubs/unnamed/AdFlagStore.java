// Stand-in for the ads runtime's flag store: a flag answers its default until a value is set.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class AdFlagStore {
    public static final AdFlagStore store = new AdFlagStore();

    /** Values set over the defaults. */
    public final Map<AdFlag<?>, Object> values = new HashMap<>();

    public static AdFlagStore getInstance() {
        return store;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(AdFlag<T> flag) {
        return values.containsKey(flag) ? (T) values.get(flag) : flag.defaultValue;
    }
}
