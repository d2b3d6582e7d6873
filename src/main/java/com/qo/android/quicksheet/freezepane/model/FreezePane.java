/*
 * Declares what a frozen-pane sheet view must provide. It takes its components and a selection
 * listener, and reports the frozen row and column with their pixel sizes. It maps screen points or
 * pixel positions to row and column indices, tells whether a cell is frozen or visible, and gives
 * per-row and per-column offsets.
 */
package com.qo.android.quicksheet.freezepane.model;

import android.graphics.Point;

import unnamed.FreezePaneComponents;
import unnamed.PixelPoint;
import unnamed.SelectionListener5;

public interface FreezePane {

    public void setComponents(FreezePaneComponents freezePaneParent);
    public void setSelectionListener(SelectionListener5 selectionListener);
    int getFrozenRow();
    void setFreezeMode(int mode);
    int getFrozenColumn();
    int getFrozenHeight();
    public int getFrozenWidth();
    SelectionListener5 getSelectionListener();
    public int getRowAtPoint(Point p);
    public int getColumnAtPoint(Point p);
    public int getRowAtPixel(PixelPoint pixelPoint);
    public int getColumnAtPixel(PixelPoint pixelPoint);
    boolean isFrozenCell(int row, int column);
    boolean isVisibleCell(int row, int column);
    int getRowOffset(int row);
    int getColumnOffset(int column);

    /** Which part of the frozen layout a pane is. */
    enum Location {
        NOT_FREEZE_PANE, ROW_FREEZE_PANE, COLUMN_FREEZE_PANE, CORNER_FREEZE_PANE, UNKNOWN
    }
}
