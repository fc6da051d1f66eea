/*
 * Holds a PlayerConfig and an optional MediaController; refreshController refreshes the controller
 * only when one is set and config.state equals 2.
 */
package unnamed;

public final class ControllerBinder {
   public PlayerConfig config;
   public MediaController controller;

   public final void refreshController() {
      if(this.controller != null) {
         // config must be non-null here once a controller has been set.
         if(this.config.state == 2) {
            MediaController current = this.controller;
            if(current != null) {
               current.refresh();
            }
         }

      }
   }

   public final void setController(MediaController controller) {
      this.controller = controller;
   }

   public ControllerBinder(PlayerConfig config) {
      this.config = config;
   }
}
