package unnamed;

import org.apache.poi.xwpf.usermodel.TextPosition;

/**
 * Turns block-local positions into document positions: the blocks of a table cell are numbered
 * from 0 inside the cell, and their positions in the document are nested in the position of the
 * table, its row and its cell. ROOT stands for the body, whose positions need no nesting.
 */
public final class PositionIndex {

    /** The body of the document. */
    public static final PositionIndex ROOT = new PositionIndex(null, -1, -1);

    private final TextPosition container;
    private final int row;
    private final int cell;

    /** The cell (row, cell) of the table at container. */
    public PositionIndex(TextPosition container, int row, int cell) {
        this.container = container;
        this.row = row;
        this.cell = cell;
    }

    /** The document position of the start of block blockIndex. */
    public static TextPosition positionAt(PositionIndex index, int blockIndex) {
        return resolve(index, new TextPosition(blockIndex, 0));
    }

    /** The document position of a position given inside the index's cell. */
    public static TextPosition resolve(PositionIndex index, TextPosition local) {
        if (index == null || index.container == null) {
            return local;
        }
        return TextPosition.withRowAndCell(index.container.append2(local), index.container.getLevelCount() - 1,
                index.row, index.cell);
    }
}
