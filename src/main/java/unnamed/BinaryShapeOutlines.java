package unnamed;

/**
 * Outline helpers for the binary shape geometries ({@link BinaryShapeGeometry} subclasses): coordinates
 * are given in the binary shapes' 21600 by 21600 space and mapped onto the box (l, t, w, h).
 */
final class BinaryShapeOutlines {

    static final float SIZE = 21600f;

    private BinaryShapeOutlines() {
    }

    /** A closed, filled and stroked polygon. */
    static void poly(BinaryShapeGeometry g, float l, float t, float w, float h, float... c) {
        polyScaled(g, 1f, l, t, w, h, c);
    }

    /** A closed polygon filled with its colour scaled by colorScale (shaded faces). */
    static void polyScaled(BinaryShapeGeometry g, float colorScale, float l, float t, float w, float h, float... c) {
        g.begin();
        g.moveTo(l + c[0] * w / SIZE, t + c[1] * h / SIZE);
        for (int i = 2; i < c.length; i += 2) {
            g.lineTo(l + c[i] * w / SIZE, t + c[i + 1] * h / SIZE);
        }
        g.close();
        g.end(true, true, colorScale);
    }

    /** An open polyline that is only stroked. */
    static void line(BinaryShapeGeometry g, float l, float t, float w, float h, float... c) {
        g.begin();
        g.moveTo(l + c[0] * w / SIZE, t + c[1] * h / SIZE);
        for (int i = 2; i < c.length; i += 2) {
            g.lineTo(l + c[i] * w / SIZE, t + c[i + 1] * h / SIZE);
        }
        g.end(false, true, 1f);
    }

    /** A filled ellipse inside (x0, y0, x1, y1). */
    static void ellipse(BinaryShapeGeometry g, float colorScale, float l, float t, float w, float h,
            float x0, float y0, float x1, float y1) {
        g.begin();
        g.oval(l + x0 * w / SIZE, t + y0 * h / SIZE, l + x1 * w / SIZE, t + y1 * h / SIZE);
        g.end(true, true, colorScale);
    }

    /** A rectangle with corners rounded by radius (in pixels). */
    static void roundRect(BinaryShapeGeometry g, float l, float t, float r, float b, float radius) {
        g.begin();
        g.moveTo(l + radius, t);
        g.lineTo(r - radius, t);
        if (radius > 0) g.arcTo(radius, radius, 270, 90);
        g.lineTo(r, b - radius);
        if (radius > 0) g.arcTo(radius, radius, 0, 90);
        g.lineTo(l + radius, b);
        if (radius > 0) g.arcTo(radius, radius, 90, 90);
        g.lineTo(l, t + radius);
        if (radius > 0) g.arcTo(radius, radius, 180, 90);
        g.close();
        g.end();
    }

    /** A star with the given number of points; inner is the inner radius as a part of the outer. */
    static void star(BinaryShapeGeometry g, float l, float t, float w, float h, int points, float inner) {
        float[] c = new float[4 * points];
        for (int i = 0; i < 2 * points; i++) {
            double a = Math.toRadians(-90 + i * 180.0 / points);
            float k = i % 2 == 0 ? 1f : inner;
            c[2 * i] = SIZE / 2 + (float) (k * SIZE / 2 * Math.cos(a));
            c[2 * i + 1] = SIZE / 2 + (float) (k * SIZE / 2 * Math.sin(a));
        }
        poly(g, l, t, w, h, c);
    }

    /**
     * A callout: the text box (optionally with a border and an accent bar) and its leader line
     * through the points given by the adjust values (x, y pairs, from the line's far end to the box).
     */
    static void callout(BinaryShapeGeometry g, float l, float t, float w, float h, boolean border, boolean accent,
            int pointPairs) {
        g.begin();
        g.moveTo(l, t);
        g.lineTo(l + w, t);
        g.lineTo(l + w, t + h);
        g.lineTo(l, t + h);
        g.close();
        g.end(true, border, 1f);
        float[] c = new float[2 * pointPairs];
        for (int i = 0; i < c.length; i++) {
            c[i] = g.getAdjustment(i);
        }
        line(g, l, t, w, h, c);
        if (accent) {
            line(g, l, t, w, h, c[c.length - 2], 0, c[c.length - 2], SIZE);
        }
    }

    /** A wedge from the side of the box (in 21600 space) nearest to the tip (tipX, tipY) out to the tip. */
    static void wedge(BinaryShapeGeometry g, float l, float t, float w, float h, float tipX, float tipY) {
        if (Math.abs(tipY - SIZE / 2) >= Math.abs(tipX - SIZE / 2)) {
            float y = tipY > SIZE / 2 ? SIZE : 0, x0 = tipX > SIZE / 2 ? 12600 : 3600;
            poly(g, l, t, w, h, x0, y, x0 + 5400, y, tipX, tipY);
        } else {
            float x = tipX > SIZE / 2 ? SIZE : 0, y0 = tipY > SIZE / 2 ? 12600 : 3600;
            poly(g, l, t, w, h, x, y0, x, y0 + 5400, tipX, tipY);
        }
    }
}
