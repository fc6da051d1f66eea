package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import kx.com.app.equalizer.EQService;

/**
 * Binds a screen to EQService and undoes it.
 */
public final class ServiceBinder {

    /**
     * Returns null when the bind fails.
     */
    public static ServiceToken bind(Context context, ServiceConnection connection) {
        if (!context.bindService(new Intent(context, EQService.class), connection, Context.BIND_AUTO_CREATE)) {
            return null;
        }
        return new ServiceToken(context, connection);
    }

    public static void unbind(ServiceToken token) {
        if (token != null) {
            token.context.unbindService(token.connection);
        }
    }

    public static final class ServiceToken {
        public final Context context;
        public final ServiceConnection connection;

        public ServiceToken(Context context, ServiceConnection connection) {
            this.context = context;
            this.connection = connection;
        }
    }
}
