package unnamed;

/**
 * Told of player events in place of MusicPlayerMonitor's PlayerListener when one is given.
 */
public interface ServiceCallback {
    void onChanged();

    void onStateChanged(int audioSessionId);
}
