/*
 * Serialises a container's blocks to a stream as WordprocessingML, in block order. writeContent
 * walks the blocks by index and hands each to writeBlock, which sends paragraphs to
 * ParagraphXmlWriter and tables to writeTable. Cell contents go back through writeContent, so a
 * table nested in a cell is written by the same recursion.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.poi.xwpf.model.XBlockCollection;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableRow;

/**
 * Writes the blocks of a container (a header, footer, footnote, endnote or table cell) as
 * WordprocessingML: paragraphs as w:p, tables as w:tbl with their grid, rows and cells.
 */
public final class BlockContentWriter {
    private BlockContentWriter() {
    }

    public static void writeContent(XBlockCollection container, OutputStream out) throws IOException {
        for (int i = 0; i < container.getBlockCount(); i++) {
            writeBlock(container.getBlock(i), out);
        }
    }

    /**
     * Blocks that are neither paragraphs nor tables write nothing.
     */
    public static void writeBlock(XPOIBlock block, OutputStream out) throws IOException {
        if (block instanceof XParagraph) {
            ParagraphXmlWriter.writeParagraph((XParagraph) block, out);
        } else if (block instanceof XTable) {
            writeTable((XTable) block, out);
        }
    }

    static void writeTable(XTable table, OutputStream out) throws IOException {
        out.write("<w:tbl>".getBytes("UTF-8"));
        // One buffer holds the table, row and cell properties in turn; each is copied to the
        // stream before reuse readies the buffer for the next.
        Utf8ByteBuffer buffer = new Utf8ByteBuffer();
        TablePropertiesWriter.write(table.getTableProperties(), buffer);
        out.write(buffer.toByteArray());
        // For widths 2000 and 3000 this gives <w:tblGrid><w:gridCol w:w="2000"/><w:gridCol
        // w:w="3000"/></w:tblGrid>.
        StringBuilder grid = new StringBuilder("<w:tblGrid>");
        for (Integer width : table.getGridColWidths()) {
            grid.append("<w:gridCol w:w=\"").append(width).append("\"/>");
        }
        grid.append("</w:tblGrid>");
        out.write(grid.toString().getBytes("UTF-8"));
        ArrayList<XTableRow> rows = table.getRows();
        for (XTableRow row : rows) {
            out.write("<w:tr>".getBytes("UTF-8"));
            // A row or cell without properties gets no properties block, only its start tag.
            if (row.getProps() != null) {
                TablePropertiesWriter.write(row.getProps(), buffer.reuse());
                out.write(buffer.toByteArray());
            }
            for (XTableCell cell : row.getCells()) {
                out.write("<w:tc>".getBytes("UTF-8"));
                if (cell.getProperties() != null) {
                    TableCellPropertiesWriter.write(cell.getProperties(), buffer.reuse());
                    out.write(buffer.toByteArray());
                }
                // The cell is itself a block collection, so this recurses.
                writeContent(cell, out);
                out.write("</w:tc>".getBytes("UTF-8"));
            }
            out.write("</w:tr>".getBytes("UTF-8"));
        }
        out.write("</w:tbl>".getBytes("UTF-8"));
    }
}
