// Stand-in for the player library's configuration.
package unnamed;

public class PlayerConfig {
    /** The player's state; ControllerBinder refreshes its controller only in state 2. */
    public int state;
}
