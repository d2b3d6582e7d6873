/*
 * Indexes the merged-cell regions of one sheet, read from the model's list of range strings such
 * as "B2:C3". Three structures are kept in step: cellToRegion maps each covered cell to its
 * top-left anchor, regionStarts holds the anchors, and regions holds the parsed ranges, all in the
 * 1-based coordinates the strings parse to. addRegion, removeRegion and getPrecedingRegionCell
 * take 0-based positions and shift them by one; the other queries take the stored 1-based row and
 * column. Every public instance method is synchronized on the same object, so these methods do not
 * interleave.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public final class MergedRegions {
    /**
     * Range strings from the model; hasRegions treats null and empty alike.
     */
    private List<String> mergedRefs;
    /**
     * The sheet index stored in each CellPosition3 and CellRange3 this index creates.
     */
    private int sheetId;
    private ChartSheetModel workbook;
    private HashMap<CellPosition3, CellPosition3> cellToRegion;
    private HashSet<CellPosition3> regionStarts;
    public List<CellRange3> regions;

    /**
     * The three structures are built only when the model lists at least one region; otherwise they
     * stay null until reload or addRegion creates them.
     */
    public MergedRegions(ChartSheetModel workbook) {
        ChartSheetModel workbook2 = workbook;
        this.mergedRefs = workbook.getMergedCellRegions();
        this.sheetId = workbook2.getWorkbook().indexOfSheet(workbook2);
        this.workbook = workbook2;
        if (hasRegions()) {
            this.cellToRegion = new HashMap<>();
            this.regionStarts = new HashSet<>();
            this.regions = new ArrayList<>();
            int size = this.mergedRefs.size();
            for (int i = 0; i < size; i++) {
                indexRegion(this.mergedRefs.get(i));
            }
            rebuildIndex();
        }
    }

    /**
     * "B2:C4" gives first row 2, first column 2, last row 4 and last column 3, tagged with the
     * given sheet index; a single cell gives a one-cell range.
     */
    public static CellRange3 parseRegion(String displayedValue, int i) {
        String firstCellRef = CellRefs.getFirstCellRef(displayedValue);
        String lastCellRef = CellRefs.getLastCellRef(displayedValue);
        return new CellRange3(CellRefs.parseRowIndex(firstCellRef), CellRefs.parseColumnIndex(firstCellRef), CellRefs.parseRowIndex(lastCellRef), CellRefs.parseColumnIndex(lastCellRef), i);
    }

    /**
     * With z true each coordinate is raised by one, so rows 0 to 1 and columns 0 to 2 give
     * "A1:C2"; with z false the range is formatted as stored.
     */
    public static String formatRegion(CellRange3 cellRange3, boolean z) {
        int i = z ? 1 : 0;
        return CellRefs.formatRef(cellRange3.getFirstRow() + i, cellRange3.getFirstCol() + i) + ":" + CellRefs.formatRef(cellRange3.getLastRow() + i, cellRange3.getLastCol() + i);
    }

    // Maps every cell of the range to its top-left anchor cell
    private void indexRegion(String cellRangeRef) {
        // The collections are created on demand because addRegion can reach this point when the
        // constructor found no regions.
        if (this.cellToRegion == null) {
            this.cellToRegion = new HashMap<>();
        }
        if (this.regionStarts == null) {
            this.regionStarts = new HashSet<>();
        }
        if (this.regions == null) {
            this.regions = new ArrayList();
        }
        List<String> list = CellRefs.expandRange(cellRangeRef);
        int size = list.size();
        String firstCellRef = CellRefs.getFirstCellRef(cellRangeRef);
        // The anchor is parsed from the unexpanded first ref; parseRowIndex and parseColumnIndex
        // both skip $, so the anchor agrees with the stripped cells from expandRange.
        CellPosition3 cellPosition3 = new CellPosition3(CellRefs.parseRowIndex(firstCellRef), CellRefs.parseColumnIndex(firstCellRef), this.sheetId);
        for (int i = 0; i < size; i++) {
            String str = list.get(i);
            this.cellToRegion.put(new CellPosition3(CellRefs.parseRowIndex(str), CellRefs.parseColumnIndex(str), this.sheetId), cellPosition3);
        }
        this.regionStarts.add(cellPosition3);
        this.regions.add(parseRegion(cellRangeRef, this.sheetId));
    }

    /**
     * Both bounds are inclusive: a range over rows 2 to 4 spans 2, 3 and 4.
     */
    public static boolean spansRow(CellRange3 cellRange3, int i) {
        return cellRange3.getFirstRow() <= i && cellRange3.getLastRow() >= i;
    }

    private void rebuildIndex() {
        if (hasRegions()) {
            for (String str : this.mergedRefs) {
            }
        }
    }

    /**
     * Counts columns only for an anchor: the anchor of B2:D2 gives 4 - 2 + 1 = 3. Any other cell,
     * merged or not, gives 0.
     */
    public final synchronized int getRegionWidth(int i, int i2) {
        int lastCol;
        if (isRegionStart(i, i2)) {
            CellRange3 findRegion = findRegion(i, i2);
            if (findRegion != null) {
                lastCol = (findRegion.getLastCol() - findRegion.getFirstCol()) + 1;
            } else {
                lastCol = 0;
            }
        } else {
            lastCol = 0;
        }
        return lastCol;
    }

    /**
     * Takes a 0-based cell, looks it up one row and column higher, and returns the anchor shifted
     * back to 0-based: 0-based (2, 2) lies in stored B2:C3, so it returns (1, 1). The result is
     * null when there are no regions or the cell is not merged.
     */
    public final synchronized CellPosition3 getPrecedingRegionCell(CellPosition3 cellPosition3) {
        CellPosition3 cellPosition32;
        if (!hasRegions()) {
            cellPosition32 = null;
        } else {
            CellPosition3 cellPosition33 = this.cellToRegion.get(new CellPosition3(cellPosition3.row + 1, cellPosition3.column + 1, cellPosition3.sheetIndex));
            if (cellPosition33 == null) {
                cellPosition32 = null;
            } else {
                cellPosition32 = new CellPosition3(cellPosition33.row - 1, cellPosition33.column - 1, cellPosition33.sheetIndex);
            }
        }
        return cellPosition32;
    }

    /**
     * A linear scan for the first stored range whose top-left corner equals the given 1-based row
     * and column; a cell inside a region but not at its corner finds nothing.
     */
    public final synchronized CellRange3 findRegion(int i, int i2) {
        int i3 = 0;
        if (this.regions == null) {
            return null;
        }
        while (true) {
            if (i3 >= this.regions.size()) {
                return null;
            }
            CellRange3 cellRange3 = this.regions.get(i3);
            if (cellRange3.getFirstRow() == i && cellRange3.getFirstCol() == i2) {
                return cellRange3;
            }
            i3++;
        }
    }

    /**
     * Returns the index's own list rather than a copy; it is null when the constructor found no
     * regions and neither reload nor addRegion has run since.
     */
    public final synchronized List<CellRange3> getRegions() {
        return this.regions;
    }

    /**
     * Rebuilds all three structures from the model's current list; unlike the constructor, it
     * leaves them empty rather than null when there are no regions.
     */
    public final synchronized void reload() {
        this.mergedRefs = this.workbook.getMergedCellRegions();
        this.cellToRegion = new HashMap<>();
        this.regionStarts = new HashSet<>();
        this.regions = new ArrayList<>();
        if (hasRegions()) {
            int size = this.mergedRefs.size();
            for (int i = 0; i < size; i++) {
                indexRegion(this.mergedRefs.get(i));
            }
        }
    }

    /**
     * The range from normalizeInPlace is formatted as 1-based A1 text, and the AreaRef passes
     * first row, last row, first column and last column in 0-based form. The model is called even
     * for a region it already lists.
     */
    public final synchronized void addRegion(CellRange3 cellRange3) {
        if (cellRange3 != null) {
            CellRange3 normalizeInPlace = cellRange3.normalizeInPlace();
            String formatRegion = formatRegion(normalizeInPlace, true);
            boolean isNew = this.mergedRefs == null || !this.mergedRefs.contains(formatRegion);
            this.workbook.addMergedRegion(formatRegion, new AreaRef(normalizeInPlace.getFirstRow(), normalizeInPlace.getLastRow(), normalizeInPlace.getFirstCol(), normalizeInPlace.getLastCol()));
            if (this.mergedRefs == null) {
                this.mergedRefs = new ArrayList();
            }
            // The ref string is kept and indexed once; mergedRefs may be the model's own list,
            // which addMergedRegion has already extended, so newness is taken before that call.
            if (!this.mergedRefs.contains(formatRegion)) {
                this.mergedRefs.add(formatRegion);
            }
            if (isNew) {
                indexRegion(formatRegion);
            }
        }
    }

    public final synchronized void addRegions(LinkedList<CellRange3> linkedList) {
        for (CellRange3 cellRange3 : linkedList) {
            addRegion(cellRange3);
        }
    }

    public final synchronized boolean hasRegions() {
        return this.mergedRefs != null && this.mergedRefs.size() > 0;
    }

    /**
     * Any covered 1-based cell counts, not only the anchor.
     */
    public final synchronized boolean isMergedCell(int i, int i2) {
        boolean z;
        boolean z2;
        if (!hasRegions()) {
            z = false;
        } else {
            CellPosition3 cellPosition3 = new CellPosition3(i, i2, this.sheetId);
            if (this.cellToRegion == null) {
                z2 = false;
            } else if (this.cellToRegion.get(cellPosition3) != null) {
                z2 = true;
            } else {
                z2 = false;
            }
            z = z2;
        }
        return z;
    }

    /**
     * Height counterpart of getRegionWidth: the anchor of B2:B5 gives 5 - 2 + 1 = 4, and any other
     * cell gives 0.
     */
    public final synchronized int getRegionHeight(int i, int i2) {
        int lastRow;
        if (isRegionStart(i, i2)) {
            CellRange3 findRegion = findRegion(i, i2);
            if (findRegion != null) {
                lastRow = (findRegion.getLastRow() - findRegion.getFirstRow()) + 1;
            } else {
                lastRow = 0;
            }
        } else {
            lastRow = 0;
        }
        return lastRow;
    }

    /**
     * Takes a 0-based range; after normalizeInPlace its corner is raised by one to find the stored
     * 1-based range. That range is formatted without shifting because it is already 1-based, and
     * the AreaRef lowers each bound back to 0-based for the model. Nothing changes when no stored
     * range starts at that corner.
     */
    public final synchronized void removeRegion(CellRange3 originalRegion) {
        if (originalRegion != null) {
            CellRange3 normalizeInPlace = originalRegion.normalizeInPlace();
            CellRange3 registeredRegion = findRegion(normalizeInPlace.getFirstRow() + 1, normalizeInPlace.getFirstCol() + 1);
            if (registeredRegion != null) {
                String formatRegion = formatRegion(registeredRegion, false);
                this.workbook.removeMergedRegion(formatRegion, new AreaRef(registeredRegion.getFirstRow() - 1, registeredRegion.getLastRow() - 1, registeredRegion.getFirstCol() - 1, registeredRegion.getLastCol() - 1));
                if (this.mergedRefs != null && this.mergedRefs.contains(formatRegion)) {
                    this.mergedRefs.remove(formatRegion);
                }
                // Clears the cell mappings, the anchor and the parsed range; List.remove matches
                // the range by equals.
                if (this.cellToRegion != null && this.regionStarts != null && this.regions != null) {
                    List<String> list = CellRefs.expandRange(formatRegion);
                    String firstCellRef = CellRefs.getFirstCellRef(formatRegion);
                    CellPosition3 cellPosition3 = new CellPosition3(CellRefs.parseRowIndex(firstCellRef), CellRefs.parseColumnIndex(firstCellRef), this.sheetId);
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        String str = list.get(i);
                        this.cellToRegion.remove(new CellPosition3(CellRefs.parseRowIndex(str), CellRefs.parseColumnIndex(str), this.sheetId));
                    }
                    this.regionStarts.remove(cellPosition3);
                    this.regions.remove(parseRegion(formatRegion, this.sheetId));
                }
            }
        }
    }

    public final synchronized void removeRegions(LinkedList<CellRange3> linkedList) {
        for (CellRange3 cellRange3 : linkedList) {
            removeRegion(cellRange3);
        }
    }

    /**
     * True only for the 1-based anchor cell of a region.
     */
    public final synchronized boolean isRegionStart(int i, int i2) {
        return hasRegions() ? this.regionStarts.contains(new CellPosition3(i, i2, this.sheetId)) : false;
    }

    /**
     * Returns the anchor's row for a covered 1-based cell, for example 2 for (3, 3) in B2:C3; a
     * cell outside every region is logged through AppLog and its own row is returned.
     */
    public final synchronized int getAnchorRow(int i, int i2) {
        int i3;
        if (!isMergedCell(i, i2)) {
            AppLog.logErrorMessage("Cell [" + i + "," + i2 + "] is not merged cell");
            i3 = i;
        } else {
            CellPosition3 cellPosition3 = this.cellToRegion.get(new CellPosition3(i, i2, this.sheetId));
            if (cellPosition3 != null) {
                i3 = cellPosition3.row;
            } else {
                AppLog.logErrorMessage("Cell [" + i + "," + i2 + "] is not merged cell");
                i3 = i;
            }
        }
        return i3;
    }

    /**
     * Column counterpart of getAnchorRow: (3, 3) in B2:C3 gives 2.
     */
    public final synchronized int getAnchorColumn(int i, int i2) {
        int i3;
        if (!isMergedCell(i, i2)) {
            AppLog.logErrorMessage("Cell [" + i + "," + i2 + "] is not merged cell");
            i3 = i2;
        } else {
            CellPosition3 cellPosition3 = this.cellToRegion.get(new CellPosition3(i, i2, this.sheetId));
            if (cellPosition3 != null) {
                i3 = cellPosition3.column;
            } else {
                AppLog.logErrorMessage("Cell [" + i + "," + i2 + "] is not merged cell");
                i3 = i2;
            }
        }
        return i3;
    }

    /**
     * (3, 3) in B2:C4 has anchor (2, 2) and height 3, so the last row is 2 + 3 - 1 = 4.
     */
    public final synchronized int getRegionEndRow(int i, int i2) {
        int anchorRow;
        int anchorRow2 = getAnchorRow(i, i2);
        anchorRow = anchorRow2 + (getRegionHeight(anchorRow2, getAnchorColumn(i, i2)) - 1);
        return anchorRow;
    }

    /**
     * (3, 3) in B2:C4 has anchor column 2 and width 2, so the last column is 2 + 2 - 1 = 3.
     */
    public final synchronized int getRegionEndColumn(int i, int i2) {
        int anchorRow;
        int anchorRow2 = getAnchorRow(i, i2);
        int anchorColumn = getAnchorColumn(i, i2);
        anchorRow = anchorColumn + (getRegionWidth(anchorRow2, anchorColumn) - 1);
        return anchorRow;
    }
}
