/*
 * Draws the sun as nine subpaths: an ellipse inset by adjustment 0 on every side, then eight
 * triangular rays at 45-degree steps, with tips on the ellipse inscribed in the box.
 */
package unnamed;

/** Binary shape type 183: sun. */
public class BinaryShapeGeometry183 extends BinaryShapeGeometry {

    public BinaryShapeGeometry183() {
        super(5400);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        int a0 = getAdjustment(0);
        begin();
        oval(l + a0 * sx, t + a0 * sy, l + (21600 - a0) * sx, t + (21600 - a0) * sy);
        end();
        float cx = l + w / 2, cy = t + h / 2, rx = w / 2, ry = h / 2, inner = (10800 + a0) / 21600f;
        // Each ray's base corners sit ±9 degrees off its axis at fraction inner of the half-size;
        // with a0=5400, the disc reaches 0.5 of the half-size and the bases sit at 0.75.
        for (int i = 0; i < 8; i++) {
            double a = Math.toRadians(i * 45), da = Math.toRadians(9);
            begin();
            moveTo(cx + (float) (rx * Math.cos(a)), cy + (float) (ry * Math.sin(a)));
            lineTo(cx + (float) (rx * inner * Math.cos(a + da)), cy + (float) (ry * inner * Math.sin(a + da)));
            lineTo(cx + (float) (rx * inner * Math.cos(a - da)), cy + (float) (ry * inner * Math.sin(a - da)));
            close();
            end();
        }
    }
}
