/*
 * Outlines a four-point star as an eight-vertex polygon that alternates edge midpoints with inner
 * corners set adjustment 0 in from each side. Raising adjustment 0 pulls the inner corners toward
 * the centre: 8100 leaves them 2700 units from it on each axis, and 10800 puts them on it.
 */
package unnamed;

/** Binary shape type 187: 4-point star. */
public class BinaryShapeGeometry187 extends BinaryShapeGeometry {

    public BinaryShapeGeometry187() {
        super(8100);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        int a0 = getAdjustment(0);
        begin();
        moveTo(l, t + 10800 * sy);
        lineTo(l + a0 * sx, t + a0 * sy);
        lineTo(l + 10800 * sx, t);
        lineTo(l + (21600 - a0) * sx, t + a0 * sy);
        lineTo(l + w, t + 10800 * sy);
        lineTo(l + (21600 - a0) * sx, t + (21600 - a0) * sy);
        lineTo(l + 10800 * sx, t + h);
        lineTo(l + a0 * sx, t + (21600 - a0) * sy);
        close();
        end();
    }
}
