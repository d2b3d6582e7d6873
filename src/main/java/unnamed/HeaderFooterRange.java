package unnamed;

import java.util.ArrayList;

import org.apache.poi.hwpf.usermodel.TableProperties;

/**
 * A range of character positions of a Word binary (.doc) document model, such as one story (main
 * text, a header or footer, a footnote, a text box). Reading, it gives the paragraphs of the model
 * that lie in the range; writing, it is the stream new paragraphs are appended to.
 */
public class HeaderFooterRange {
    private final int start;
    private final int end;
    private final DocumentModel model;
    private PropertyStore pendingEndMark;

    /**
     * @param start the first character position
     * @param end the last character position (inclusive), or -1 for a range still being written
     */
    public HeaderFooterRange(int start, int end, DocumentModel model) {
        this.start = start;
        this.end = end;
        this.model = model;
    }

    private int limit() {
        return end < 0 ? model.getTextLength() : end;
    }

    private ArrayList<ConvertedParagraph> paragraphs() {
        ArrayList<ConvertedParagraph> result = new ArrayList<ConvertedParagraph>();
        for (PropertyStore p : model.getParagraphs()) {
            if (p instanceof ConvertedParagraph && p.getStart() >= start && p.getStart() <= limit()) {
                result.add((ConvertedParagraph) p);
            }
        }
        return result;
    }

    /** The number of paragraphs in the range. */
    public int getCount() {
        return paragraphs().size();
    }

    public ConvertedParagraph getParagraph(int index) {
        return paragraphs().get(index);
    }

    public int getParagraphCount() {
        return getCount();
    }

    public ConvertedParagraph getParagraphAt(int index) {
        return getParagraph(index);
    }

    /** The number of sections that start in the range. */
    public int getSectionCount() {
        return model.getSections().countIn(start, limit() + 1);
    }

    /** Starts a new paragraph at the end of the range. */
    public PropertyStore createParagraph(CharacterPropertiesData properties, int styleIndex) {
        return new PropertyStore(model, properties, styleIndex, model.getTextLength());
    }

    /** Starts a new list paragraph at the end of the range. */
    public PropertyStore createParagraph(CharacterPropertiesData properties, int listId, int listLevel,
            int styleIndex) {
        return new NumberedPropertyStore(model, properties, listId, listLevel, styleIndex, model.getTextLength());
    }

    /**
     * Starts the end mark paragraph of the story at the end of the range, in the given style;
     * finish() closes it.
     */
    public void insert(EndMarker marker, int styleIndex) {
        pendingEndMark = createParagraph(marker.getParagraphProperties(), styleIndex);
    }

    /** Closes the end mark paragraph begun by insert with a paragraph mark. */
    public void finish() {
        if (pendingEndMark != null) {
            pendingEndMark.closeParagraph();
            pendingEndMark = null;
        }
    }

    /** The character position the range starts at. */
    public int startOffset() {
        return start;
    }

    /** The character position writing continues at. */
    public int position() {
        return limit();
    }

    /**
     * Builds the table at the given nesting level that starts with the paragraph: its cells end at
     * cell marks and its rows at row-end paragraphs. Returns null when the paragraph is not in the
     * range.
     */
    public Table buildTable(PropertyStore first, int level) {
        ArrayList<ConvertedParagraph> paras = paragraphs();
        int index = paras.indexOf(first);
        if (index < 0) {
            return null;
        }
        Table table = new Table();
        ArrayList<ConvertedParagraph> rowParas = new ArrayList<ConvertedParagraph>();
        int covered = 0;
        for (int i = index; i < paras.size(); i++) {
            ConvertedParagraph p = paras.get(i);
            if (depthOf(p) < level) {
                break;
            }
            rowParas.add(p);
            covered++;
            if (depthOf(p) == level && p.isRowEnd()) {
                table.addRow(buildRow(rowParas, p.getTableProperties(), level));
                rowParas = new ArrayList<ConvertedParagraph>();
            }
        }
        table.setSpan(covered);
        return table.getRowCount() == 0 ? null : table;
    }

    private static int depthOf(ConvertedParagraph p) {
        CharacterPropertiesData props = p.getParagraphProperties();
        if (props == null) {
            return 0;
        }
        if (props.getTableDepth() != null) {
            return props.getTableDepth().intValue();
        }
        return props.getInTable() != null && props.getInTable().byteValue() != 0 ? 1 : 0;
    }

    private static TableRowModel buildRow(ArrayList<ConvertedParagraph> paras, TableProperties properties, int level) {
        TableRowModel row = new TableRowModel(properties);
        TableCellModel cell = new TableCellModel(properties, 0);
        for (ConvertedParagraph p : paras) {
            row.addParagraph(p);
            if (p.isRowEnd() && depthOf(p) == level) {
                continue;
            }
            cell.addParagraph(p);
            if (depthOf(p) == level && p.isCellEnd()) {
                row.addCell(cell);
                cell = new TableCellModel(properties, row.getCellCount());
            }
        }
        return row;
    }
}
