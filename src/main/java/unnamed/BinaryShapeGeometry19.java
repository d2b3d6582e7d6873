/*
 * Strokes an open arc of the ellipse inscribed in the box, between the angles stored in
 * adjustments 0 and 1 as degrees times 65536.
 */
package unnamed;

/** Geometry of binary shape type 19: arc. */
public class BinaryShapeGeometry19 extends BinaryShapeGeometry {

    public BinaryShapeGeometry19() {
        super(17694720, 0);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        // Java's % keeps the sign, so the code adds 360 and takes % again: start 270
        // (17694720/65536) and end 0 give (-270 + 360) % 360 = 90, and equal angles give 0, which
        // is drawn as a full 360.
        float start = getAdjustment(0) / 65536f, sweep = ((getAdjustment(1) / 65536f - start) % 360 + 360) % 360;
        double st = Math.toRadians(start);
        begin();
        moveTo(l + w / 2 + (float) (w / 2 * Math.cos(st)), t + h / 2 + (float) (h / 2 * Math.sin(st)));
        arcTo(w / 2, h / 2, start, sweep == 0 ? 360 : sweep);
        end(false, true, 1f);
    }
}
