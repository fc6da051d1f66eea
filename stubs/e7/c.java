// Stand-in for the notification compat builder (obfuscated as e7.c): hands each call to the platform's Notification.Builder.
package e7;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

public class c {
    public final Notification.Builder builder;

    /**
     * The channel id is used from Android O on; earlier versions have no channels.
     */
    @SuppressWarnings("deprecation")
    public c(Context context, String channelId) {
        builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
    }

    /** Sets the group key. */
    public c a(String group) {
        builder.setGroup(group);
        return this;
    }

    /** Whether the post time is shown. */
    public c a(boolean showWhen) {
        builder.setShowWhen(showWhen);
        return this;
    }

    /** Whether the notification is ongoing (cannot be swiped away). */
    public c b(boolean ongoing) {
        builder.setOngoing(ongoing);
        return this;
    }

    /** Sets the status bar icon. */
    public c a(int smallIcon) {
        builder.setSmallIcon(smallIcon);
        return this;
    }

    /** Sets the collapsed custom view. */
    public c b(RemoteViews contentView) {
        builder.setCustomContentView(contentView);
        return this;
    }

    /** Sets the expanded custom view. */
    public c a(RemoteViews bigContentView) {
        builder.setCustomBigContentView(bigContentView);
        return this;
    }

    /** Builds the notification. */
    public Notification a() {
        return builder.build();
    }
}
