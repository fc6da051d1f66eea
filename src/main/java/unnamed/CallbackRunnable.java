/*
 * Runnable that forwards to the wrapped ServiceCallback's onChanged when run, and does nothing if
 * the callback is null.
 */
package unnamed;

public final class CallbackRunnable implements Runnable {
   public final ServiceCallback callback;

   @Override
   public final void run() {
      ServiceCallback current = this.callback;
      if(current != null) {
         current.onChanged();
      }

   }

   public CallbackRunnable(ServiceCallback callback) {
      this.callback = callback;
   }
}
