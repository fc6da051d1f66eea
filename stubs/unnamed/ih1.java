// Stand-in for the ads runtime's holder of three joined results.
package unnamed;

import org.json.JSONObject;

public final class ih1 {
    public final lh1 equalizer;
    public final JSONObject json;
    public final t80 settings;

    public ih1(lh1 equalizer, JSONObject json, t80 settings) {
        this.equalizer = equalizer;
        this.json = json;
        this.settings = settings;
    }
}
