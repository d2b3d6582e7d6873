/*
 * Immutable record of one cell's row, column, classified type and merged flag, linked to the
 * CellGroup that holds it.
 */
package unnamed;

import com.qo.android.quicksheet.autofill.instrumentation.CellType;

public final class CellEntry {
    public final CellGroup group;
    public final int row;
    public final int column;
    public final CellType cellType;
    public final boolean merged;

    public CellEntry(CellGroup cellGroup, int row, int column, CellType cellType, boolean merged) {
        this.group = cellGroup;
        this.row = row;
        this.column = column;
        this.cellType = cellType;
        this.merged = merged;
    }
}
