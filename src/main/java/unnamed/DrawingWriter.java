package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.model.XPOISheetID;
import org.apache.poi.xssf.usermodel.XPOICoord;

/** Writes the drawing part of one sheet: its anchors (pictures, shapes, charts) inside a wsDr element. */
public final class DrawingWriter extends XmlStubWriter<List<XPOIStubObject>> {

    /** The sheet whose drawing part is written. */
    final XPOISheetID sheetId;

    public DrawingWriter(WorkbookDocument document, XPOISheetID sheetId) {
        super(document);
        this.sheetId = sheetId;
    }

    @Override
    public final void write(List<XPOIStubObject> anchors, OutputStream out) throws IOException {
        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>".getBytes("UTF-8"));
        out.write(("<xdr:wsDr xmlns:xdr=\"http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing\"" +
                   " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\">").getBytes("UTF-8"));
        for (XPOIStubObject anchor : anchors) {
            if (anchor.getChildren() != null) {
                for (XPOIStubObject child : anchor.getChildren()) {
                    if (child instanceof XPOICoord) {
                        writePosition((XPOICoord) child);
                    }
                }
            }
            out.write(buildXmlString(anchor, "").getBytes("UTF-8"));
        }
        out.write("</xdr:wsDr>".getBytes("UTF-8"));
    }

    /** Puts a position's column, row and their offsets into its col, colOff, row and rowOff elements. */
    private static void writePosition(XPOICoord position) {
        if (position.getChildren() != null) {
            position.getChildren().clear();
        }
        XPOIFullName[] names = {DrawingHandler.col, DrawingHandler.colOff, DrawingHandler.row, DrawingHandler.rowOff};
        long[] values = {position.getCol(), position.getColOffset(), position.getRow(), position.getRowOffset()};
        for (int i = 0; i < names.length; i++) {
            XPOIStubObject value = new XPOIStubObject(names[i]);
            value.setAttribute("text", String.valueOf(values[i]));
            position.addChild(value);
        }
    }

    /** Puts the namespace declarations into the start tag of the first element of xml. */
    static String declareNamespaces(String xml, String declarations) {
        if (xml.length() == 0) {
            return xml;
        }
        int end = 1;
        while (end < xml.length() && " />".indexOf(xml.charAt(end)) < 0) {
            end++;
        }
        return xml.substring(0, end) + declarations + xml.substring(end);
    }
}
