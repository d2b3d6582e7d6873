/*
 * Builds a whole w:tcPr element in a StringBuilder and writes it as UTF-8 to the buffer in one
 * call. Children come in a fixed order: width, gridSpan, vMerge, borders, shading, margins,
 * vAlign. Each is optional, and TablePropertiesWriter's helpers write the borders and margins.
 */
package unnamed;

import java.io.IOException;

import org.apache.poi.xwpf.usermodel.Shading;
import org.apache.poi.xwpf.usermodel.TableCellProperties;

/**
 * Writes table cell properties (w:tcPr) as WordprocessingML.
 */
public final class TableCellPropertiesWriter {
    private TableCellPropertiesWriter() {
    }

    public static void write(TableCellProperties props, Utf8ByteBuffer out) throws IOException {
        StringBuilder xml = new StringBuilder("<w:tcPr>");
        // Written when the width is positive or a type is set, with the type falling back to dxa;
        // a width of 2000 with no type gives <w:tcW w:w="2000" w:type="dxa"/>.
        if (props.getWidth() > 0 || props.getWidthType() != null) {
            xml.append("<w:tcW w:w=\"").append(props.getWidth()).append("\" w:type=\"")
                    .append(props.getWidthType() != null ? props.getWidthType() : "dxa").append("\"/>");
        }
        // A span of 1 or less writes no gridSpan.
        if (props.getGridspan() > 1) {
            xml.append("<w:gridSpan w:val=\"").append(props.getGridspan()).append("\"/>");
        }
        if (props.getVmerge() != null) {
            // Both "continue" and an empty value become a bare <w:vMerge/>; any other value, such
            // as "restart", is kept in w:val.
            if ("continue".equals(props.getVmerge()) || props.getVmerge().length() == 0) {
                xml.append("<w:vMerge/>");
            } else {
                xml.append("<w:vMerge w:val=\"").append(props.getVmerge()).append("\"/>");
            }
        }
        TablePropertiesWriter.appendBorders(xml, "tcBorders", TablePropertiesWriter.TABLE_BORDER_NAMES, props.getCellBorders());
        Shading shading = props.getShading();
        if (shading != null) {
            // The shading pattern falls back to clear, while color, fill and themeFill are added
            // only when set.
            xml.append("<w:shd w:val=\"").append(shading.getVal() != null ? shading.getVal() : "clear").append('"');
            if (shading.getColor() != null) {
                xml.append(" w:color=\"").append(shading.getColor()).append('"');
            }
            if (shading.getFill() != null) {
                xml.append(" w:fill=\"").append(shading.getFill()).append('"');
            }
            if (shading.getThemeFill() != null) {
                xml.append(" w:themeFill=\"").append(shading.getThemeFill()).append('"');
            }
            xml.append("/>");
        }
        TablePropertiesWriter.appendMargins(xml, "tcMar", props.getCellMargins());
        if (props.getValign() != null) {
            xml.append("<w:vAlign w:val=\"").append(props.getValign()).append("\"/>");
        }
        xml.append("</w:tcPr>");
        out.write(xml.toString().getBytes("UTF-8"));
    }
}
