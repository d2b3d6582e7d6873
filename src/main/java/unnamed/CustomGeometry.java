/*
 * Turns a custom shape's geometry into drawing calls. The constructor keeps the numeric adjust
 * values. buildPaths fills one name-to-number table with built-in sizes and angles, the adjust
 * values and the evaluated guides. It then walks each path's commands, resolving every coordinate
 * through the table, scaling it from the path's w and h into the bounds and offsetting it by left
 * and top.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.geom.CustGeom;

/**
 * The geometry of a custom shape (custGeom): its adjust values (avLst) and guides (gdLst) are
 * evaluated with the DrawingML guide formulas, then each path of its pathLst is scaled from the
 * path's own coordinate space (w, h) into the shape's bounds.
 */
public final class CustomGeometry extends ShapeGeometry {

    private final CustGeom geom;

    public CustomGeometry(CustGeom geom) {
        // One slot per avLst formula, or an empty array when geom is null.
        super(new int[geom != null ? geom.getAdjustValues().size() : 0]);
        this.geom = geom;
        List<String> formulas = geom != null ? geom.getAdjustValues() : null;
        for (int i = 0; formulas != null && i < formulas.size(); i++) {
            String f = formulas.get(i).trim();
            // Only a formula of the form "val N" yields a value; anything else stays 0, and the
            // cast truncates, so "val 12.7" gives 12 and "val 25000" gives 25000.
            adjustValues[i] = f.startsWith("val ") ? (int) Double.parseDouble(f.substring(4).trim()) : 0;
        }
    }

    @Override
    protected void buildPaths(float left, float top, float width, float height) {
        if (geom == null) {
            return;
        }
        Map<String, Double> vars = new HashMap<String, Double>();
        putBuiltIns(vars, width, height);
        XPOIStubObject avLst = geom.getPart("avLst");
        if (avLst != null && avLst.getChildren() != null) {
            int i = 0;
            // i counts every avLst child, named or not, so the n-th child stays paired with the
            // n-th adjust value; a named child beyond the array gets 0.
            for (XPOIStubObject gd : avLst.getChildren()) {
                if (gd.getAttribute("name") != null) {
                    vars.put(gd.getAttribute("name"), i < adjustValues.length ? (double) adjustValues[i] : 0d);
                }
                i++;
            }
        }
        // Guides are evaluated in order into the same table, so a guide can use built-ins, adjust
        // values and earlier guides; a name not yet defined is parsed as a number by value and
        // throws.
        evaluateGuides(geom.getPart("gdLst"), vars);
        XPOIStubObject pathLst = geom.getPart("pathLst");
        if (pathLst == null || pathLst.getChildren() == null) {
            return;
        }
        for (XPOIStubObject path : pathLst.getChildren()) {
            double pw = number(path.getAttribute("w"), width);
            double ph = number(path.getAttribute("h"), height);
            // A path with w 21600 in a shape 200 wide gives sx = 200 / 21600; a missing w falls
            // back to the shape width and so to 1, as does a zero or negative w.
            float sx = pw > 0 ? (float) (width / pw) : 1f;
            float sy = ph > 0 ? (float) (height / ph) : 1f;
            // inside a path the guides are in the path's space
            Map<String, Double> pathVars = vars;
            // When the path has its own size, built-ins and guides are evaluated again on a copy
            // in path units, so the shared table stays unchanged for later paths.
            if (pw > 0 && ph > 0 && (pw != width || ph != height)) {
                pathVars = new HashMap<String, Double>(vars);
                putBuiltIns(pathVars, (float) pw, (float) ph);
                evaluateGuides(geom.getPart("gdLst"), pathVars);
            }
            begin();
            if (path.getChildren() != null) {
                for (XPOIStubObject cmd : path.getChildren()) {
                    String op = cmd.getLocalName();
                    List<XPOIStubObject> pts = cmd.getChildren();
                    if ("moveTo".equals(op) || "lnTo".equals(op)) {
                        float x = left + sx * (float) value(pts.get(0).getAttribute("x"), pathVars);
                        float y = top + sy * (float) value(pts.get(0).getAttribute("y"), pathVars);
                        if ("moveTo".equals(op)) moveTo(x, y); else lineTo(x, y);
                    } else if ("cubicBezTo".equals(op) || "quadBezTo".equals(op)) {
                        float[] c = new float[pts.size() * 2];
                        for (int k = 0; k < pts.size(); k++) {
                            c[2 * k] = left + sx * (float) value(pts.get(k).getAttribute("x"), pathVars);
                            c[2 * k + 1] = top + sy * (float) value(pts.get(k).getAttribute("y"), pathVars);
                        }
                        // The choice goes by point count: three or more points draw a cubic from
                        // the first three, fewer a quadratic from the first two.
                        if (c.length >= 6) cubicTo(c[0], c[1], c[2], c[3], c[4], c[5]);
                        else quadTo(c[0], c[1], c[2], c[3]);
                    } else if ("arcTo".equals(op)) {
                        // Radii are scaled like coordinates but not offset; angles are in 60000ths
                        // of a degree, so stAng 5400000 becomes 90.
                        arcTo(sx * (float) value(cmd.getAttribute("wR"), pathVars),
                                sy * (float) value(cmd.getAttribute("hR"), pathVars),
                                (float) value(cmd.getAttribute("stAng"), pathVars) / 60000f,
                                (float) value(cmd.getAttribute("swAng"), pathVars) / 60000f);
                    } else if ("close".equals(op)) {
                        close();
                    }
                }
            }
            // A missing fill attribute counts as filled and a missing stroke as stroked; only
            // "none" turns fill off, and only "0" or "false" turn stroke off.
            boolean filled = !"none".equals(path.getAttribute("fill"));
            String stroke = path.getAttribute("stroke");
            boolean stroked = !"0".equals(stroke) && !"false".equals(stroke);
            end(filled, stroked, shade(path.getAttribute("fill")));
        }
    }

    /**
     * Multiplier for the path's fill variant: below 1 for the darken modes, above 1 for the
     * lighten modes, 1 for any other or missing fill.
     */
    private static float shade(String fill) {
        if ("darken".equals(fill)) return 0.6f;
        if ("darkenLess".equals(fill)) return 0.8f;
        if ("lighten".equals(fill)) return 1.4f;
        if ("lightenLess".equals(fill)) return 1.2f;
        return 1f;
    }

    private static void evaluateGuides(XPOIStubObject gdLst, Map<String, Double> vars) {
        if (gdLst == null || gdLst.getChildren() == null) {
            return;
        }
        for (XPOIStubObject gd : gdLst.getChildren()) {
            String name = gd.getAttribute("name");
            String fmla = gd.getAttribute("fmla");
            if (name != null && fmla != null) {
                vars.put(name, formula(fmla, vars));
            }
        }
    }

    private static void putBuiltIns(Map<String, Double> v, float w, float h) {
        // Sizes follow the given w and h; angle constants are in 60000ths of a degree (cd2 is 180
        // degrees). With w 200 and h 100, ss is 100, ls 200 and ssd4 25.
        double ss = Math.min(w, h), ls = Math.max(w, h);
        v.put("w", (double) w); v.put("h", (double) h); v.put("l", 0d); v.put("t", 0d);
        v.put("r", (double) w); v.put("b", (double) h); v.put("hc", w / 2d); v.put("vc", h / 2d);
        v.put("ss", ss); v.put("ls", ls);
        v.put("cd2", 10800000d); v.put("cd4", 5400000d); v.put("cd8", 2700000d);
        v.put("3cd4", 16200000d); v.put("3cd8", 8100000d); v.put("5cd8", 13500000d); v.put("7cd8", 18900000d);
        int[] divisors = { 2, 3, 4, 5, 6, 8, 10, 12, 16, 24, 32 };
        for (int d : divisors) {
            v.put("wd" + d, (double) w / d);
            v.put("hd" + d, (double) h / d);
            v.put("ssd" + d, ss / d);
        }
        v.put("w3d4", w * 3 / 4d); v.put("w3d8", w * 3 / 8d); v.put("w5d8", w * 5 / 8d); v.put("w7d8", w * 7 / 8d);
        v.put("h3d4", h * 3 / 4d); v.put("h3d8", h * 3 / 8d); v.put("h5d8", h * 5 / 8d); v.put("h7d8", h * 7 / 8d);
    }

    private static double number(String s, double fallback) {
        return s != null ? Double.parseDouble(s) : fallback;
    }

    /** A guide name or a literal number. */
    private static double value(String s, Map<String, Double> vars) {
        if (s == null) {
            return 0;
        }
        Double v = vars.get(s);
        return v != null ? v : Double.parseDouble(s);
    }

    /** Evaluates a DrawingML guide formula (for example "+- l 0 x1" or "pin 0 adj 50000"). */
    private static double formula(String fmla, Map<String, Double> vars) {
        // The first token is the operator and up to three more are its operands x, y, z, each 0
        // when missing. With adj 60000, "pin 0 adj 50000" clamps to 50000.
        String[] p = fmla.trim().split("\\s+");
        double x = p.length > 1 ? value(p[1], vars) : 0;
        double y = p.length > 2 ? value(p[2], vars) : 0;
        double z = p.length > 3 ? value(p[3], vars) : 0;
        switch (p[0]) {
            // A zero divisor yields 0 instead of infinity or NaN.
            case "*/": return z != 0 ? x * y / z : 0;
            case "+-": return x + y - z;
            case "+/": return z != 0 ? (x + y) / z : 0;
            case "?:": return x > 0 ? y : z;
            case "abs": return Math.abs(x);
            // Results are in 60000ths of a degree: "at2 1 1" gives 2700000, that is 45 degrees.
            case "at2": return Math.toDegrees(Math.atan2(y, x)) * 60000;
            case "cat2": return x * Math.cos(Math.atan2(z, y));
            case "sat2": return x * Math.sin(Math.atan2(z, y));
            case "cos": return x * Math.cos(Math.toRadians(y / 60000));
            case "sin": return x * Math.sin(Math.toRadians(y / 60000));
            case "tan": return x * Math.tan(Math.toRadians(y / 60000));
            case "max": return Math.max(x, y);
            case "min": return Math.min(x, y);
            // mod is the length of the vector (x, y, z): "mod 3 4 0" gives 5.
            case "mod": return Math.sqrt(x * x + y * y + z * z);
            case "pin": return y < x ? x : y > z ? z : y;
            case "sqrt": return Math.sqrt(x);
            case "val": return x;
            default: return 0;
        }
    }
}
