package com.qo.android.am.pdflib.cpdf;

import android.graphics.Path;

import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import unnamed.AnnotDrawElement;
import unnamed.CombDivider;
import unnamed.PdfAnnotCollection;
import unnamed.PdfArray2;

/**
 * A freehand drawing (/Ink): strokes through the points they were drawn with (the centres of its
 * rectangles), in its colour and line width.
 */
public class PdfInkAnnot extends PdfDrawingAnnot {
    private final Vector<XYRect> points;
    /** The index among the points where each stroke starts. */
    private final Vector<Integer> starts;

    protected PdfInkAnnot(int type, String subject, Vector<XYRect> rects, Vector<Integer> starts, int rotation, int pageNum,
            String author, int color, float borderWidth, PdfAnnotCollection host) {
        super(type, subject, rects, rotation, pageNum, author, color, borderWidth, host);
        this.points = new Vector<XYRect>(rects);
        this.starts = starts;
        rebuildPaths();
    }

    /** An ink annotation read from a file: its points come from /InkList (user space). */
    protected PdfInkAnnot(int subtype, PDFDict dict, PDFRef ref, int rotation, int pageNum, PdfAnnotCollection host)
            throws Exception {
        super(subtype, dict, ref, rotation, pageNum, host);
        Vector<XYRect> read = new Vector<XYRect>();
        starts = new Vector<Integer>();
        Object inkList = dict.getResolved("/InkList");
        if (inkList instanceof PdfArray2) {
            PdfArray2 strokes = (PdfArray2) inkList;
            for (int s = 0; s < strokes.size(); s++) {
                Object stroke = strokes.get(s);
                if (!(stroke instanceof PdfArray2)) {
                    continue;
                }
                PdfArray2 coords = (PdfArray2) stroke;
                starts.addElement(read.size());
                for (int i = 0; i + 1 < coords.size(); i += 2) {
                    Object x = coords.get(i);
                    Object y = coords.get(i + 1);
                    if (x instanceof Number && y instanceof Number) {
                        XYPoint p = host.getDocument().toDevicePoint((int) Math.round(((Number) x).doubleValue() * 100),
                                (int) Math.round(((Number) y).doubleValue() * 100), pageNum);
                        read.addElement(new XYRect(p.x, p.y, 0, 0));
                    }
                }
            }
        }
        this.points = read;
        rebuildPaths();
    }

    /** Creation type 18 is ink, subtype 15 of the subtypes read from files. */
    @Override
    protected int mapSubtype(int type) {
        return type == 18 ? 15 : super.mapSubtype(type);
    }

    @Override
    protected int mapSubtype2(int type) {
        return subtype == 15 ? 18 : super.mapSubtype2(type);
    }

    @Override
    protected String getSubtypeName() {
        return subtype == 15 ? "Ink" : super.getSubtypeName();
    }

    /** A drawing is moved and edited as a square or circle is. */
    @Override
    public boolean isMovable() {
        return subtype == 15 || super.isMovable();
    }

    /** The strokes follow the frame to r: moved with it, and stretched as it is. */
    @Override
    public void setRect(XYRect r) {
        XYRect old = getDeviceRect();
        for (XYRect p : points) {
            p.set(r.x + Math.round((p.x - old.x) * (float) r.width / old.width),
                    r.y + Math.round((p.y - old.y) * (float) r.height / old.height), 0, 0);
        }
        super.setRect(r);
    }

    /** The bounds of all points, widened by half the line width. */
    @Override
    protected XYRect normalizedFirst(Vector<XYRect> rects, float border) {
        XYRect bounds = new XYRect(rects.elementAt(0));
        for (XYRect r : rects) {
            bounds.union(r);
        }
        return rectOf(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height, border * 2.0833333f);
    }

    /** Point i in user space, "x y". */
    private String userPoint(int i) {
        XYRect r = points.elementAt(i);
        XYPoint p = host.getDocument().toPagePoint(r.x + r.width / 2, r.y + r.height / 2, pageNum);
        return formatHundredths(p.x, 4) + " " + formatHundredths(p.y, 4);
    }

    /** Each stroke is an array of /InkList. */
    @Override
    protected void writeBody(DataOutputStream out) throws IOException {
        super.writeBody(out);
        out.writeBytes("/InkList[[");
        for (int i = 0; i < points.size(); i++) {
            out.writeBytes((starts.contains(i) ? (i > 0 ? "][" : "") : " ") + userPoint(i));
        }
        out.writeBytes("]]");
    }

    /** Strokes each line through its points, in the colour and width. */
    @Override
    protected String getContent() {
        StringBuffer sb = new StringBuffer(color.hasAlpha() ? color.toString() + " RG\n" : "");
        sb.append(borderWidth + " w\n" + (opacity != 100 ? "/R0 gs\n" : ""));
        for (int i = 0; i < points.size(); i++) {
            sb.append(userPoint(i) + (starts.contains(i) ? " m\n" : " l\n"));
        }
        return sb.append("S\n").toString();
    }

    @Override
    public Vector<AnnotDrawElement> buildPaths(XYRect bounds, int mode, boolean isNew) {
        Vector<AnnotDrawElement> result = new Vector<AnnotDrawElement>();
        if (points == null) {
            // Called from the base constructor, before the points are kept.
            return result;
        }
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            XYRect r = points.elementAt(i);
            float x = r.x + r.width / 2f;
            float y = r.y + r.height / 2f;
            if (starts.contains(i)) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        CombDivider stroke = new CombDivider(bounds, color.toArgb(), borderWidth * 4.1666665f, path, 2, 1, null, null, null);
        stroke.setOpacity(opacity / 100.0);
        result.addElement(stroke);
        return result;
    }
}
