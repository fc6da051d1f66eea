package unnamed;

/**
 * Switches that choose how the effects are built and whether the player workarounds apply.
 */
public final class ConfigManager {
    public static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * True builds a plain Equalizer in createEffects; false uses DynamicsProcessing.
     */
    public boolean legacyMode = false;
    /**
     * Enables the workaround for players that report playing while stopping.
     */
    public boolean enabled = true;

    public ConfigManager getInstance() {
        return this;
    }

    public boolean isLegacyMode() {
        return legacyMode;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
