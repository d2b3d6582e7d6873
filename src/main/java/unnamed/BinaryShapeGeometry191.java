/*
 * Builds the help button from the shared frame, band and face subpaths, then adds a question-mark
 * hook as an open stroke and its dot as a separate oval, sized in multiples of k from the centre
 * 10800.
 */
package unnamed;

/** Binary shape type 191: action button help. */
public class BinaryShapeGeometry191 extends BinaryShapeGeometry {

    public BinaryShapeGeometry191() {
        super(1350);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        int a0 = getAdjustment(0);
        // k is three quarters of the face's half-size; a0=1350 gives k=7087.5.
        float k = (10800 - a0) * 0.75f;
        begin();
        moveTo(l, t);
        lineTo(l + w, t);
        lineTo(l + w, t + h);
        lineTo(l, t + h);
        close();
        end();
        begin();
        moveTo(l, t + h);
        lineTo(l + a0 * sx, t + (21600 - a0) * sy);
        lineTo(l + (21600 - a0) * sx, t + (21600 - a0) * sy);
        lineTo(l + w, t + h);
        close();
        end(true, true, 0.6f);
        begin();
        moveTo(l + w, t);
        lineTo(l + w, t + h);
        lineTo(l + (21600 - a0) * sx, t + (21600 - a0) * sy);
        lineTo(l + (21600 - a0) * sx, t + a0 * sy);
        close();
        end(true, true, 0.8f);
        begin();
        moveTo(l + a0 * sx, t + a0 * sy);
        lineTo(l + (21600 - a0) * sx, t + a0 * sy);
        lineTo(l + (21600 - a0) * sx, t + (21600 - a0) * sy);
        lineTo(l + a0 * sx, t + (21600 - a0) * sy);
        close();
        end();
        begin();
        // The hook starts at (-0.45k, -0.35k) from the centre, runs an arcTo of radius 0.45k and
        // sweep 270, then a line down to 0.3k below the centre.
        moveTo(l + (10800 - 0.45f * k) * sx, t + (10800 - 0.35f * k) * sy);
        arcTo(k * 0.45f * sx, k * 0.45f * sy, 180, 270);
        lineTo(l + 10800 * sx, t + (10800 + 0.3f * k) * sy);
        end(false, true, 1f);
        begin();
        // The dot is 0.24k across and sits 0.6k–0.84k below the centre, about 1701 units tall at
        // k=7087.5.
        oval(l + (10800 - 0.12f * k) * sx, t + (10800 + 0.6f * k) * sy, l + (10800 + 0.12f * k) * sx, t + (10800 + 0.84f * k) * sy);
        end(true, true, 0.5f);
    }
}
