/*
 * Builds the worksheet XML in strings and writes it to the stream as UTF-8 in three stages: the
 * header up to the opening sheetData tag, then one string per row, then everything after
 * sheetData. rowXml and cellXml choose each cell's t attribute and value form from its type and
 * formula. hyperlinksXml also rewrites the sheet part's hyperlink relationships and saves them, so
 * writing has that side effect on the package. Hyperlinks come from the shared ContextHolder list,
 * filtered by the sheet's relationship id.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.commonxml.container.XPOIRelationship;
import org.apache.poi.xssf.usermodel.XPOIHyperLink;
import org.apache.poi.xssf.usermodel.XPOIRow;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.XPOIViewPane;

/**
 * Writes a sheet into its worksheet part (sheetN.xml): the frozen pane, default sizes, columns
 * (width, style, hidden), the rows with their cells (reference, style, type, formula and value,
 * inline strings), the merged regions, hyperlinks with their relationships, the drawing and the
 * table parts.
 */
public final class SheetWriter extends XmlStubWriter<XPOISheet> {

    /** Cell types of {@link XmlCell}: 1 text, 3 blank, 4 boolean, 5 error. */
    private static final int TYPE_STRING = 1;
    private static final int TYPE_BLANK = 3;
    private static final int TYPE_BOOLEAN = 4;
    private static final int TYPE_ERROR = 5;

    private static final String HYPERLINK = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink";
    /**
     * Indexed by getActivePane(): 0 bottomRight, 1 topRight, 2 bottomLeft, 3 topLeft.
     */
    private static final String[] PANES = {"bottomRight", "topRight", "bottomLeft", "topLeft"};

    public SheetWriter(final WorkbookDocument document) {
        super(document);
    }

    @Override
    public final void write(final XPOISheet sheet, final OutputStream os) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>");
        sb.append("<worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" ");
        sb.append("xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">");
        sb.append("<sheetViews><sheetView workbookViewId=\"0\"");
        if (!sheet.isShowGridLines()) {
            sb.append(" showGridLines=\"0\"");
        }
        sb.append(">");
        XPOIViewPane pane = sheet.getViewPane();
        // A pane without a state writes no pane element at all.
        if (pane != null && pane.getState() != null) {
            // The bottom-right pane of a frozen sheet starts at the split: column xSplit, row
            // ySplit, counted from 0. A split pane keeps the top-left cell it was read with.
            String topLeft = sheet.isFrozen() ? CellRefs.formatRef((int) pane.getYSplit() + 1, (int) pane.getXSplit() + 1)
                    : CellRefs.formatRef(Math.max(pane.getTopRow(), 1), Math.max(pane.getLeftColumn(), 1));
            // For a frozen sheet with xSplit 2 and ySplit 3, topLeftCell is formatRef(4, 3): row
            // 4, column 3.
            sb.append("<pane xSplit=\"").append(pane.getXSplit()).append("\" ySplit=\"").append(pane.getYSplit())
                    .append("\" topLeftCell=\"").append(topLeft)
                    .append("\" activePane=\"").append(PANES[pane.getActivePane()]).append("\" state=\"")
                    .append(escape(pane.getState())).append("\"/>");
        }
        sb.append("</sheetView></sheetViews>");
        // The stored height is divided by 20, so a value of 300 is written as 15.0.
        sb.append("<sheetFormatPr defaultRowHeight=\"").append(sheet.getDefaultRowHeightValue() / 20.0)
                .append("\" defaultColWidth=\"").append(sheet.getDefaultColumnWidth()).append("\"/>");
        List<XPOISheet.ColumnRange> ranges = new ArrayList<XPOISheet.ColumnRange>(sheet.getColumnRanges());
        if (!ranges.isEmpty()) {
            sb.append("<cols>");
            for (XPOISheet.ColumnRange range : ranges) {
                // A range without its own width takes the sheet default, yet customWidth="1" is
                // still written for every range.
                float width = range.getColWidth() != null ? range.getColWidth().floatValue() : sheet.getDefaultColumnWidth();
                // Ranges are zero-based in the model and one-based in the file: a range from 0 to
                // 2 becomes min 1, max 3.
                sb.append("<col min=\"").append(range.getStartCol() + 1).append("\" max=\"").append(range.getEndCol() + 1)
                        .append("\" width=\"").append(width).append("\" customWidth=\"1\"");
                if (range.hasStyleId()) {
                    sb.append(" style=\"").append(range.getStyleId()).append("\"");
                }
                if (range.getHidden().booleanValue()) {
                    sb.append(" hidden=\"1\"");
                }
                sb.append("/>");
            }
            sb.append("</cols>");
        }
        sb.append("<sheetData>");
        // The header is flushed here so each row can go straight to the stream; the builder is
        // then reused for the tail.
        os.write(sb.toString().getBytes("UTF-8"));
        for (Iterator<ChartRow> it = sheet.rowIterator(); it.hasNext();) {
            ChartRow chartRow = it.next();
            // Rows of any other ChartRow type are skipped.
            if (chartRow instanceof XPOIRow) {
                os.write(rowXml((XPOIRow) chartRow, sheet.getDefaultRowHeightValue()).getBytes("UTF-8"));
            }
        }
        sb.setLength(0);
        sb.append("</sheetData>");
        List<String> merged = sheet.getMergedCellRegions();
        // A null or empty list writes no mergeCells element.
        if (merged != null && !merged.isEmpty()) {
            sb.append("<mergeCells count=\"").append(merged.size()).append("\">");
            for (String ref : merged) {
                sb.append("<mergeCell ref=\"").append(escape(ref)).append("\"/>");
            }
            sb.append("</mergeCells>");
        }
        // hyperlinks sits between mergeCells and drawing, as the worksheet schema orders its
        // children.
        hyperlinksXml(sb, sheet);
        if (sheet.getDrawingRId() != null) {
            sb.append("<drawing r:id=\"").append(escape(sheet.getDrawingRId())).append("\"/>");
        }
        if (sheet.getTableIds() != null && !sheet.getTableIds().isEmpty()) {
            sb.append("<tableParts count=\"").append(sheet.getTableIds().size()).append("\">");
            for (String id : sheet.getTableIds()) {
                sb.append("<tablePart r:id=\"").append(escape(id)).append("\"/>");
            }
            sb.append("</tableParts>");
        }
        sb.append("</worksheet>");
        os.write(sb.toString().getBytes("UTF-8"));
    }

    /**
     * The sheet's hyperlinks, one per range: the first registered, which the cells show. Each
     * link to an address has a relationship to it; the sheet part keeps no other hyperlink
     * relationship.
     */
    private void hyperlinksXml(StringBuilder sb, XPOISheet sheet) throws IOException {
        // Without a sheet id, or without a related part for it, neither the hyperlinks element nor
        // the relationships are touched.
        String sheetRelId = sheet.getSheetId() != null ? sheet.getSheetId().getRelId() : null;
        DocumentPart part = sheetRelId != null ? context.getDocumentPart().getRelatedPart(sheetRelId) : null;
        if (part == null) {
            return;
        }
        Map<String, XPOIHyperLink> links = new LinkedHashMap<String, XPOIHyperLink>();
        // The list is shared, so it is locked while it is read.
        synchronized (ContextHolder.getInstance().hyperlinks) {
            for (NamedEntry entry : ContextHolder.getInstance().hyperlinks) {
                XPOIHyperLink link = (XPOIHyperLink) entry;
                if (sheetRelId.equals(link.getSheetRelId())) {
                    String ref = CellRefs.formatRef(link.getFirstRow(), link.getFirstCol());
                    if (link.getLastRow() != link.getFirstRow() || link.getLastCol() != link.getFirstCol()) {
                        ref += ":" + CellRefs.formatRef(link.getLastRow(), link.getLastCol());
                    }
                    // When two links cover the same range, the first one read wins, and later ones
                    // are neither written nor given relationships.
                    if (!links.containsKey(ref)) {
                        links.put(ref, link);
                    }
                }
            }
        }
        RelationshipManager rels = part.getRelationshipManager();
        // Every existing hyperlink relationship starts as stale. Each one reused below is taken
        // off the list, and those left are deleted afterwards.
        List<String> stale = rels.getIdsByType(HYPERLINK);
        // Recorded before the list shrinks, so a sheet whose links were all removed still saves
        // the emptied relationships.
        boolean changed = !stale.isEmpty();
        if (!links.isEmpty()) {
            sb.append("<hyperlinks>");
            for (Map.Entry<String, XPOIHyperLink> entry : links.entrySet()) {
                XPOIHyperLink link = entry.getValue();
                sb.append("<hyperlink ref=\"").append(entry.getKey()).append("\"");
                // Links of TYPE_DOCUMENT and links without an address get no r:id, only the
                // location below.
                if (link.getAddress() != null && link.getType() != XPOIHyperLink.TYPE_DOCUMENT) {
                    // A link keeps its own relationship, pointed at its address as edited.
                    XPOIRelationship rel = stale.remove(link.getRelId()) ? rels.getRelationshipById(link.getRelId()) : null;
                    if (rel == null) {
                        rel = rels.addRelationship(HYPERLINK, link.getAddress(), true);
                        link.setRelId(rel.getId());
                    }
                    rel.setTarget(link.getAddress());
                    sb.append(" r:id=\"").append(escape(link.getRelId())).append("\"");
                }
                if (link.getLocation() != null) {
                    sb.append(" location=\"").append(escape(link.getLocation())).append("\"");
                }
                if (link.getLabel() != null) {
                    sb.append(" display=\"").append(escape(link.getLabel())).append("\"");
                }
                sb.append("/>");
            }
            sb.append("</hyperlinks>");
        }
        for (String id : stale) {
            rels.removeRelationship(id);
        }
        // Nothing is saved when the part had no hyperlink relationships and no links are written.
        if (changed || !links.isEmpty()) {
            rels.save();
        }
    }

    private static String rowXml(XPOIRow row, short defaultHeight) {
        StringBuilder sb = new StringBuilder();
        // getRowNum() is written unchanged; the parser stores the one-based r value.
        sb.append("<row r=\"").append(row.getRowNum()).append("\"");
        if (row.getRowFormat() != 0) {
            sb.append(" s=\"").append(row.getRowFormat()).append("\" customFormat=\"1\"");
        }
        if (row.isCustomHeight()) {
            // The height is divided by 20, as for the default row height, so 360 is written as
            // 18.0.
            sb.append(" ht=\"").append(row.getHeight() / 20.0).append("\" customHeight=\"1\"");
        } else if (row.getHeight() != defaultHeight) {
            // A row fitted to its text (wrapped lines) keeps its height when reopened.
            sb.append(" ht=\"").append(row.getHeight() / 20.0).append("\"");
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
        // This getter's value is compared with the TYPE_ constants, so it serves as the cell type
        // here.
        int type = cell.getLastRowIndex();
        // The column is zero-based in the model, so column 0 of row 5 is formatRef(5, 1).
        sb.append("<c r=\"").append(CellRefs.formatRef(rowNum, cell.getColumnIndex() + 1)).append("\"");
        if (cell.getCachedStyleIndex() != 0) {
            sb.append(" s=\"").append(cell.getCachedStyleIndex()).append("\"");
        }
        if (cell.getFormula() != null) {
            String formula = cell.getFormula().getFormulaText();
            // The last result goes with the formula and its type, so readers show it before recalculating.
            String result = cell.getFormatString();
            int resultType = cell.getErrorCode();
            // A numeric result gets no t attribute.
            if (resultType == TYPE_STRING) {
                sb.append(" t=\"str\"");
            } else if (resultType == TYPE_BOOLEAN) {
                sb.append(" t=\"b\"");
                // Any result other than "TRUE" (case ignored), null included, is written as 0.
                result = "TRUE".equalsIgnoreCase(result) ? "1" : "0";
            } else if (resultType == TYPE_ERROR) {
                sb.append(" t=\"e\"");
            }
            sb.append("><f>").append(escape(formula != null ? formula : "")).append("</f>");
            // An empty or missing result leaves the formula without a v element.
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
        // Blank cells and cells without a cached value become an empty element that keeps only the
        // reference and style.
        if (type == TYPE_BLANK || value == null) {
            sb.append("/>");
            return;
        }
        // Reached only for a text cell with a shared string item; the cached value is written as
        // the v content.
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
        // & is replaced first so the entities added after it are not escaped twice; apostrophes
        // stay as they are, since every attribute is written in double quotes.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
