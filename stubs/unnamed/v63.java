// Stand-in for the ads runtime's flag store: a flag answers its default until a value is set.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class v63 {
    public static final v63 store = new v63();

    /** Values set over the defaults. */
    public final Map<hb3<?>, Object> values = new HashMap<>();

    public static v63 e() {
        return store;
    }

    @SuppressWarnings("unchecked")
    public <T> T a(hb3<T> flag) {
        return values.containsKey(flag) ? (T) values.get(flag) : flag.defaultValue;
    }
}
