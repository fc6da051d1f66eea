package unnamed;

public class ArcShapePath extends PathBuilder {
    public float lastAngle = -1.0f;

    @Override
    public void addArc(Path path, float cutAngle, float angle, float scale) {
        path.reset(0.0f, angle * scale, 180.0f, 180.0f - cutAngle);
        double scaleValue = (double) scale;
        double angleValue = (double) angle;
        double sin = Math.sin(Math.toRadians((double) cutAngle));
        // The end point is (scale·angle·sin c, scale·angle·cos c); for example, c = 90 gives
        // (scale·angle, 0).
        path.lineTo((float) (scaleValue * sin * angleValue), (float) (scaleValue * Math.sin(Math.toRadians((double) (90.0f - cutAngle))) * angleValue));
    }
}
