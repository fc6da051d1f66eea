package unnamed;

/**
 * Holds the package of the player that last sent song info.
 */
public final class Broadcaster {
    public static final Broadcaster Companion = new Broadcaster();

    public String packageName = "";

    public Broadcaster getInstance() {
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
