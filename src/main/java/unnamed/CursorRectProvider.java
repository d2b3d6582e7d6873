/*
 * Stores the scroll offsets reported to it and turns the current selection into a screen Rect.
 * onScrollChanged and onRangeSelected store offsets that may be replaced by the touch controller's
 * values. getRect combines those stored offsets with cached row and column offsets, header sizes
 * and the window positions of the grid and floating toolbar. Along the way, getRect also sets the
 * toolbar's bottom limit. Scroll changes post a toolbar refresh to the toolbar's view.
 */
package unnamed;

import android.graphics.Rect;

import com.qo.android.quicksheet.Quicksheet;

/**
 * Computes the selection's on-screen rectangle from cell offsets, header origin, the grid's place
 * and the scroll offsets kept from viewport callbacks.
 */
public final class CursorRectProvider implements RectProvider, TabSelectionListener, ViewportListener {
    /**
     * Package-visible pixel pad added to or taken from the vertical edges. It stays zero unless
     * set from outside.
     */
    int margin;
    /**
     * Last stored scroll offsets. onScrollChanged and onRangeSelected write them, and getRect
     * reads them.
     */
    private int scrollX = 0;
    private int scrollY = 0;
    private SpreadsheetController sheetModel;
    private SheetEditorController host;
    private Quicksheet quicksheet;

    public CursorRectProvider(SheetEditorController sheetEditorController, SpreadsheetController sheetModel, Quicksheet quicksheet) {
        this.sheetModel = sheetModel;
        host = sheetEditorController;
        this.quicksheet = quicksheet;
    }

    /**
     * Returns x unchanged unless the touch controller and sheet exist and the selection column is
     * below the sheet's last column; then the scroll is read again once its bounds are updated.
     */
    private int clampColumn(int x) {
        if (host.getTouchController() != null && sheetModel.getCurrentSheet() != null) {
            int selectionRow = host.spreadsheet.getSelectionColumn();
            int maxColumn = sheetModel.getCurrentSheet().getLastColumnNum();
            // updateScrollBounds runs before the comparison and runs even when x is kept.
            host.getTouchController().updateScrollBounds();
            if (selectionRow < maxColumn) {
                x = host.getTouchController().getScrollX();
            }
        }
        return x;
    }

    /**
     * Same rule as clampColumn, for rows.
     */
    private int clampRow(int y) {
        if (host.getTouchController() != null && sheetModel.getCurrentSheet() != null) {
            int firstRow = host.spreadsheet.selection.getFirstRow();
            int maxRow = sheetModel.getCurrentSheet().getLastRowNum();
            host.getTouchController().updateScrollBounds();
            if (firstRow < maxRow) {
                y = host.getTouchController().getScrollY();
            }
        }
        return y;
    }

    @Override
    public final Rect getRect() {
        int firstCol;
        int firstRow;
        int lastCol;
        int lastRow;
        boolean tooHigh = true;
        CellRange3 sel = sheetModel.selection.copy().normalizeInPlace();
        // A selection ending at row 0 and column 0 is left as is. Otherwise a last row or column
        // past the sheet's max minus one is pulled back, e.g. with getMaxColumn() 100 a last
        // column of 150 becomes 99.
        if (!(sel.getLastRow() == 0 && sel.getLastCol() == 0)) {
            int maxRow = sheetModel.getMaxRow() - 1;
            int maxCol = sheetModel.getMaxColumn() - 1;
            if (sel.getLastCol() > maxCol) {
                sel.setLastCol(maxCol);
            }
            if (sel.getLastRow() > maxRow) {
                sel.setLastRow(maxRow);
            }
        }
        // The grid's top below the toolbar's: the bars and an open panel lie above the grid.
        int[] gridAt = new int[2];
        int[] toolbarAt = new int[2];
        host.getSheetGrid().getLocationInWindow(gridAt);
        host.getFloatingToolbar().getLocationInWindow(toolbarAt);
        int toolbarPadding = gridAt[1] - toolbarAt[1];
        // The toolbar lies within the grid: the sheet tabs below the grid's foot take their taps.
        host.getFloatingToolbar().setBottomLimit(toolbarPadding + host.getSheetGrid().getHeight());
        // Zero in every path here, yet added into each vertical edge.
        int subBarPadding = 0;
        // Mode 3 spans from the row header's right edge to the grid width. Only the vertical edges
        // follow the selection.
        if (sheetModel.selectionMode == 3) {
            firstCol = host.getRowHeaderWidth();
            // E.g. row offset 200, header height 40, margin 4, toolbarPadding 100 and scrollY 50
            // give 200 + 36 + 50 = 286.
            firstRow = sheetModel.getRowOffsetIfCached(sel.getFirstRow()) + (host.getColumnHeaderHeight() - margin) + ((toolbarPadding - scrollY) + subBarPadding);
            lastCol = host.getGridWidth();
            lastRow = sheetModel.getRowOffsetIfCached(sel.getLastRow() + 1) + (host.getColumnHeaderHeight() + margin) + ((toolbarPadding - scrollY) + subBarPadding);
            // Move the rect down when it would sit too close to the top of the visible area
            if (DeviceUtils.isTablet(quicksheet.getResources())) {
                // On tablets the threshold also counts the action bar height. A top above grid top
                // plus four header heights plus the bar is replaced by the next row's offset
                // placed below the bar.
                if (firstRow >= host.getSheetGrid().getTop() + host.getColumnHeaderHeight() * 4 + quicksheet.getActionBarController().actionBar.getHeight()) {
                    tooHigh = false;
                }
                if (tooHigh) {
                    firstRow = sheetModel.getRowOffsetIfCached(sel.getFirstRow() + 1) + host.getColumnHeaderHeight() + margin + (quicksheet.getActionBarController().actionBar.getHeight() - scrollY) + toolbarPadding + subBarPadding;
                }
            } else {
                // On phones the fallback moves four rows down instead, e.g. a first row of 2 is
                // placed at row 6's offset.
                if (firstRow >= host.getSheetGrid().getTop() + host.getColumnHeaderHeight() * 4) {
                    tooHigh = false;
                }
                if (tooHigh) {
                    firstRow = sheetModel.getRowOffsetIfCached(sel.getFirstRow() + 4) + (host.getColumnHeaderHeight() + margin) + (toolbarPadding - scrollY) + subBarPadding;
                }
            }
        } else if (sheetModel.selectionMode == 4) {
            // Mode 4 ignores scrollY. Its vertical edges are the first selected row's offset and
            // the offset three rows below it, with lastRow taking the upper one.
            firstCol = sheetModel.getColumnOffsetIfCached(sel.getFirstCol()) + host.getRowHeaderWidth() + 0 - scrollX;
            lastRow = sheetModel.getRowOffsetIfCached(sel.getFirstRow()) + (host.getColumnHeaderHeight() - margin) + toolbarPadding + subBarPadding;
            lastCol = sheetModel.getColumnOffsetIfCached(sel.getLastCol() + 1) + host.getRowHeaderWidth() + 0 - scrollX;
            firstRow = sheetModel.getRowOffsetIfCached(sel.getFirstRow() + 3) + (host.getColumnHeaderHeight() + margin) + toolbarPadding + subBarPadding;
        } else {
            // Other modes follow the selection on both axes, shifted by both scroll offsets.
            firstCol = sheetModel.getColumnOffsetIfCached(sel.getFirstCol()) + host.getRowHeaderWidth() + 0 - scrollX;
            firstRow = sheetModel.getRowOffsetIfCached(sel.getFirstRow()) + (host.getColumnHeaderHeight() - margin) + toolbarPadding + subBarPadding - scrollY;
            lastCol = sheetModel.getColumnOffsetIfCached(sel.getLastCol() + 1) + host.getRowHeaderWidth() + 0 - scrollX;
            lastRow = sheetModel.getRowOffsetIfCached(sel.getLastRow() + 1) + host.getColumnHeaderHeight() + margin + toolbarPadding + subBarPadding - scrollY;
            // Move the rect down when it would sit too close to the top of the visible area
            if (DeviceUtils.isTablet(quicksheet.getResources())) {
                if (firstRow >= host.getSheetGrid().getTop() + quicksheet.getActionBarController().actionBar.getHeight() + host.getColumnHeaderHeight() * 4) {
                    tooHigh = false;
                }
                if (tooHigh) {
                    firstRow = sheetModel.getRowOffsetIfCached(sel.getFirstRow() + 1) + host.getColumnHeaderHeight() + margin + (quicksheet.getActionBarController().actionBar.getHeight() - scrollY) + toolbarPadding + subBarPadding;
                }
            } else {
                if (firstRow >= host.getSheetGrid().getTop() + host.getColumnHeaderHeight() * 4) {
                    tooHigh = false;
                }
                if (tooHigh) {
                    firstRow = sheetModel.getRowOffsetIfCached(sel.getFirstRow() + 4) + (host.getColumnHeaderHeight() + margin) + (toolbarPadding - scrollY) + subBarPadding;
                }
            }
        }
        // Rect takes left, top, right, bottom, so the row values become the vertical edges.
        return new Rect(firstCol, firstRow, lastCol, lastRow);
    }

    /**
     * Tab and layout changes leave the stored offsets as they are.
     */
    @Override
    public final void onTabSelected(int index) {
    }

    @Override
    public final void onScrollChanged(int x, int y) {
        // Each value may be replaced by the touch controller's own offset; see clampColumn.
        scrollX = clampColumn(x);
        scrollY = clampRow(y);
        // Actions scroll from the undo queue's thread, so the toolbar is refreshed on its own thread.
        if (!host.isEditing()) {
            host.getFloatingToolbar().post(host.getFloatingToolbar()::refresh);
        } else if (!sheetModel.selection.isSingleCell() || PasteManager.getInstance().isDirty()) {
            host.getFloatingToolbar().post(host.getFloatingToolbar()::refresh);
        }
    }

    @Override
    public final void onLayoutChanged() {
    }

    @Override
    public final void onRangeSelected(CellRange3 range) {
        // Reads fresh offsets from the touch controller, which must be non-null here, unlike in
        // clampColumn where null is tolerated.
        scrollX = clampColumn(host.getTouchController().getScrollX());
        scrollY = clampRow(host.getTouchController().getScrollY());
    }
}
