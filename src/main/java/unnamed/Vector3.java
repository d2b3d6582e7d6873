package unnamed;

import android.graphics.Rect;

/**
 * A vector of three components (x, y, z).
 */
public final class Vector3 {

    public final double[] components;

    public Vector3(double[] components) {
        if (components.length != 3) {
            throw new IllegalArgumentException("A Vector3 has 3 components, not " + components.length);
        }
        this.components = components;
    }

    /** The component at the index (0 x, 1 y, 2 z). */
    public float get(int index) {
        return (float) components[index];
    }

    /**
     * Projects the point onto the plane z = maxZ as seen by a viewer in front of the centre of
     * the bounds, whose field of view is the given angle (radians) across the width of the
     * bounds. Points further back (smaller z) move toward the centre.
     */
    public Vector3 project(double angle, double maxZ, Rect bounds) {
        double focalLength = (bounds.width() / 2.0) / Math.tan(angle / 2.0);
        double scale = focalLength / (focalLength + (maxZ - components[2]));
        double centerX = bounds.exactCenterX();
        double centerY = bounds.exactCenterY();
        return new Vector3(new double[] {
                centerX + (components[0] - centerX) * scale,
                centerY + (components[1] - centerY) * scale,
                components[2] });
    }
}
