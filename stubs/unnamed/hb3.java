// Stand-in for the ads runtime's flags: each flag has a value type and a default.
package unnamed;

public final class hb3<T> {
    /** Whether ad-load results are passed on to the listener. */
    public static final hb3<Boolean> T2 = new hb3<>(true);
    /** How many ad-load results are passed on at most. */
    public static final hb3<Integer> U2 = new hb3<>(3);

    public final T defaultValue;

    public hb3(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}
