package com.qo.android.quicksheet.autofill.instrumentation;

import java.util.LinkedList;
import java.util.List;

import unnamed.CellMergeBase;
import unnamed.CellPosition;
import unnamed.CellPosition3;
import unnamed.MergeMemberCell;
import unnamed.CellRange3;
import unnamed.MergeHelperHolder;
import unnamed.SpreadsheetController;

/**
 * Tracks how the merges in a source selection map onto a fill target. Merges are scanned in
 * unitArea rather than sourceArea, and buildMergedMap subtracts one row and one column to map them
 * back onto the source.
 */
public final class MergedCellsHelper {
    private final CellRange3 unitArea; // copy of the source area, moved by one row and one column

    public final SpreadsheetController sheet;
    private CellRange3 sourceArea; // the selection, this is the source range

    public boolean containsMergedCells = false;
    public boolean selectionValid = true;

    private CellMergeBase[][] mergedCellMap;

    /**
     * @param sheet the sheet holding the merged ranges
     * @param sourceArea base (source) range, this sizes the unit area as well
     */
    public MergedCellsHelper(SpreadsheetController sheet, CellRange3 sourceArea) {
        this.sheet = sheet;
        this.sourceArea = sourceArea.cloneRange();
        this.sourceArea.normalize();

        // this already shift the range by 1 row and/or 1 column to the right and down,
        // but 1 of those may fail because of full col or row selection
        unitArea = this.sourceArea.cloneRange();
        // A shift that throws IllegalArgumentException is swallowed, so unitArea keeps whichever
        // shift already succeeded.
        try {
            // A full-row selection already spans every column, so only a selection that is not
            // full-row is shifted right; the same holds for full columns and shifting down.
            if (!unitArea.isFullRow())
                unitArea.shiftColumnsRight(1);
            if (!unitArea.isFullColumn())
                unitArea.shiftRowsDown(1);
        } catch (IllegalArgumentException e) {
        }
        scanMerges();
    }

    /**
     * Check if unit area (only) contains merges
     */
    private void scanMerges() {
        // Both flags are reset so the result reflects only the merges found in this scan.
        containsMergedCells = false;
        selectionValid = true;

        List<CellRange3> ranges = sheet.getCurrentMergeRanges();
        // A null or empty merge list means no merges, and the selection stays valid.
        if (ranges == null || ranges.size() == 0) {
            return; // no merges, ok
        }
        for (CellRange3 r : ranges) {
            // A merge fully inside the area can be repeated. One that only partly overlaps cannot,
            // so it makes the selection invalid.
            if (unitArea.containsRange(r)) {
                containsMergedCells = true;
            } else if (unitArea.overlaps(r)) {
                containsMergedCells = true;
                selectionValid = false;
            }
        }
    }

    /**
     * When this helper contains merges, buildMergedMap must have run first, because the target
     * scan reads mergedCellMap. The target gets its own helper so its merges are scanned the same
     * way.
     */
    public final MergedCellsHelper.Compatibility checkCompatibility(CellRange3 targetRange, Direction direction) {
        MergedCellsHelper mergedCellsHelper = new MergedCellsHelper(sheet, targetRange);
        // without merges in the source, merges in the target cannot be matched
        if (!containsMergedCells && !mergedCellsHelper.containsMergedCells) {
            return MergedCellsHelper.Compatibility.NO_MERGED_CELLS_AT_ALL;
        } else if (!containsMergedCells && mergedCellsHelper.containsMergedCells) {
            return MergedCellsHelper.Compatibility.TARGET_CONTAINS_INCOMPATIBLE_MERGE_CELLS;
        }

        // The target size along the fill direction must be a multiple of the source size,
        // so the source merges repeat exactly inside the target range.
        // since we have normalized target / base ranges, just match sizes.
        if (containsMergedCells) {
            int h = sourceArea.getRowCount();
            int w = sourceArea.getColumnCount();
            int targetHeight = targetRange.getRowCount();
            int targetWidth = targetRange.getColumnCount();
            // For a vertical fill the target height must be a multiple of the source height, e.g.
            // 2 source rows fit 6 target rows but not 5. A null or other direction skips the size
            // check.
            if (direction == Direction.UP) {
                // must match height
                if (targetHeight % h != 0) {
                    return MergedCellsHelper.Compatibility.ERROR_TARGET_SIZE_NOT_COMPATIBLE_WITH_SOURCE;
                }
            }
            if (direction == Direction.RIGHT) {
                // must match width
                if (targetWidth % w != 0) {
                    return MergedCellsHelper.Compatibility.ERROR_TARGET_SIZE_NOT_COMPATIBLE_WITH_SOURCE;
                }
            }
            if (direction == Direction.DOWN) {
                // must match height
                if (targetHeight % h != 0) {
                    return MergedCellsHelper.Compatibility.ERROR_TARGET_SIZE_NOT_COMPATIBLE_WITH_SOURCE;
                }
            }
            if (direction == Direction.LEFT) {
                // must match width
                if (targetWidth % w != 0) {
                    return MergedCellsHelper.Compatibility.ERROR_TARGET_SIZE_NOT_COMPATIBLE_WITH_SOURCE;
                }
            }
        }
        // ok, both have merged cells and are compatible, means:
        // there they have exactly the same merged rects, exactly repeated
        // or there are no merged cells at all
        if (!mergedCellsHelper.containsMergedCells) {
            // The source has merges and the target has none, so applyMerge may create them.
            return MergedCellsHelper.Compatibility.TARGET_DOES_NOT_CONTAIN_ANY_MERGED_AREAS;
        } else {
            // now scan the target for compatible completion merged areas
            int sheetIndex = sourceArea.getSheetIndex();
            int firstRow = targetRange.getFirstRow();
            int lastRow = targetRange.getLastRow();
            int firstCol = targetRange.getFirstCol();
            int lastCol = targetRange.getLastCol();
            int h = sourceArea.getRowCount();
            int w = sourceArea.getColumnCount();
            CellPosition3 cp = new CellPosition3(0, 0, sheetIndex);
            for (int row = firstRow; row <= lastRow; row++) {
                for (int col = firstCol; col <= lastCol; col++) {
                    cp.row = row;
                    cp.column = col;
                    // The target is tiled with the source map, e.g. target first row 10, h = 3:
                    // row 14 reads local row (14 - 10) % 3 = 1.
                    int localRow = (row - firstRow) % h;
                    int localCol = (col - firstCol) % w;
                    CellMergeBase mergedCell = mergedCellMap[localRow][localCol];
                    CellPosition3 mergeKey = sheet.getMergeKeyAt(cp, sheetIndex);
                    boolean noMerge = mergeKey == null;
                    boolean hasMerge = mergeKey != null;
                    boolean mergeKeyIsInThisCell = hasMerge && (mergeKey.row == row) && (mergeKey.column == col);
                    // A holder marks a source cell outside any merge, so the target cell must not
                    // be merged.
                    if (mergedCell instanceof MergeHelperHolder) {
                        // ok, if there is no merge here, we're good
                        if (!noMerge) {
                            return MergedCellsHelper.Compatibility.TARGET_CONTAINS_INCOMPATIBLE_MERGE_CELLS;
                        }
                    } else if (mergedCell instanceof MergeMemberCell) {
                        // ok, if the owner of this merge is not the current cell, and
                        // if the key of this (merged) cell points to the correct anchor cell position
                        if (!hasMerge || mergeKeyIsInThisCell) {
                            return MergedCellsHelper.Compatibility.TARGET_CONTAINS_INCOMPATIBLE_MERGE_CELLS;
                        }
                        MergeMemberCell mcr = (MergeMemberCell) mergedCell;
                        CellPosition3 expectedMergeKey = new CellPosition3(row + mcr.width, col + mcr.height, mcr.kind);
                        if (mergeKey.row != expectedMergeKey.row || mergeKey.column != expectedMergeKey.column) {
                            return MergedCellsHelper.Compatibility.TARGET_CONTAINS_INCOMPATIBLE_MERGE_CELLS;
                        }
                    } else if (mergedCell instanceof CellPosition) {
                        // ok, if the owner of this merge is this cell, and
                        // if the ROI of this cell is equal to the target of this cell
                        if (!hasMerge || !mergeKeyIsInThisCell) {
                            return MergedCellsHelper.Compatibility.TARGET_CONTAINS_INCOMPATIBLE_MERGE_CELLS;
                        }
                        // compute source merge range and compare with this merge ROI
                        CellPosition cp2 = (CellPosition) mergedCell;
                        CellRange3 pr = sheet.getMergeRangeOfCell(cp);
                        int ph = pr.getRowCount();
                        int pw = pr.getColumnCount();
                        // CellPosition holds the merge height in row and the width in column, as
                        // built in buildMergedMap.
                        if (cp2.row != ph || cp2.column != pw) {
                            return MergedCellsHelper.Compatibility.TARGET_CONTAINS_INCOMPATIBLE_MERGE_CELLS;
                        }
                    }
                }
            } // for rows

            return MergedCellsHelper.Compatibility.TARGET_CONTAINS_COMPATIBLE_MERGE_CELLS;
        }
    } // checkCompatibility

    /**
     * Throws when a merge only partly overlaps the unit area. Without merges the map is not built.
     */
    public final void buildMergedMap() {
        if (!selectionValid) {
            throw new RuntimeException("Selection is not valid, sorry");
        }
        if (containsMergedCells) {
            int sheetIndex = sourceArea.getSheetIndex();
            int firstRow = sourceArea.getFirstRow();
            int firstCol = sourceArea.getFirstCol();
            int h = sourceArea.getRowCount();
            int w = sourceArea.getColumnCount();

            // Every slot starts as a holder, so cells outside any merge read as unmerged.
            mergedCellMap = new CellMergeBase[h][w];
            for (int row = 0; row < h; row++) {
                for (int col = 0; col < w; col++) {
                    mergedCellMap[row][col] = new MergeHelperHolder(this); // no owner
                }
            }

            List<CellRange3> ranges = sheet.getCurrentMergeRanges();
            // Merges not fully inside the unit area are ignored here.
            for (CellRange3 owner : ranges) {

                if (unitArea.containsRange(owner)) {
                    // map the merge into the source-relative cell map
                    int r = owner.getFirstRow() - 1;
                    int c = owner.getFirstCol() - 1;
                    int ownerHeight = owner.getRowCount();
                    int ownerWidth = owner.getColumnCount();

                    CellPosition owner_roi = new CellPosition(this, ownerHeight, ownerWidth);
                    // set top-left cell as owner of the merge
                    mergedCellMap[r - firstRow][c - firstCol] = owner_roi;

                    for (int rr = 0; rr < ownerHeight; rr++) {
                        for (int cc = 0; cc < ownerWidth; cc++) {
                            // The anchor slot was already set above, so it is not overwritten.
                            if (rr == 0 && cc == 0) {
                                // top-left cell is already set and initialized with the mergeShape
                            } else {
                                // another shared cell
                                int rEx = (r - firstRow) + rr;
                                int cEx = (c - firstCol) + cc;
                                // these must point this merge owner
                                mergedCellMap[rEx][cEx] = new MergeMemberCell(this, rEx, cEx,
                                        r - firstRow, c - firstCol,
                                        sheetIndex);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only TARGET_DOES_NOT_CONTAIN_ANY_MERGED_AREAS adds merges. A compatible target already holds
     * matching merges. ERROR_TARGET_SIZE_NOT_COMPATIBLE_WITH_SOURCE has no case, so it reaches
     * default and throws.
     */
    public final void applyMerge(CellRange3 targetArea, Direction direction) {
        Compatibility compatibility = checkCompatibility(targetArea, direction);
        switch (compatibility) {
            case NO_MERGED_CELLS_AT_ALL:
                break;
            case TARGET_CONTAINS_COMPATIBLE_MERGE_CELLS:
                break;
            case TARGET_CONTAINS_INCOMPATIBLE_MERGE_CELLS:
                throw new RuntimeException("Sorry, target area contains incompatible merged cells");
            case TARGET_DOES_NOT_CONTAIN_ANY_MERGED_AREAS:
                // ok, go on
                if (!containsMergedCells) {
                    return;
                }
                int sheetIndex = sourceArea.getSheetIndex();
                int firstRow = targetArea.getFirstRow();
                int lastRow = targetArea.getLastRow();
                int firstCol = targetArea.getFirstCol();
                int lastCol = targetArea.getLastCol();
                int h = sourceArea.getRowCount();
                int w = sourceArea.getColumnCount();
                // merge cells, anyhow
                LinkedList<CellRange3> mergeRanges = new LinkedList<CellRange3>();
                for (int row = firstRow; row <= lastRow; row++) {
                    for (int col = firstCol; col <= lastCol; col++) {
                        int localRow = (row - firstRow) % h;
                        int localCol = (col - firstCol) % w;
                        CellMergeBase mergedCell = mergedCellMap[localRow][localCol];
                        // cells owning a merge in the source get the same merge in the target
                        if (mergedCell instanceof CellPosition) {
                            CellPosition cp2 = (CellPosition) mergedCell;
                            // E.g. an anchor at row 10, column 4 with height 2 and width 3 gives
                            // rows 10 to 11 and columns 4 to 6.
                            CellRange3 rect = new CellRange3(row, col, row + cp2.row - 1, col + cp2.column - 1, sheetIndex);
                            mergeRanges.add(rect);
                        }
                    } // for columns
                } // for rows
                // All new merges are handed to the sheet in a single call.
                sheet.addMergeRanges(mergeRanges);
                break;
            default:
                throw new RuntimeException("Unknown reply from applyMergedMap()");
        } // switch
    }

    public static enum Compatibility {
        ERROR_TARGET_SIZE_NOT_COMPATIBLE_WITH_SOURCE,
        TARGET_CONTAINS_COMPATIBLE_MERGE_CELLS,
        TARGET_DOES_NOT_CONTAIN_ANY_MERGED_AREAS,
        TARGET_CONTAINS_INCOMPATIBLE_MERGE_CELLS,

        NO_MERGED_CELLS_AT_ALL,

        /** Not checked yet. */
        UNKNOWN
    }

}
