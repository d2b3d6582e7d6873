package com.qo.android.quicksheet;

/** Listener of row/column edits on the sheet grid (range changed, deleted, moved, inserted, resized). */
public interface RowColumnActionsListener {

    void onRangeChanged();

    void onRangeDeleted();

    void onRangeMoved();

    void onRangeInserted();

    void onRowsResized();

    void onColumnsResized();
}
