/*
 * Builds a cloud callout as four closed paths on a 21600 grid. The first is a ring of ten
 * quadratic puffs. The other three are ovals whose centres step from the box centre toward the
 * point (a0, a1).
 */
package unnamed;

/** Binary shape type 106: cloud callout. */
public class BinaryShapeGeometry106 extends BinaryShapeGeometry {

    public BinaryShapeGeometry106() {
        // The defaults put the tail point at (1350, 25920), below the 21600 bottom of the grid.
        super(1350, 25920);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        float sx = w / 21600f, sy = h / 21600f;
        int a0 = getAdjustment(0), a1 = getAdjustment(1);
        begin();
        moveTo(l + 19980 * sx, t + 10800 * sy);
        // Control points such as 22920 and -1944 lie outside the 0 to 21600 grid, so the puffs
        // bulge past the box edges.
        quadTo(l + 22920 * sx, t + 14738 * sy, l + 18227 * sx, t + 15878 * sy);
        quadTo(l + 18291 * sx, t + 21110 * sy, l + 13637 * sx, t + 19017 * sy);
        quadTo(l + 10800 * sx, t + 23544 * sy, l + 7963 * sx, t + 19017 * sy);
        quadTo(l + 3309 * sx, t + 21110 * sy, l + 3373 * sx, t + 15878 * sy);
        quadTo(l + (-1320) * sx, t + 14738 * sy, l + 1620 * sx, t + 10800 * sy);
        quadTo(l + (-1320) * sx, t + 6862 * sy, l + 3373 * sx, t + 5722 * sy);
        quadTo(l + 3309 * sx, t + 490 * sy, l + 7963 * sx, t + 2583 * sy);
        quadTo(l + 10800 * sx, t + (-1944) * sy, l + 13637 * sx, t + 2583 * sy);
        quadTo(l + 18291 * sx, t + 490 * sy, l + 18227 * sx, t + 5722 * sy);
        quadTo(l + 22920 * sx, t + 6862 * sy, l + 19980 * sx, t + 10800 * sy);
        close();
        end();
        begin();
        // oval takes corner coordinates. The centre on each axis is 10800 + (a - 10800) * 0.95,
        // with a 500 inset on every side. With the defaults the centre is at about (1822.5,
        // 25164), below the box.
        oval(l + (10800 + (a0 - 10800) * 0.95f - 500) * sx, t + (10800 + (a1 - 10800) * 0.95f - 500) * sy, l + (10800 + (a0 - 10800) * 0.95f + 500) * sx, t + (10800 + (a1 - 10800) * 0.95f + 500) * sy);
        end();
        begin();
        // The middle bubble sits at 0.8 of the way toward the tail point, with half-size 900.
        oval(l + (10800 + (a0 - 10800) * 0.8f - 900) * sx, t + (10800 + (a1 - 10800) * 0.8f - 900) * sy, l + (10800 + (a0 - 10800) * 0.8f + 900) * sx, t + (10800 + (a1 - 10800) * 0.8f + 900) * sy);
        end();
        begin();
        // The largest bubble, half-size 1300, sits at 0.62 of the way, nearest the cloud.
        oval(l + (10800 + (a0 - 10800) * 0.62f - 1300) * sx, t + (10800 + (a1 - 10800) * 0.62f - 1300) * sy, l + (10800 + (a0 - 10800) * 0.62f + 1300) * sx, t + (10800 + (a1 - 10800) * 0.62f + 1300) * sy);
        end();
    }
}
