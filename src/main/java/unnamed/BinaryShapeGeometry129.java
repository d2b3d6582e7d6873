package unnamed;

/** Binary shape type 129: flowchart offline storage (a downward triangle with a bar near its tip). */
public class BinaryShapeGeometry129 extends BinaryShapeGeometry {

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        BinaryShapeOutlines.poly(this, l, t, w, h, 0, 0, 21600, 0, 10800, 21600);
        BinaryShapeOutlines.line(this, l, t, w, h, 8640, 17280, 12960, 17280);
    }
}
