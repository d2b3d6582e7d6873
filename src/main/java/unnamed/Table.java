package unnamed;

import java.util.ArrayList;

/**
 * A table read from a Word binary (.doc) story: its rows, and the number of paragraphs it spans
 * in the story.
 */
public class Table {
    private final ArrayList<TableRowModel> rows = new ArrayList<TableRowModel>();
    private int span;

    void addRow(TableRowModel row) {
        rows.add(row);
    }

    void setSpan(int span) {
        this.span = span;
    }

    public int getRowCount() {
        return rows.size();
    }

    public TableRowModel getRow(int index) {
        return rows.get(index);
    }

    /** The number of paragraphs the table covers. */
    public int getSpan() {
        return span;
    }
}
