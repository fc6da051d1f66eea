package unnamed;

public final class AppConstants {
    /**
     * The app's package, prefix of the activity's launch actions and of the service's broadcasts.
     */
    public static final String PACKAGE_NAME = "music.volume.equalizer.bassbooster.virtualizer.pay";
    /**
     * Whether enableEffects reapplies the saved reverb preset.
     */
    public static final boolean RESTORE_REVERB = true;
    /**
     * The purchase check behind the reverb list. Nothing in the app sets it.
     */
    public static boolean isPaid = false;
}
