package com.qo.android.am.pdflib.cpdf;

import android.graphics.Path;

import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.Vector;

import unnamed.AnnotDrawElement;
import unnamed.CombDivider;
import unnamed.PdfAnnotCollection;
import unnamed.PdfArray2;

/**
 * A freehand drawing (/Ink): a stroke through the points it was drawn with (the centres of its
 * rectangles), in its colour and line width.
 */
public class PdfInkAnnot extends PdfDrawingAnnot {
    private final Vector<XYRect> points;

    protected PdfInkAnnot(int type, String subject, Vector<XYRect> rects, int rotation, int pageNum, String author,
            int color, float borderWidth, PdfAnnotCollection host) {
        super(type, subject, rects, rotation, pageNum, author, color, borderWidth, host);
        this.points = new Vector<XYRect>(rects);
    }

    /** An ink annotation read from a file: its points come from /InkList (user space). */
    protected PdfInkAnnot(int subtype, PDFDict dict, PDFRef ref, int rotation, int pageNum, PdfAnnotCollection host)
            throws Exception {
        super(subtype, dict, ref, rotation, pageNum, host);
        Vector<XYRect> read = new Vector<XYRect>();
        Object inkList = dict.getResolved("/InkList");
        if (inkList instanceof PdfArray2) {
            PdfArray2 strokes = (PdfArray2) inkList;
            for (int s = 0; s < strokes.size(); s++) {
                Object stroke = strokes.get(s);
                if (!(stroke instanceof PdfArray2)) {
                    continue;
                }
                PdfArray2 coords = (PdfArray2) stroke;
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
    protected String getSubtypeName() {
        return subtype == 15 ? "Ink" : super.getSubtypeName();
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
            if (i == 0) {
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
