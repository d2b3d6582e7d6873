package unnamed;

/** Binary shape type 32: straight connector. */
public class BinaryConnectorGeometry32 extends BinaryConnectorGeometry {

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        polyline(l, t, l + w, t + h);
    }
}
