/*
 * Serializes table and row properties to WordprocessingML by building each element as a string and
 * writing it to the buffer as UTF-8 bytes in one call. Child elements are appended in a fixed
 * order, and most are emitted only when a value is set. The width, border and margin helpers share
 * EDGE_ORDER to put array slots into schema order, and they drop any container that would be
 * empty.
 */
package unnamed;

import java.io.IOException;

import org.apache.poi.xwpf.usermodel.BorderProperties;
import org.apache.poi.xwpf.usermodel.TableRowProperties;
import org.apache.poi.xwpf.usermodel.TypedWidth;
import org.apache.poi.xwpf.usermodel.XTableProperties;

/**
 * Writes table properties (w:tblPr) and table row properties (w:trPr) as WordprocessingML.
 */
public final class TablePropertiesWriter {
    /** Edge names by the slots of the border and margin arrays: top, bottom, left, right, insideH, insideV. */
    static final String[] TABLE_BORDER_NAMES = { "top", "bottom", "left", "right", "insideH", "insideV" };
    static final String[] MARGIN_NAMES = { "top", "bottom", "left", "right" };
    /** The slots in the order the schema wants the edges: top, left, bottom, right, insideH, insideV. */
    private static final int[] EDGE_ORDER = { 0, 2, 1, 3, 4, 5 };

    private TablePropertiesWriter() {
    }

    /**
     * Output order is the order of the appends below, and an empty style id is treated like a
     * missing one.
     */
    public static void write(XTableProperties props, Utf8ByteBuffer out) throws IOException {
        StringBuilder xml = new StringBuilder("<w:tblPr>");
        if (props.getStyleId() != null && props.getStyleId().length() > 0) {
            xml.append("<w:tblStyle w:val=\"").append(XmlEscaper.escape(props.getStyleId())).append("\"/>");
        }
        // Right-to-left tables get the empty bidiVisual flag, while left-to-right is the default
        // and writes nothing.
        if (!props.isLeftToRight()) {
            xml.append("<w:bidiVisual/>");
        }
        // A negative band size means unset, so a size of 0 is still written.
        if (props.getTblStyleRowBandSize() >= 0) {
            xml.append("<w:tblStyleRowBandSize w:val=\"").append(props.getTblStyleRowBandSize()).append("\"/>");
        }
        if (props.getTblStyleColBandSize() >= 0) {
            xml.append("<w:tblStyleColBandSize w:val=\"").append(props.getTblStyleColBandSize()).append("\"/>");
        }
        appendWidth(xml, "tblW", props.getTypedWidth());
        if (props.getTableAlignment() != null) {
            xml.append("<w:jc w:val=\"").append(props.getTableAlignment()).append("\"/>");
        }
        // An indent with no type defaults to dxa, twentieths of a point.
        if (props.getTableIndent() != null) {
            xml.append("<w:tblInd w:w=\"").append(props.getTableIndent()).append("\" w:type=\"")
                    .append(props.getTableIndentType() != null ? props.getTableIndentType() : "dxa").append("\"/>");
        }
        appendBorders(xml, "tblBorders", TABLE_BORDER_NAMES, props.getTblBorders());
        // The layout element is written unconditionally: autofit when the properties allow it,
        // otherwise fixed.
        xml.append("<w:tblLayout w:type=\"").append(props.isAutoFit() ? "autofit" : "fixed").append("\"/>");
        appendMargins(xml, "tblCellMar", props.getCellMargins());
        // A zero look is skipped; any other value becomes four upper-case hex digits, so 0x4A0 is
        // written as 04A0.
        if (props.getTableLook() != 0) {
            xml.append("<w:tblLook w:val=\"").append(String.format("%04X", props.getTableLook())).append("\"/>");
        }
        xml.append("</w:tblPr>");
        out.write(xml.toString().getBytes("UTF-8"));
    }

    public static void write(TableRowProperties props, Utf8ByteBuffer out) throws IOException {
        StringBuilder xml = new StringBuilder("<w:trPr>");
        // Each row setting is written only when it is positive, so an all-zero row gives an empty
        // trPr.
        if (props.getGridBefore() > 0) {
            xml.append("<w:gridBefore w:val=\"").append(props.getGridBefore()).append("\"/>");
        }
        if (props.getWidthBefore() > 0) {
            // The width before is always written with type dxa.
            xml.append("<w:wBefore w:w=\"").append(props.getWidthBefore()).append("\" w:type=\"dxa\"/>");
        }
        if (props.getHeight() > 0) {
            xml.append("<w:trHeight w:val=\"").append(props.getHeight()).append("\"/>");
        }
        xml.append("</w:trPr>");
        out.write(xml.toString().getBytes("UTF-8"));
    }

    static void appendWidth(StringBuilder xml, String name, TypedWidth width) {
        // Nothing is written for a null width or for a width with no value, and a missing type
        // defaults to dxa.
        if (width != null && width.getWidth() != null) {
            xml.append("<w:").append(name).append(" w:w=\"").append(width.getWidth()).append("\" w:type=\"")
                    .append(width.getWidthType() != null ? width.getWidthType() : "dxa").append("\"/>");
        }
    }

    static void appendBorders(StringBuilder xml, String name, String[] edgeNames, BorderProperties[] borders) {
        if (borders == null) {
            return;
        }
        StringBuilder edges = new StringBuilder();
        for (int i : EDGE_ORDER) {
            // Null slots and slots beyond either array are skipped; a three-slot array, for
            // example, yields top, left and bottom in that order.
            BorderProperties border = i < borders.length && i < edgeNames.length ? borders[i] : null;
            if (border == null) {
                continue;
            }
            // A border with no style is written as nil.
            edges.append("<w:").append(edgeNames[i]).append(" w:val=\"").append(border.getStyle() != null ? border.getStyle() : "nil").append('"');
            edges.append(" w:sz=\"").append(border.getSize()).append("\" w:space=\"").append(border.getSpace()).append('"');
            // Only the low 24 bits of the colour are kept, as six hex digits, so 0xFF123456 is
            // written as 123456; the auto colour takes precedence.
            edges.append(" w:color=\"").append(border.isAutoColor() ? "auto" : String.format("%06X", border.getColor() & 0xFFFFFF)).append('"');
            if (border.getThemeColor() != null) {
                edges.append(" w:themeColor=\"").append(border.getThemeColor()).append('"');
            }
            if (border.isShadow()) {
                edges.append(" w:shadow=\"1\"");
            }
            if (border.isFrame()) {
                edges.append(" w:frame=\"1\"");
            }
            edges.append("/>");
        }
        // If no edge was written, the container element is left out.
        if (edges.length() > 0) {
            xml.append("<w:").append(name).append('>').append(edges).append("</w:").append(name).append('>');
        }
    }

    static void appendMargins(StringBuilder xml, String name, TypedWidth[] margins) {
        if (margins == null) {
            return;
        }
        StringBuilder sides = new StringBuilder();
        for (int i : EDGE_ORDER) {
            // Only the first four slots have margin names, so slots 4 and 5 from EDGE_ORDER are
            // never written as margins.
            if (i < margins.length && i < MARGIN_NAMES.length) {
                appendWidth(sides, MARGIN_NAMES[i], margins[i]);
            }
        }
        if (sides.length() > 0) {
            xml.append("<w:").append(name).append('>').append(sides).append("</w:").append(name).append('>');
        }
    }
}
