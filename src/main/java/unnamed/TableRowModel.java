package unnamed;

import java.util.ArrayList;

import org.apache.poi.hwpf.usermodel.TableProperties;

/**
 * One row of a table read from a Word binary (.doc) document: its cells, its paragraphs (the
 * row-end paragraph last) and the table properties of its row-end paragraph.
 */
public class TableRowModel {
    private final ArrayList<TableCellModel> cells = new ArrayList<TableCellModel>();
    private final ArrayList<ConvertedParagraph> paragraphs = new ArrayList<ConvertedParagraph>();
    private final TableProperties properties;

    public TableRowModel(TableProperties properties) {
        this.properties = properties;
    }

    void addCell(TableCellModel cell) {
        cells.add(cell);
    }

    void addParagraph(ConvertedParagraph paragraph) {
        paragraphs.add(paragraph);
    }

    public int getCellCount() {
        return cells.size();
    }

    public TableCellModel getCell(int index) {
        return cells.get(index);
    }

    public int getCount() {
        return paragraphs.size();
    }

    public ConvertedParagraph getParagraph(int index) {
        return paragraphs.get(index);
    }

    public TableProperties getProperties() {
        return properties;
    }
}
