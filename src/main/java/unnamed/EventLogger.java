/*
 * Writes each event as one debug line under the tag "EventLogger".
 */
package unnamed;

import android.util.Log;

public final class EventLogger {
    public static void logEvent(String event) {
        Log.d("EventLogger", event);
    }
}
