/*
 * Draws a heart as one closed path of two cubic curves that meet at the bottom centre and at a
 * notch a quarter of the way down the centre line.
 */
package unnamed;

/** Geometry of binary shape type 74: heart. */
public class BinaryShapeGeometry74 extends BinaryShapeGeometry {

    public BinaryShapeGeometry74() {
        super();
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float hc = l + w / 2;
        begin();
        moveTo(hc, t + h / 4);
        // Control points above the top edge and past the right side swell the right lobe; the next
        // curve mirrors them about hc.
        cubicTo(hc + w * 5 / 12, t - h / 3, l + w + w / 6, t + h / 3, hc, t + h);
        cubicTo(l - w / 6, t + h / 3, hc - w * 5 / 12, t - h / 3, hc, t + h / 4);
        close();
        end();
    }
}
