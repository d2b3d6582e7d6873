package com.qo.android.am.pdflib.cpdf;

import android.graphics.Path;

import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import unnamed.AnnotDrawElement;
import unnamed.CombDivider;
import unnamed.PdfAnnotCollection;

/**
 * A highlight (/Highlight) over text: each marked rectangle is filled in the annotation colour,
 * see-through so the text stays readable.
 */
public class PdfHighlightAnnot extends PdfTextMarkupAnnot {

    protected PdfHighlightAnnot(int type, String subject, Vector rects, Vector<Integer> writingModes, int rotation,
            int pageNum, String author, int color, PdfAnnotCollection host) {
        super(type, subject, rects, writingModes, rotation, pageNum, author, color, host);
    }

    /** A highlight read from a file. */
    protected PdfHighlightAnnot(int subtype, PDFDict dict, PDFRef ref, int rotation, int pageNum, PdfAnnotCollection host)
            throws Exception {
        super(subtype, dict, ref, rotation, pageNum, host);
    }

    /** Creation type 2 is a highlight, subtype 9 of the subtypes read from files. */
    @Override
    protected int mapSubtype(int type) {
        return type == 2 ? 9 : super.mapSubtype(type);
    }

    @Override
    protected int mapSubtype2(int type) {
        return subtype == 9 ? 2 : super.mapSubtype2(type);
    }

    @Override
    protected String getSubtypeName() {
        return subtype == 9 ? "Highlight" : super.getSubtypeName();
    }

    @Override
    public Vector<AnnotDrawElement> buildPaths(XYRect deviceRect, int index, boolean drawMode) {
        Vector<AnnotDrawElement> result = new Vector<AnnotDrawElement>();
        Path path = new Path();
        path.addRect(deviceRect.x, deviceRect.y, deviceRect.x + deviceRect.width, deviceRect.y + deviceRect.height, Path.Direction.CW);
        CombDivider fill = new CombDivider(deviceRect, color.toArgb(), 0.0f, path, 1, 1, null, null, null);
        // A highlight is see-through: at most 40% opaque, less when the annotation asks for it.
        fill.setOpacity(Math.min(0.4, opacity / 100.0));
        fill.setMode(0);
        result.addElement(fill);
        return result;
    }

    /** Without an opacity of its own a highlight is drawn 40% opaque, as on screen, by /R0. */
    @Override
    protected String getProcSet() {
        return opacity != 100 ? super.getProcSet() : super.getProcSet() + "/ExtGState<</R0<</ca 0.4/Type/ExtGState>>>>";
    }

    /** Fills each marked rectangle (quad) in the colour, through /R0. */
    @Override
    protected String getContent() {
        StringBuffer sb = new StringBuffer(color.hasAlpha() ? color.toString() + " rg\n/R0 gs\n" : "/R0 gs\n");
        for (XYRect r : getQuadPoints()) {
            sb.append(formatHundredths(r.x, 4) + " " + formatHundredths(r.y, 4) + " " + formatHundredths(r.width, 4) + " "
                    + formatHundredths(r.height, 4) + " re\n");
        }
        return sb.append("f\n").toString();
    }

    /** /AP /N and the form under it each draw the next appearance reference (their first XObject); the last draws the marks. */
    @Override
    public byte[] getAppearance(int state) throws IOException {
        if (appearanceRefs.isLastIndex(state)) {
            return super.getAppearance(state);
        }
        PDFRef ref = appearanceRefs.refs[state];
        XYRect box = getRect();
        byte[] draw = "/R0 Do".getBytes();
        if (xref.encrypted) {
            draw = xref.encrypt(draw, ref.getNum(), ref.getGen());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write((ref.getNum() + " " + ref.getGen() + " obj\n<</Type/XObject/Subtype/Form/BBox[0 0 " + formatHundredths(box.width, 4) + " "
                + formatHundredths(box.height, 4) + "]/Resources<</XObject<</R0 " + appearanceRefs.refs[state + 1] + ">>>>/Length "
                + draw.length + ">>stream\n").getBytes());
        out.write(draw);
        out.write("\nendstream\nendobj\n".getBytes());
        return out.toByteArray();
    }
}
