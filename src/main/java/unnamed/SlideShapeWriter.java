package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

/**
 * Writes the slide part (p:sld) of a new slide made from a layout: one empty placeholder shape for
 * each shape description of the layout. The placeholders carry no geometry of their own, so they
 * take their position and text style from the layout's placeholders of the same type and index.
 */
public final class SlideShapeWriter {

    /** The shared writer; created on first use. */
    public static SlideShapeWriter instance;

    private static final String NS_A = "http://schemas.openxmlformats.org/drawingml/2006/main";
    private static final String NS_R = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
    private static final String NS_P = "http://schemas.openxmlformats.org/presentationml/2006/main";

    /** Writes the slide XML with the placeholders of shapes (which may be null) to out. */
    public void write(List<LayoutShapeSpec> shapes, OutputStream out) throws IOException {
        Writer w = new OutputStreamWriter(out, "UTF-8");
        w.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n");
        w.write("<p:sld xmlns:a=\"" + NS_A + "\" xmlns:r=\"" + NS_R + "\" xmlns:p=\"" + NS_P + "\">");
        w.write("<p:cSld><p:spTree>");
        w.write("<p:nvGrpSpPr><p:cNvPr id=\"1\" name=\"\"/><p:cNvGrpSpPr/><p:nvPr/></p:nvGrpSpPr>");
        w.write("<p:grpSpPr/>");
        // shape id 1 is the tree itself
        int id = 2;
        if (shapes != null) {
            for (LayoutShapeSpec spec : shapes) {
                w.write("<p:sp><p:nvSpPr>");
                w.write("<p:cNvPr id=\"" + id + "\" name=\"" + escape(spec.placeholderId) + " " + id + "\"/>");
                w.write("<p:cNvSpPr><a:spLocks noGrp=\"1\"/></p:cNvSpPr>");
                w.write("<p:nvPr><p:ph type=\"" + escape(spec.placeholderId) + "\"");
                if (spec.index != 0) {
                    w.write(" idx=\"" + (spec.index & 0xFFFFFFFFL) + "\"");
                }
                w.write("/></p:nvPr></p:nvSpPr>");
                w.write("<p:spPr/>");
                w.write("<p:txBody><a:bodyPr/><a:lstStyle/><a:p><a:endParaRPr/></a:p></p:txBody>");
                w.write("</p:sp>");
                id++;
            }
        }
        w.write("</p:spTree></p:cSld>");
        w.write("<p:clrMapOvr><a:masterClrMapping/></p:clrMapOvr>");
        w.write("</p:sld>");
        w.flush();
    }

    private static String escape(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
