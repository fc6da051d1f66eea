/*
 * Starts the given path at (0, angle*scale) via reset, then draws a line to the point at cutAngle
 * from vertical on a circle of radius angle*scale.
 */
package unnamed;

public class ArcShapePath extends PathBuilder {
    public float lastAngle = -1.0f;

    @Override
    public void addArc(Path path, float cutAngle, float angle, float scale) {
        path.reset(0.0f, angle * scale, 180.0f, 180.0f - cutAngle);
        double sin = Math.sin(Math.toRadians(cutAngle));
        path.lineTo((float) (scale * sin * angle), (float) (scale * Math.sin(Math.toRadians(90.0f - cutAngle)) * angle));
    }
}
