// Stand-in for the UI components library's ShapePath (not android.graphics.Path): straight segments.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Path {
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public float startAngle;
    public float sweepAngle;
    /** Each segment as {fromX, fromY, toX, toY}. */
    public final List<float[]> segments = new ArrayList<>();

    /** Starts an empty path at (startX, startY). */
    public void reset(float startX, float startY, float startAngle, float sweepAngle) {
        this.startX = endX = startX;
        this.startY = endY = startY;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        segments.clear();
    }

    /** Adds a segment from the end point to (x, y), which becomes the end point. */
    public void lineTo(float x, float y) {
        segments.add(new float[] {endX, endY, x, y});
        endX = x;
        endY = y;
    }
}
