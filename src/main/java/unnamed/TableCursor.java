package unnamed;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableRow;

/**
 * Cursor to iterate over the paragraphs of a block container, including paragraphs nested in tables.
 * <p>Positions are stored as paths in {@link java.util.ArrayList}s. For every table level a path holds the table block index,
 * the row index and the cell index. The last element is the block index inside the innermost container.
 * <p>Example: [0, 1, 2, 3] denotes the fourth block of the third cell of the second row of the first block (a table).<br>
 * [2] denotes the third block of the root container.
 */

public final class TableCursor {

    /**
     * Path of the paragraph last returned by nextParagraph, or the start position given to the
     * constructor.
     */
    public ArrayList<Integer> currentPath = new ArrayList<Integer>();
    /**
     * Cached result of stepBack(currentPath), null until computed. Once set, step no longer treats
     * the block at currentPath as a candidate.
     */
    public ArrayList<Integer> previousPath = null;
    /**
     * Block after currentPath where the forward paragraph search starts. It is computed once and
     * reset by nextParagraph.
     */
    public ArrayList<Integer> previousAnchorPath = null;
    /**
     * Cached result of hasNext, cleared once nextParagraph consumes it.
     */
    public ArrayList<Integer> nextPath = null;
    /**
     * Cached result of hasLast. nextParagraph sets it to the new position.
     */
    public ArrayList<Integer> lastPath = null;
    private DocumentContext<?> rootContainer;

    /**
     * Initialize cursor context
     * @param doc root container to iterate on
     * @param pos pointer to the current position, or null to start at the first block
     */
    public TableCursor(DocumentContext<?> doc, TextPosition pos) {

        rootContainer = doc;
        currentPath = toPath(pos);
    }

    /**
     * Number of containers on the path, root included. Each table level adds three entries and the
     * block index adds one, e.g. [0, 1, 2, 3] gives 4 / 3 + 1 = 2 and [2] gives 1.
     */
    private static int depthOf(ArrayList<Integer> path) {

        return path.size() / 3 + 1;
    }

    /**
     * Walks the first limit table levels from the root and returns the container reached; limit 0
     * returns the root. An out-of-range index returns null, and an index that hits a non-table
     * block throws IllegalArgumentException.
     */
    private static DocumentContext<?> resolveContainer(DocumentContext<?> rootContainer, ArrayList<Integer> path, int limit) {

        int nested_depth = 0;
        DocumentContext cnt = rootContainer;
        int tidx = -1, ridx = -1, cidx = -1;
        while (nested_depth < limit) {
            tidx = path.get(nested_depth * 3);
            ridx = path.get(nested_depth * 3 + 1);
            cidx = path.get(nested_depth * 3 + 2);

            if (tidx < 0 || tidx >= cnt.getBlockCount()) {
                return null;
            }
            XPOIBlock block = cnt.getBlock(tidx);
            if (block instanceof XTable) {
                XTable t = (XTable) block;
                // Row must lie in [0, t.getRowCount()) and cell in [0, t.getCellCountInRow(ridx)); any miss makes the whole
                // path unresolvable.
                if (ridx < 0 || ridx >= t.getRowCount()) {
                    return null;
                } else if (cidx < 0 || cidx >= t.getCellCountInRow(ridx)) {
                    return null;
                } else {
                    cnt = t.getCell(ridx, cidx);
                    nested_depth++;
                }
            } else {
                throw new IllegalArgumentException("Block is not an XTable");
            }
        }

        return cnt;
    }

    /**
     * Returns the path of the block before origin in document order, or null at the start. origin
     * itself is not modified.
     */
    private ArrayList<Integer> stepBack(ArrayList<Integer> origin) {

        if (origin == null) {
            return null;
        }
        ArrayList<Integer> path = (ArrayList<Integer>) origin.clone();

        // Stepping before root block 0 makes the first entry negative and ends the walk.
        while (path != null && path.size() > 0 && path.get(0) >= 0) {

            // Step one block back; a negative result means the start of this container was passed.
            path.set(path.size() - 1, path.get(path.size() - 1) - 1);

            int pidx = path.get(path.size() - 1);
            if (pidx >= 0) {
                DocumentContext neighbour_cnt = resolveContainer(rootContainer, path, depthOf(path) - 1);
                if (neighbour_cnt == null) {
                    // An unresolvable container is treated as exhausted, so the next pass climbs
                    // out below.
                    path.set(path.size() - 1, -1);
                    continue;
                }
                // Still past the end of this container: keep decrementing until back in range.
                if (pidx >= neighbour_cnt.getBlockCount()) {
                    continue;
                }
                XPOIBlock block = neighbour_cnt.getBlock(pidx);
                // A preceding table is entered at its last cell of the last row that has cells.
                // The value appended as block index is decremented on the next pass before use.
                if (block instanceof XTable) {
                    boolean found = false;
                    ArrayList<XTableRow> rows = ((XTable) block).getRows();
                    for (int i = rows.size() - 1; i >= 0; --i) {
                        ArrayList<XTableCell> cells = rows.get(i).getCells();
                        if (cells.size() > 0) {
                            XTableCell table_cell = cells.get(cells.size() - 1);
                            path.add(i);
                            path.add(cells.size() - 1);
                            path.add(table_cell.getBlockCount());
                            found = true;
                            break;
                        }
                    }
                    // No row has cells, so the table block itself is the result.
                    if (!found) {
                        break;
                    }
                    continue;
                } else {
                    break;
                }
            }

            // edge cases
            if (path == null || depthOf(path) <= 1) {
                path = null;
                break;
            }

            // Enclosing table entries sit before the block index, e.g. [0, 1, 2, -1] gives table
            // 0, row 1, cell 2.
            int prev_table_offset = path.get(path.size() - 4);
            int prev_ridx = path.get(path.size() - 3);
            int prev_cidx = path.get(path.size() - 2);
            DocumentContext parent_cnt = resolveContainer(rootContainer, path, depthOf(path) - 2);
            if (parent_cnt == null) {
                continue;
            }

            ArrayList<XTableRow> rows = ((XTable) parent_cnt.getBlock(prev_table_offset)).getRows();
            XTableRow row = rows.get(prev_ridx);
            // Index of the block-index entry; the cell and row entries sit one and two places
            // before it.
            int old_ridx = path.size() - 1;

            // Move to the previous cell of the same row; its block index is decremented on the
            // next pass.
            if (prev_cidx > 0) {
                XTableCell table_cell = row.getCells().get(prev_cidx - 1);
                path.set(old_ridx, table_cell.getBlockCount());
                path.set(old_ridx - 1, prev_cidx - 1);
                continue;
            }
            // if the same table
            boolean finished = false;
            // First cell of the row: go to the last cell of the nearest earlier row with cells,
            // skipping empty rows.
            for (int row_idx = prev_ridx - 1; row_idx >= 0; --row_idx) {
                ArrayList<XTableCell> cells = rows.get(row_idx).getCells();
                if (cells.size() <= 0) {
                    continue;
                }
                XTableCell table_cell = cells.get(cells.size() - 1);
                path.set(old_ridx - 2, row_idx);
                path.set(old_ridx - 1, cells.size() - 1);
                path.set(path.size() - 1, table_cell.getBlockCount());
                finished = true;
                break;
            }

            if (!finished) {
                // no earlier cell: the table itself is the previous block
                return new ArrayList<Integer>(path.subList(0, path.size() - 3));
            }
        }

        return path;
    }

    /**
     * Returns the path of the block after origin, or null past the last root block. With first
     * true the origin index is tried before advancing. The block at origin is entered only once
     * the cursor has moved.
     */
    private ArrayList<Integer> step(ArrayList<Integer> origin, boolean first) {

        if (origin == null) {
            return null;
        }
        ArrayList<Integer> path = (ArrayList<Integer>) origin.clone();
        XPOIBlock block = (origin != null && (previousAnchorPath != null || previousPath != null)) ? blockAt(origin) : null;

        boolean finished;
        while (path.size() > 0 && path.get(0) < rootContainer.getBlockCount()) {
            // step into the first non-empty row of a table
            if (block instanceof XTable) {
                XTable table = (XTable) block;
                for (int i = 0; i < table.getRowCount(); ++i) {
                    if (table.getCellCountInRow(i) > 0) {
                        path.add(i);
                        path.add(0);
                        // -1 so the increment below yields 0, the first block of the cell.
                        path.add(-1);
                        break;
                    }
                }
                // Cleared so the table is not entered again on later passes.
                block = null;
            }

            if (first) {
                first = false;
            } else {
                path.set(path.size() - 1, path.get(path.size() - 1) + 1);
            }
            int pidx = path.get(path.size() - 1);
            // A -1 left by first or by entering a cell becomes the first block.
            if (pidx < 0) {
                path.set(path.size() - 1, 0);
                pidx = 0;
            }
            DocumentContext neighbour_cnt = resolveContainer(rootContainer, path, depthOf(path) - 1);
            if (neighbour_cnt == null) {
                // Cell can't be resolved: drop its three entries so the next pass advances past
                // the table.
                path = new ArrayList<Integer>(path.subList(0, path.size() - 3));
                continue;
            }

            // if block belongs to the same neighbour container
            if (pidx < neighbour_cnt.getBlockCount()) {
                return path;
            }

            // if this was the last paragraph in the container
            if (depthOf(path) <= 1) {
                // Root level past its end: the loop condition fails and null is returned.
                continue;
            }

            DocumentContext parent_cnt = resolveContainer(rootContainer, path, depthOf(path) - 2);
            // find the next cell of the enclosing table
            int old_side = path.size() - 1;
            // Offset, row and cell of the enclosing table, read from the entries of path before
            // its block index.
            int prev_table_offset = path.get(path.size() - 3 - 1);
            int prev_ridx = path.get(path.size() - 3);
            int prev_cidx = path.get(path.size() - 3 + 1);

            XTable tcontainer = (XTable) parent_cnt.getBlock(prev_table_offset);
            // Later cell in the same row: -1 becomes block 0 on the next pass.
            if (prev_cidx < tcontainer.getCellCountInRow(prev_ridx) - 1) {
                path.set(old_side, -1);
                path.set(old_side - 1, prev_cidx + 1);
                continue;
            }
            finished = false;
            // Otherwise the first cell of the next row that has cells.
            for (int i = prev_ridx + 1; i < tcontainer.getRowCount(); ++i) {
                int rcells = tcontainer.getCellCountInRow(i);
                if (rcells <= 0) {
                    continue;
                }
                path.set(old_side, -1);
                path.set(old_side - 1, 0);
                path.set(old_side - 2, i);
                finished = true;
                break;
            }
            if (!finished) {
                // No later row: leave the table; the next pass advances past it in the outer
                // container.
                path = new ArrayList<Integer>(path.subList(0, path.size() - 3));
            }
        }

        return null;
    }

    /**
     * Create path equal to the nested position <code>pos</code>.
     *
     * @param pos given position
     * @return positions list
     */
    private static ArrayList<Integer> toPath(TextPosition pos) {

        // Three entries per enclosing level plus one block index, e.g. pos.getLevelCount() == 2 gives 4
        // entries. A null pos gives [0].
        ArrayList<Integer> path = new ArrayList<Integer>();
        if (pos != null) {
            int nested_level_count = pos.getLevelCount();
            for (int i = 0; i < nested_level_count - 1; ++i) {
                path.add(pos.getItemIdx(i));
                path.add(pos.getRowIdx(i));
                path.add(pos.getCellIdx(i));
            }
            path.add(pos.getLastItemIdx());
        } else {
            path.add(0);
        }
        return path;
    }

    /**
     * Seeks the next (<code>next</code> is true) or the previous paragraph path. Blocks other than paragraphs are skipped,
     * as are nested paragraphs whose cell passes {@code isMergedCell} of its table without passing {@code isRestartCell}.
     */
    private ArrayList<Integer> seekParagraph(boolean next) {

        // The forward search starts from a cached anchor. Before any move (previousPath null) the
        // current block itself is a candidate.
        if (next) {
            if (previousAnchorPath == null) {
                previousAnchorPath = step(currentPath, previousPath == null);
                if (previousAnchorPath == null) {
                    return null;
                }
            }
        } else if (!hasPrevious()) {
            return null;
        }

        // Cloned so the walk does not change the cached paths.
        ArrayList<Integer> path = (ArrayList<Integer>) (next? previousAnchorPath : previousPath).clone();
        XPOIBlock removed_block = blockAt(path);

        while (true) {
            if (path != null && removed_block instanceof XParagraph) {
                TextPosition pos = toTextPosition(path);
                // A paragraph whose position fails isNested() is accepted without the table check.
                if (!pos.isNested()) {
                    break;
                }

                XTable t = null;
                if (path != null && path.size() >= 2) {
                    DocumentContext cnt = resolveContainer(rootContainer, path, depthOf(path) - 2);
                    if (cnt != null) {
                        t = (XTable) cnt.getBlock(path.get(path.size() - 4));
                    }
                }

                // Row and cell of the innermost enclosing table, read from the next-to-last level
                // of pos.
                int ridx = pos.getRowIdx(pos.getLevelCount() - 2);
                int cidx = pos.getCellIdx(pos.getLevelCount() - 2);
                if (!t.isMergedCell(ridx, cidx) || t.isRestartCell(ridx, cidx)) {
                    break;
                }
            }
            // otherwise step further
            if (next) {
                path = step(path, false);
            } else {
                path = stepBack(path);
            }
            if (path != null) {
                removed_block = blockAt(path);
            } else {
                break;
            }
        }

        return path;
    }

    /**
     * Convert <code>path</code> to the equivalent nested TextPosition.
     * @param path given position path
     * @return text position
     */
    private static TextPosition toTextPosition(ArrayList<Integer> path) {

        // Built inside-out, e.g. [0, 1, 2, 3] gives TextPosition(0, 1, 2, TextPosition(3, 0)).
        TextPosition pos = new TextPosition(path.get(path.size() - 1), 0);
        for (int i = path.size() - 4; i >= 0; i -= 3) {
            pos = new TextPosition(path.get(i), path.get(i+1), path.get(i+2), pos);
        }
        return pos;
    }

    /**
     * Returns block that <code>path</code> pointing to.
     * @param path text position path
     * @return text block
     */
    public final XPOIBlock blockAt(ArrayList<Integer> path) {

        // No range checks here, unlike resolveContainer; the path must be valid.
        DocumentContext cnt = rootContainer;

        for(int i = 0, limit = depthOf(path) - 1; i < limit; ++i) {
            XTable t = (XTable) cnt.getBlock(path.get(i * 3));
            int ridx = path.get(i * 3 + 1);
            int cidx = path.get(i * 3 + 2);
            cnt = t.getCell(ridx, cidx);
        }

        return cnt.getBlock(path.get(path.size() - 1));
    }

    /**
     * Returns <code>currentPath</code> position.
     * @return text position
     */
    public final TextPosition currentPosition() {

        // Null until a previous path or anchor has been computed.
        return currentPath != null && (previousAnchorPath != null || previousPath != null) ? toTextPosition(currentPath) : null;
    }

    /**
     * Returns next paragraph.
     * @return paragraph
     */
    public final XParagraph nextParagraph() {

        if (!hasNext())
            throw new NoSuchElementException("There are no next paragraphs");

        // Consume the cached next path. previousPath is set to the new position so later steps
        // advance past it.
        currentPath = nextPath;
        lastPath = currentPath;
        previousPath = currentPath;
        previousAnchorPath = null;
        nextPath = null;

        return (XParagraph) blockAt(currentPath);
    }

    /**
     * {@code true} if there is previous block available.
     * @return boolean
     */
    public final boolean hasPrevious() {

        if (previousPath == null) {
            previousPath = stepBack(currentPath);
        }
        return previousPath != null;
    }

    /**
     * {@code true} if there is next paragraph available.
     * @return boolean
     */
    public final boolean hasNext() {

        if (nextPath == null)
            nextPath = seekParagraph(true);
        return nextPath != null;
    }

    /**
     * {@code true} if there is previous paragraph available.
     * @return boolean
     */
    public final boolean hasLast() {

        if (lastPath == null)
            lastPath = seekParagraph(false);
        return lastPath != null;
    }
}
