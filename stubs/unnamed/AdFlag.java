// Stand-in for the ads runtime's flags: each flag has a value type and a default.
package unnamed;

public final class AdFlag<T> {
    /** Whether ad-load results are passed on to the listener. */
    public static final AdFlag<Boolean> REPORT_LOAD_RESULTS = new AdFlag<>(true);
    /** How many ad-load results are passed on at most. */
    public static final AdFlag<Integer> MAX_LOAD_RESULTS = new AdFlag<>(3);

    public final T defaultValue;

    public AdFlag(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}
