/*
 * Builds a notched circular arrow as one closed path: an outer arc, an arrowhead, an inner arc
 * going back, and a notch at the tail. One adjustment sets the band thickness.
 */
package unnamed;

/** Binary shape type 100: notched circular arrow (a half-ring band with an arrowhead and a notched tail). */
public class BinaryShapeGeometry100 extends BinaryShapeGeometry {

    public BinaryShapeGeometry100() {
        super(5400);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        // d and dy are the band thickness in box units. With the default 5400, d = w / 4 and dy =
        // h / 4.
        float d = w * getAdjustment(0) / 21600f, dy = h * getAdjustment(0) / 21600f;
        // With the default d = w / 4, orx = 3w/8 and irx = w/8, so the band lies between those two
        // radii.
        float cx = l + w / 2, cy = t + h / 2, orx = w / 2 - d / 2, ory = h / 2 - dy / 2, irx = orx - d, iry = ory - dy;
        begin();
        moveTo(cx - orx, cy);
        arcTo(orx, ory, 180, 180);
        // The outer point of the head is cx + orx + d / 2, which with defaults is cx + w / 2, the
        // right edge. The later step back to cx + irx - d / 2 lands on cx.
        lineTo(cx + orx + d / 2, cy);
        lineTo(cx + (orx + irx) / 2, cy + dy);
        lineTo(cx + irx - d / 2, cy);
        lineTo(cx + irx, cy);
        arcTo(irx, iry, 0, -180);
        lineTo(cx - (orx + irx) / 2, cy - dy / 2);
        close();
        end();
    }
}
