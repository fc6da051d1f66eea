// Stand-in for the player library's controller (not android.widget.MediaController).
package unnamed;

public interface MediaController {
    /** Redraws the controls from the player's current state. */
    void refresh();
}
