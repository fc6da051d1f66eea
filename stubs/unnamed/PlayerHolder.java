// Stand-in for the player library's holder of the update listener.
package unnamed;

public class PlayerHolder {
    public Listener listener;

    public static Listener getListener(PlayerHolder holder) {
        return holder.listener;
    }

    public interface Listener {
        void onUpdate(int index, int value);
    }
}
