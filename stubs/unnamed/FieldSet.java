// Stand-in for the protobuf lite runtime's FieldSet: field values keyed by descriptor.
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldSet<T> {
    public Map<T, Object> fields = new HashMap<>();
    public boolean immutable;

    /** Freezes the set: any later write to fields throws UnsupportedOperationException. */
    public void makeImmutable() {
        if (immutable) return;
        fields = Collections.unmodifiableMap(fields);
        immutable = true;
    }

    /** A mutable set holding the same values. */
    public FieldSet<T> copy() {
        FieldSet<T> set = new FieldSet<>();
        set.fields.putAll(fields);
        return set;
    }
}
