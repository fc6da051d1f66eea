// Stand-in for the UI components library's edge treatment: draws one edge of a shape into a Path.
package unnamed;

public abstract class PathBuilder {
    /** Draws the edge into path, at angle cutAngle, with size angle times scale. */
    public abstract void addArc(Path path, float cutAngle, float angle, float scale);
}
