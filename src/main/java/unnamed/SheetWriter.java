package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.xssf.usermodel.XPOIRow;
import org.apache.poi.xssf.usermodel.XPOISheet;

/**
 * Writes a sheet into its worksheet part (sheetN.xml): the rows with their cells (reference,
 * style, type, formula and value, inline strings) and the merged regions.
 */
public final class SheetWriter extends XmlStubWriter<XPOISheet> {

    /** Cell types of {@link XmlCell}: 1 text, 3 blank, 4 boolean, 5 error. */
    private static final int TYPE_STRING = 1;
    private static final int TYPE_BLANK = 3;
    private static final int TYPE_BOOLEAN = 4;
    private static final int TYPE_ERROR = 5;

    public SheetWriter(final WorkbookDocument document) {
        super(document);
    }

    @Override
    public final void write(final XPOISheet sheet, final OutputStream os) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
        sb.append("<worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" ");
        sb.append("xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">");
        sb.append("<sheetData>");
        os.write(sb.toString().getBytes("UTF-8"));
        for (Iterator<ChartRow> it = sheet.rowIterator(); it.hasNext();) {
            ChartRow chartRow = it.next();
            if (chartRow instanceof XPOIRow) {
                os.write(rowXml((XPOIRow) chartRow).getBytes("UTF-8"));
            }
        }
        sb.setLength(0);
        sb.append("</sheetData>");
        List<String> merged = sheet.getMergedCellRegions();
        if (merged != null && !merged.isEmpty()) {
            sb.append("<mergeCells count=\"").append(merged.size()).append("\">");
            for (String ref : merged) {
                sb.append("<mergeCell ref=\"").append(escape(ref)).append("\"/>");
            }
            sb.append("</mergeCells>");
        }
        sb.append("</worksheet>");
        os.write(sb.toString().getBytes("UTF-8"));
    }

    private static String rowXml(XPOIRow row) {
        StringBuilder sb = new StringBuilder();
        sb.append("<row r=\"").append(row.getRowNum()).append("\"");
        if (row.getRowFormat() != 0) {
            sb.append(" s=\"").append(row.getRowFormat()).append("\" customFormat=\"1\"");
        }
        if (row.isCustomHeight()) {
            sb.append(" ht=\"").append(row.getHeight() / 20.0).append("\" customHeight=\"1\"");
        }
        if (row.isHidden()) {
            sb.append(" hidden=\"1\"");
        }
        sb.append(">");
        for (CellEvaluationContext c : row.getCells()) {
            if (c instanceof XmlCell) {
                cellXml(sb, (XmlCell) c, row.getRowNum());
            }
        }
        sb.append("</row>");
        return sb.toString();
    }

    private static void cellXml(StringBuilder sb, XmlCell cell, int rowNum) {
        int type = cell.getLastRowIndex();
        sb.append("<c r=\"").append(CellRefs.formatRef(rowNum, cell.getColumnIndex() + 1)).append("\"");
        if (cell.getCachedStyleIndex() != 0) {
            sb.append(" s=\"").append(cell.getCachedStyleIndex()).append("\"");
        }
        if (cell.getFormula() != null) {
            String formula = cell.getFormula().getFormulaText();
            // The last result goes with the formula, so readers show it before recalculating.
            String result = cell.getFormatString();
            sb.append("><f>").append(escape(formula != null ? formula : "")).append("</f>");
            if (result != null && result.length() > 0) {
                sb.append("<v>").append(escape(result)).append("</v>");
            }
            sb.append("</c>");
            return;
        }
        // Text typed into a cell has no shared string item, so it is written inline.
        if (type == TYPE_STRING && (cell.getInlineString() != null || cell.getStringItem() == null)) {
            String text = cell.getInlineString() != null ? cell.getInlineString().getText() : cell.getFormatString();
            sb.append(" t=\"inlineStr\"><is><t>").append(escape(text != null ? text : "")).append("</t></is></c>");
            return;
        }
        String value = cell.getCachedValue();
        if (type == TYPE_BLANK || value == null) {
            sb.append("/>");
            return;
        }
        if (type == TYPE_STRING) {
            sb.append(" t=\"s\"");
        } else if (type == TYPE_BOOLEAN) {
            sb.append(" t=\"b\"");
        } else if (type == TYPE_ERROR) {
            sb.append(" t=\"e\"");
        }
        sb.append("><v>").append(escape(value)).append("</v></c>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
