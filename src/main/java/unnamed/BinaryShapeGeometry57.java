/*
 * Builds a no-smoking sign: an even-odd ring of thickness a, made the same way as the donut, then
 * a diagonal bar polygon across the hole.
 */
package unnamed;

import android.graphics.Path;

import static unnamed.BinaryShapeOutlines.*;

/** Geometry of binary shape type 57: no-smoking sign. */
public class BinaryShapeGeometry57 extends BinaryShapeGeometry {

    public BinaryShapeGeometry57() {
        super(2700);
    }

    @Override
    protected void buildPaths(float l, float t, float w, float h) {
        // ri is the inner radius on the grid. d and n use the 45-degree factor 0.7071 to give the
        // bar's half-length and half-thickness. With a = 2700, ri = 8100, d ≈ 5727.5 and n ≈
        // 954.6.
        float a = getAdjustment(0), ri = 10800 - a, d = 0.7071f * ri, n = 0.7071f * a / 2;
        begin();
        oval(l, t, l + w, t + h);
        oval(l + a * w / SIZE, t + a * h / SIZE, l + w - a * w / SIZE, t + h - a * h / SIZE);
        end();
        getPath(getPathCount() - 1).setFillType(Path.FillType.EVEN_ODD);
        poly(this, l, t, w, h, 10800 - d + n, 10800 - d - n, 10800 + d + n, 10800 + d - n,
                10800 + d - n, 10800 + d + n, 10800 - d - n, 10800 - d + n);
    }
}
