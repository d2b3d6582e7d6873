package unnamed;

/** Binary shape type 33: bent connector 2 (one elbow). */
public class BinaryConnectorGeometry33 extends BinaryConnectorGeometry {

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        polyline(l, t, l + w, t, l + w, t + h);
    }
}
