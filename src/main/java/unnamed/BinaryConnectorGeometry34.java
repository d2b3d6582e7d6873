/*
 * Draws a horizontal, vertical, horizontal path whose vertical leg sits at an adjustable x.
 */
package unnamed;

/** Binary shape type 34: bent connector 3 (two elbows). */
public class BinaryConnectorGeometry34 extends BinaryConnectorGeometry {

    public BinaryConnectorGeometry34() {
        // 10800 out of 21600 puts the leg at mid-width.
        super(10800);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float x = l + w * fraction(0);
        polyline(l, t, x, t, x, t + h, l + w, t + h);
    }
}
