/*
 * Turns a preset shape name into a ShapeGeometry that can draw its outline inside any box. create
 * wraps the name in a PresetGeometry, and its constructor hands the name's starting adjust values
 * from defaults to the ShapeGeometry base. buildPaths then receives the box's left, top, width and
 * height and switches on the name. Each shape emits one or more begin/end groups through the
 * inherited path calls. Most outlines are closed polygons built by polygonScaled, while arrows,
 * callouts, rounded rectangles and regular polygons use helpers that compute their points first.
 */
package unnamed;

/**
 * Builds the geometry of a preset shape (prstGeom) by its name. Adjust values are in 1/100000 of
 * the shape's shorter side (ss) unless noted, as in DrawingML. An unknown name gives a rectangle.
 */
public final class PresetGeometryFactory {

    private PresetGeometryFactory() {
    }

    /**
     * A null name is replaced by "rect"; any other name is kept as given, so an unrecognised one
     * gets an empty list from defaults and the default branch of buildPaths.
     */
    public static ShapeGeometry create(String name) {
        return new PresetGeometry(name != null ? name : "rect");
    }

    /**
     * Gives the starting adjust values per name: one for the single-handle shapes, two for the
     * four arrows and the two wedge callouts, three for the rounded callout, and an empty array
     * for every other name. buildPaths indexes adjustValues by these positions, so a branch that
     * reads index n needs at least n+1 values here.
     */
    private static int[] defaults(String name) {
        switch (name) {
            case "roundRect": case "triangle": case "hexagon": case "parallelogram": case "trapezoid":
            case "plus": case "can": case "cube": case "donut": case "flowChartAlternateProcess":
                // roundRect and flowChartAlternateProcess start at 16667 and triangle at 50000,
                // which puts its apex at mid-width; the other seven names in this case start at
                // 25000.
                return new int[] { "roundRect".equals(name) || "flowChartAlternateProcess".equals(name) ? 16667
                        : "triangle".equals(name) ? 50000 : 25000 };
            case "octagon":
                return new int[] { 29289 };
            case "chevron":
                return new int[] { 50000 };
            case "star5":
                return new int[] { 19098 };
            case "rightArrow": case "leftArrow": case "upArrow": case "downArrow":
                return new int[] { 50000, 50000 };
            case "wedgeRectCallout": case "wedgeEllipseCallout":
                // Both values are offsets from the centre in 1/100000 of width and height. For a
                // 120 by 80 box at the origin, the tip is at x = 60 - 25.0 = 35.0 and y = 40 + 50
                // = 90, which is below the bottom edge at 80.
                return new int[] { -20833, 62500 };
            case "wedgeRoundRectCallout":
                // The third value is the corner radius, read in callout as adj(2, ss).
                return new int[] { -20833, 62500, 16667 };
            default:
                return new int[0];
        }
    }

    /** A preset geometry; the outline is chosen by the preset name. */
    private static final class PresetGeometry extends ShapeGeometry {
        private final String name;

        PresetGeometry(String name) {
            super(defaults(name));
            this.name = name;
        }

        /**
         * Scales an adjust value by the shorter side; for example, 25000 with ss = 80 gives 20.
         */
        private float adj(int index, float ss) {
            return adjustValues[index] * ss / 100000f;
        }

        @Override
        protected void buildPaths(float l, float t, float w, float h) {
            // r and b are the right and bottom edges, hc and vc the centre, and ss the shorter
            // side; y grows downward, since b = t + h.
            float r = l + w, b = t + h, hc = l + w / 2, vc = t + h / 2, ss = Math.min(w, h);
            switch (name) {
                case "line":
                case "straightConnector1":
                    // A single open stroke from the top-left corner to the bottom-right corner,
                    // with no close() call.
                    begin(); moveTo(l, t); lineTo(r, b); end(false, true, 1f);
                    break;
                case "roundRect":
                case "flowChartAlternateProcess":
                    // The corner radius scales with the shorter side: 16667 with ss = 90 gives
                    // 15.0.
                    roundRect(l, t, r, b, adj(0, ss));
                    break;
                case "ellipse":
                case "flowChartConnector":
                    begin(); oval(l, t, r, b); end();
                    break;
                case "triangle":
                    // The apex x scales with the width, not with ss, so 50000 in a 200-wide box
                    // puts it at l + 100.
                    polygon(l + w * adjustValues[0] / 100000f, t, r, b, l, b);
                    break;
                case "rtTriangle":
                    polygon(l, t, r, b, l, b);
                    break;
                case "diamond":
                case "flowChartDecision":
                    // The four points are the midpoints of the box's edges.
                    polygon(hc, t, r, vc, hc, b, l, vc);
                    break;
                case "flowChartMerge":
                    polygon(l, t, r, t, hc, b);
                    break;
                case "flowChartExtract":
                    polygon(hc, t, r, b, l, b);
                    break;
                case "flowChartOfflineStorage":
                    polygon(l, t, r, t, hc, b);
                    // Below the shared downward triangle, a short bar at four fifths of the height
                    // runs from 2/5 to 3/5 of the width.
                    begin(); moveTo(l + w * 2 / 5, t + h * 4 / 5); lineTo(l + w * 3 / 5, t + h * 4 / 5); end(false, true, 1f);
                    break;
                case "parallelogram":
                case "flowChartInputOutput": {
                    // Only the parallelogram follows its adjust value: 25000 with w = 100 and h =
                    // 60 gives ss = 60 and an offset of 15. The flow-chart shape always slants by
                    // a fifth of the width.
                    float x = "parallelogram".equals(name) ? adj(0, ss) : w / 5;
                    polygon(l + x, t, r, t, r - x, b, l, b);
                    break;
                }
                case "trapezoid": {
                    float x = adj(0, ss);
                    // The top edge is inset by x at both ends while the bottom spans the full
                    // width.
                    polygon(l + x, t, r - x, t, r, b, l, b);
                    break;
                }
                case "flowChartManualOperation":
                    polygon(l, t, r, t, r - w / 5, b, l + w / 5, b);
                    break;
                case "flowChartManualInput":
                    // Only the top-left corner is lowered, by a fifth of the height, which slopes
                    // the top edge.
                    polygon(l, t + h / 5, r, t, r, b, l, b);
                    break;
                case "pentagon":
                    // Starting at -90 degrees places the first vertex at (hc, t), the top centre.
                    regular(5, hc, vc, w / 2, h / 2, -90);
                    break;
                case "hexagon": {
                    float x = adj(0, ss);
                    polygon(l + x, t, r - x, t, r, vc, r - x, b, l + x, b, l, vc);
                    break;
                }
                case "flowChartPreparation":
                    polygon(l + w / 5, t, r - w / 5, t, r, vc, r - w / 5, b, l + w / 5, b, l, vc);
                    break;
                case "octagon": {
                    float x = adj(0, ss);
                    // Each corner is cut by x along both edges: 29289 with ss = 100 cuts 29.289.
                    polygon(l + x, t, r - x, t, r, t + x, r, b - x, r - x, b, l + x, b, l, b - x, l, t + x);
                    break;
                }
                case "plus": {
                    float x = adj(0, ss);
                    // Twelve points trace the cross, and each arm is inset by x from the box's
                    // sides.
                    polygon(l + x, t, r - x, t, r - x, t + x, r, t + x, r, b - x, r - x, b - x, r - x, b,
                            l + x, b, l + x, b - x, l, b - x, l, t + x, l + x, t + x);
                    break;
                }
                case "chevron": {
                    float x = adj(0, ss);
                    // The point sits at the right middle and the notch at l + x on the left.
                    polygon(l, t, r - x, t, r, vc, r - x, b, l, b, l + x, vc);
                    break;
                }
                case "flowChartOffpageConnector":
                    polygon(l, t, r, t, r, t + h * 4 / 5, hc, b, l, t + h * 4 / 5);
                    break;
                case "flowChartPunchedCard":
                    polygon(l + w / 5, t, r, t, r, b, l, b, l, t + h / 5);
                    break;
                case "flowChartCollate":
                    // The edge order top, diagonal, bottom, diagonal makes the sides cross at the
                    // centre, giving an hourglass.
                    polygon(l, t, r, t, l, b, r, b);
                    break;
                case "flowChartSort":
                    polygon(hc, t, r, vc, hc, b, l, vc);
                    begin(); moveTo(l, vc); lineTo(r, vc); end(false, true, 1f);
                    break;
                case "star5": {
                    float[] pts = new float[20];
                    // The inner radius is adj/50000 of the outer one: 19098 gives about 0.382. The
                    // ten points alternate outer and inner radius in 36-degree steps, starting at
                    // the top.
                    float inner = adjustValues[0] / 50000f;
                    for (int i = 0; i < 10; i++) {
                        double a = Math.toRadians(-90 + i * 36);
                        float k = i % 2 == 0 ? 1f : inner;
                        pts[2 * i] = hc + (float) (k * w / 2 * Math.cos(a));
                        pts[2 * i + 1] = vc + (float) (k * h / 2 * Math.sin(a));
                    }
                    polygon(pts);
                    break;
                }
                case "rightArrow": case "leftArrow": case "upArrow": case "downArrow":
                    arrow(l, t, w, h, ss);
                    break;
                case "can":
                case "flowChartMagneticDisk": {
                    // y is the vertical radius of the end ellipses. For can it is half of adj(0,
                    // ss), so 25000 with ss = 100 gives 12.5; the magnetic disk always uses h / 6.
                    float y = "can".equals(name) ? adj(0, ss) / 2 : h / 6;
                    // The first group is the body; the second, passed scale 0.8, is the top
                    // ellipse drawn again over it.
                    begin(); moveTo(l, t + y); arcTo(w / 2, y, 180, -180); lineTo(r, b - y); arcTo(w / 2, y, 0, 180);
                    close(); end();
                    begin(); moveTo(l, t + y); arcTo(w / 2, y, 180, 180); arcTo(w / 2, y, 0, 180); close();
                    end(true, true, 0.8f);
                    break;
                }
                case "flowChartMagneticDrum": {
                    float x = w / 6;
                    begin(); moveTo(l + x, t); lineTo(r - x, t); arcTo(x, h / 2, 270, 180); lineTo(l + x, b);
                    arcTo(x, h / 2, 90, 180); close(); end();
                    begin(); moveTo(r - x, t); arcTo(x, h / 2, 270, -180); end(false, true, 1f);
                    break;
                }
                case "cube": {
                    float x = adj(0, ss);
                    // The front face is drawn at scale 1, the side face at 0.8 and the top face at
                    // 1.2, each offset by x.
                    polygon(l, t + x, r - x, t + x, r - x, b, l, b);
                    polygonScaled(0.8f, r - x, t + x, r, t, r, b - x, r - x, b);
                    polygonScaled(1.2f, l, t + x, l + x, t, r, t, r - x, t + x);
                    break;
                }
                case "donut": {
                    float x = adj(0, ss);
                    begin(); oval(l, t, r, b); end();
                    // The second oval is inset by x on every side, giving the ring's inner edge.
                    begin(); oval(l + x, t + x, r - x, b - x); end(true, true, 0.8f);
                    break;
                }
                case "heart":
                    begin(); moveTo(hc, t + h / 4);
                    // Both halves run between the notch at t + h/4 and the bottom point; their
                    // control points lie outside the box so the lobes reach its edges.
                    cubicTo(hc + w * 5 / 12, t - h / 3, r + w / 6, t + h / 3, hc, b);
                    cubicTo(l - w / 6, t + h / 3, hc - w * 5 / 12, t - h / 3, hc, t + h / 4);
                    close(); end();
                    break;
                case "flowChartTerminator": {
                    float x = w / 6;
                    begin(); moveTo(l + x, t); lineTo(r - x, t); arcTo(x, h / 2, 270, 180); lineTo(l + x, b);
                    arcTo(x, h / 2, 90, 180); close(); end();
                    break;
                }
                case "flowChartDelay":
                    // The left side is flat, and a half ellipse of radii w/2 and h/2 closes the
                    // right side.
                    begin(); moveTo(l, t); lineTo(hc, t); arcTo(w / 2, h / 2, 270, 180); lineTo(l, b); close(); end();
                    break;
                case "flowChartDisplay":
                    begin(); moveTo(l, vc); lineTo(l + w / 6, t); lineTo(r - w / 6, t); arcTo(w / 6, h / 2, 270, 180);
                    lineTo(l + w / 6, b); close(); end();
                    break;
                case "flowChartOnlineStorage":
                    // The negative sweep on the right arc bends that side inward, while the left
                    // arc bulges outward.
                    begin(); moveTo(l + w / 6, t); lineTo(r, t); arcTo(w / 6, h / 2, 270, -180); lineTo(l + w / 6, b);
                    arcTo(w / 6, h / 2, 90, 180); close(); end();
                    break;
                case "flowChartMagneticTape":
                    begin(); oval(l, t, r, b); end();
                    // After the oval, an open tail runs from the bottom centre to the bottom-right
                    // corner and up to 0.35 of the height below the centre.
                    begin(); moveTo(hc, b); lineTo(r, b); lineTo(r, vc + h * 0.35f); end(false, true, 1f);
                    break;
                case "flowChartOr":
                case "flowChartSummingJunction": {
                    begin(); oval(l, t, r, b); end();
                    begin();
                    // The begin() above opens the first of two lines, and the end at the branch's
                    // close finishes the second. 0.3536 is half of 0.7071, so the summing
                    // junction's X ends lie at 45 degrees on the ellipse.
                    if ("flowChartOr".equals(name)) {
                        moveTo(hc, t); lineTo(hc, b); end(false, true, 1f);
                        begin(); moveTo(l, vc); lineTo(r, vc);
                    } else {
                        float dx = w * 0.3536f, dy = h * 0.3536f;
                        moveTo(hc - dx, vc - dy); lineTo(hc + dx, vc + dy); end(false, true, 1f);
                        begin(); moveTo(hc + dx, vc - dy); lineTo(hc - dx, vc + dy);
                    }
                    end(false, true, 1f);
                    break;
                }
                case "flowChartPredefinedProcess":
                    polygon(l, t, r, t, r, b, l, b);
                    // The box plus two vertical bars, each an eighth of the width in from a side.
                    begin(); moveTo(l + w / 8, t); lineTo(l + w / 8, b); end(false, true, 1f);
                    begin(); moveTo(r - w / 8, t); lineTo(r - w / 8, b); end(false, true, 1f);
                    break;
                case "flowChartInternalStorage":
                    polygon(l, t, r, t, r, b, l, b);
                    begin(); moveTo(l + w / 8, t); lineTo(l + w / 8, b); end(false, true, 1f);
                    begin(); moveTo(l, t + h / 8); lineTo(r, t + h / 8); end(false, true, 1f);
                    break;
                case "flowChartDocument":
                case "flowChartMultidocument":
                case "flowChartPunchedTape": {
                    // y = h/10 is the wave height. The bottom always waves, the top waves only for
                    // punched tape, and the multidocument shape is drawn the same as the document.
                    float y = h / 10;
                    begin();
                    if ("flowChartPunchedTape".equals(name)) {
                        moveTo(l, t + y); quadTo(l + w / 4, t - y, hc, t + y); quadTo(r - w / 4, t + 3 * y, r, t + y);
                    } else {
                        moveTo(l, t); lineTo(r, t);
                    }
                    lineTo(r, b - y); quadTo(r - w / 4, b - 3 * y, hc, b - y); quadTo(l + w / 4, b + y, l, b - y);
                    close(); end();
                    break;
                }
                case "wedgeRectCallout":
                case "wedgeRoundRectCallout":
                case "wedgeEllipseCallout":
                    callout(l, t, w, h, ss);
                    break;
                default:
                    // "rect", "flowChartProcess" and any preset without an outline of its own
                    polygon(l, t, r, t, r, b, l, b);
                    break;
            }
        }

        /**
         * Builds the arrow pointing right in (along, across) coordinates, then maps it to the
         * named direction. For rightArrow with w = 200 and h = 100: ss = 100, shaft 50, head 50,
         * s0 25, s1 75, neck 150, and the points run (0,25) (150,25) (150,0) (200,50) (150,100)
         * (150,75) (0,75).
         */
        private void arrow(float l, float t, float w, float h, float ss) {
            boolean horizontal = "rightArrow".equals(name) || "leftArrow".equals(name);
            float len = horizontal ? w : h, thick = horizontal ? h : w;
            float shaft = thick * adjustValues[0] / 100000f;
            // The head is capped at the full length, so the neck never goes negative.
            float head = Math.min(len, ss * adjustValues[1] / 100000f);
            float s0 = (thick - shaft) / 2, s1 = s0 + shaft, neck = len - head;
            // the arrow pointing along +x in (along, across) coordinates
            float[] p = { 0, s0, neck, s0, neck, 0, len, thick / 2, neck, thick, neck, s1, 0, s1 };
            float[] pts = new float[p.length];
            for (int i = 0; i < p.length; i += 2) {
                float a = p[i], c = p[i + 1];
                // leftArrow mirrors the x axis; downArrow swaps the axes; upArrow swaps them and
                // mirrors the y axis.
                if ("rightArrow".equals(name)) { pts[i] = l + a; pts[i + 1] = t + c; }
                else if ("leftArrow".equals(name)) { pts[i] = l + w - a; pts[i + 1] = t + c; }
                else if ("downArrow".equals(name)) { pts[i] = l + c; pts[i + 1] = t + a; }
                else { pts[i] = l + c; pts[i + 1] = t + h - a; }
            }
            polygon(pts);
        }

        private void callout(float l, float t, float w, float h, float ss) {
            float r = l + w, b = t + h, hc = l + w / 2, vc = t + h / 2;
            // the tip, relative to the centre in 1/100000 of width and height
            float tipX = hc + w * adjustValues[0] / 100000f, tipY = vc + h * adjustValues[1] / 100000f;
            if ("wedgeEllipseCallout".equals(name)) {
                begin(); oval(l, t, r, b); end();
                // The angle is taken after dividing by width and height, so it is measured on the
                // ellipse's own scale. The wedge base spans ten degrees on either side of the tip
                // direction.
                double a = Math.atan2((tipY - vc) / h, (tipX - hc) / w);
                float a1 = (float) Math.toDegrees(a) - 10, a2 = (float) Math.toDegrees(a) + 10;
                polygon(hc + (float) (w / 2 * Math.cos(Math.toRadians(a1))), vc + (float) (h / 2 * Math.sin(Math.toRadians(a1))),
                        tipX, tipY,
                        hc + (float) (w / 2 * Math.cos(Math.toRadians(a2))), vc + (float) (h / 2 * Math.sin(Math.toRadians(a2))));
                return;
            }
            if ("wedgeRoundRectCallout".equals(name)) {
                roundRect(l, t, r, b, adj(2, ss));
            } else {
                polygon(l, t, r, t, r, b, l, b);
            }
            // the wedge leaves the side nearest to the tip
            boolean vertical = Math.abs(tipY - vc) / h >= Math.abs(tipX - hc) / w;
            if (vertical) {
                // With the earlier 120 by 80 example, |90 - 40|/80 = 0.625 is at least |35 -
                // 60|/120 ≈ 0.208, so the side is vertical. The wedge leaves the bottom edge with
                // its base from x = 30 to 50.
                float y = tipY > vc ? b : t, x0 = tipX > hc ? l + w * 7 / 12 : l + w / 4;
                polygon(x0, y, x0 + w / 6, y, tipX, tipY);
            } else {
                float x = tipX > hc ? r : l, y0 = tipY > vc ? t + h * 7 / 12 : t + h / 4;
                polygon(x, y0, x, y0 + h / 6, tipX, tipY);
            }
        }

        /**
         * The corners are arced in the order top-right, bottom-right, bottom-left, top-left. A
         * radius of zero skips every arc and leaves a plain rectangle.
         */
        private void roundRect(float l, float t, float r, float b, float radius) {
            begin();
            moveTo(l + radius, t); lineTo(r - radius, t);
            if (radius > 0) arcTo(radius, radius, 270, 90);
            lineTo(r, b - radius);
            if (radius > 0) arcTo(radius, radius, 0, 90);
            lineTo(l + radius, b);
            if (radius > 0) arcTo(radius, radius, 90, 90);
            lineTo(l, t + radius);
            if (radius > 0) arcTo(radius, radius, 180, 90);
            close();
            end();
        }

        /**
         * Places the corners evenly, 360/corners degrees apart, on the ellipse with radii rx and
         * ry, starting at startAngle.
         */
        private void regular(int corners, float cx, float cy, float rx, float ry, float startAngle) {
            float[] pts = new float[2 * corners];
            for (int i = 0; i < corners; i++) {
                double a = Math.toRadians(startAngle + i * 360.0 / corners);
                pts[2 * i] = cx + (float) (rx * Math.cos(a));
                pts[2 * i + 1] = cy + (float) (ry * Math.sin(a));
            }
            polygon(pts);
        }

        private void polygon(float... pts) {
            polygonScaled(1f, pts);
        }

        /**
         * pts holds x,y pairs and needs an even length of at least two. The first pair starts the
         * path, the others add lines, and the shape is closed before end receives colorScale.
         */
        private void polygonScaled(float colorScale, float... pts) {
            begin();
            moveTo(pts[0], pts[1]);
            for (int i = 2; i < pts.length; i += 2) {
                lineTo(pts[i], pts[i + 1]);
            }
            close();
            end(true, true, colorScale);
        }
    }
}
