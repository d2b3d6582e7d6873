package unnamed;

/** Binary shape type 20: line. */
public class BinaryShapeGeometry20 extends BinaryShapeGeometry {

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        polyline(l, t, l + w, t + h);
    }
}
