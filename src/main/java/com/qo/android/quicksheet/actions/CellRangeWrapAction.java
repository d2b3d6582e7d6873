/*
 * Turns text wrapping on or off for every cell of a rectangular range on one sheet, with undo,
 * JSON save and load, and value equality. execute first records the wrap flag of each existing
 * styled cell in wrapCache, then sets the new flag on the cells, invalidates each changed cell,
 * refits each row's height and posts CellRangeWrapTask. undo restores the recorded flags, using
 * false where none was recorded, and posts CellRangeWrapRepeatTask. wrapCache is filled only by
 * execute, so undo relies on execute having run first on the same instance. equals and hashCode
 * compare only the wrap flag, the range and the sheet index.
 */
package com.qo.android.quicksheet.actions;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UndoableAction;
import unnamed.CellData;
import unnamed.CellRangeWrapTask;
import unnamed.CellRangeWrapRepeatTask;
import unnamed.CellPosition3;
import unnamed.CellRange3;
import unnamed.CellLayoutHelper;
import unnamed.SpreadsheetController;

/**
 * Action implementation that wraps certain cells in a _worksheet
 */
public class CellRangeWrapAction implements UndoableAction {
    /**
     * the range affected by this wrap
     */
    private CellRange3 range;

    /**
     * whether to wrap the text
     */
    private boolean wrap;

    /**
     * the _worksheet index being affected
     */
    private int               sheetIndex;
    /**
     * Reset at the start of execute and undo; isDone returns it.
     */
    public transient          boolean   done = false;
    public                    ActionsFactory     factory;
    /**
     * Wrap flag each cell had before execute, only for cells that existed and had a style.
     */
    private transient HashMap<CellPosition3, Boolean> wrapCache;

    /**
     * Used when rebuilding from JSON; fromJson then supplies wrap, sheet and range.
     */
    public CellRangeWrapAction() {
        factory = ActionsFactory.getInstance();
    }

    /**
     * Constructor
     *
     * @param actionsFactory
     * @param wrapValue
     */
    public CellRangeWrapAction(ActionsFactory actionsFactory, boolean wrapValue) {
        this.factory = actionsFactory;
        this.wrap = wrapValue;
        this.range = new CellRange3(factory.getSelection().selection);
        this.sheetIndex = factory.getSelection().getWorkbook().getActiveSheetIndex();
    }

    /**
     * @return the sheet index this action affects
     */
    public static int getSheetIndex(CellRangeWrapAction act) {
        return act.sheetIndex;
    }

    /**
     * @return the range this action affects
     */
    public static CellRange3 getRange(CellRangeWrapAction act) {
        return act.range;
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("actionId", this.getClass().getCanonicalName());
        json.put("newWrap", wrap);
        json.put("sheetIndex", sheetIndex);
        json.put("firstRow", range.getFirstRow());
        json.put("firstCol", range.getFirstCol());
        json.put("lastRow", range.getLastRow());
        json.put("lastCol", range.getLastCol());
        return json;
    }

    /** {@inheritDoc} */

    @Override
    public final void fromJson(JSONObject json) throws JSONException {
        // A null object leaves all fields unchanged; missing keys keep wrap and sheetIndex and set
        // range bounds to 0. The camel-case keys ("firstRow") differ from those of the text format
        // action ("firstrow").
        if (json != null) {
            if (json.has("newWrap"))
                wrap = json.getBoolean("newWrap");
            if (json.has("sheetIndex"))
                sheetIndex = json.getInt("sheetIndex");
            int firstRow = 0, firstCol = 0, lastRow = 0, lastCol = 0;
            if (json.has("firstRow"))
                firstRow = json.getInt("firstRow");
            if (json.has("firstCol"))
                firstCol = json.getInt("firstCol");
            if (json.has("lastRow"))
                lastRow = json.getInt("lastRow");
            if (json.has("lastCol"))
                lastCol = json.getInt("lastCol");
            this.range = new CellRange3(firstRow, firstCol, lastRow, lastCol, sheetIndex);
        }
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public final boolean execute() {
        done = false;
        // The first pass loads without creating blanks, so empty positions get no entry.
        wrapCache = new HashMap<CellPosition3, Boolean>();
        int startingCol = range.getFirstCol(), endingCol = range.getLastCol(), startingRow = range.getFirstRow(), endingRow = range
                .getLastRow();

        for (int row = startingRow; row <= endingRow; row++) {
            for (int col = startingCol; col <= endingCol; col++) {
                CellPosition3 cellPos = new CellPosition3(row, col, sheetIndex);
                CellData cellDoc = factory.getSelection().loadCell(cellPos, false, sheetIndex);
                if (cellDoc != null) {
                    if (cellDoc.getStyle() != null) {
                        Boolean wrapValue = cellDoc.getStyle().isWrapText();
                        wrapCache.put(cellPos, wrapValue);
                    }
                }
            }
        }

        for (int row = startingRow; row <= endingRow; row++) {
            for (int col = startingCol; col <= endingCol; col++) {
                CellPosition3 cellPos = new CellPosition3(row, col, sheetIndex);
                // The second pass creates blank cells so each can take the flag; a cell inside a
                // merge is skipped when the range spans more than one cell and the context reports
                // no merged area of that cell within the range.
                CellData cellDoc = factory.getSelection().loadCell(cellPos, true, sheetIndex);
                if (cellDoc != null && cellDoc.getEvaluationContext() != null) {
                    if (factory.getSheetModel().isInMergeCell(cellPos) && !range.isSingleCell() && !factory.getContext().containsMergedArea(cellPos, range)) {
                        continue;
                    }
                    cellDoc.setWrap(factory.getSelection(), wrap);
                    factory.getSheetModel().invalidateCell(cellPos);
                }
            }
            // Runs once per row after its cells change, even when every cell of that row was
            // skipped.
            fitRow(row);
        }

        factory.getContext().runOnUi(new CellRangeWrapTask(this));
        return true;
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public final boolean undo() {
        done = false;
        int startingCol = range.getFirstCol(), endingCol = range.getLastCol(), startingRow = range.getFirstRow(), endingRow = range
                .getLastRow();

        for (int row = startingRow; row <= endingRow; row++) {
            for (int col = startingCol; col <= endingCol; col++) {
                CellPosition3 cellPos = new CellPosition3(row, col, sheetIndex);
                CellData cellDoc = factory.getSelection().loadCell(cellPos, true, sheetIndex);
                if (cellDoc != null && cellDoc.getEvaluationContext() != null) {
                    if (factory.getSheetModel().isInMergeCell(cellPos) && !range.isSingleCell() && !factory.getContext().containsMergedArea(cellPos, range)) {
                        continue;
                    }
                    // No recorded flag means false, so a blank cell that execute created ends up
                    // unwrapped.
                    Boolean origValue = wrapCache.get(cellPos);
                    if (origValue == null)
                        origValue = false;
                    cellDoc.setWrap(factory.getSelection(), origValue);
                    factory.getSheetModel().invalidateCell(cellPos);
                }
            }
            fitRow(row);
        }
        factory.getContext().runOnUi(new CellRangeWrapRepeatTask(this));
        return true;
    }

    /** The row takes the height its cells' text needs, wrapped or not; the task's invalidate lays the grid out anew. */
    private void fitRow(int row) {
        SpreadsheetController model = factory.getSelection();
        CellLayoutHelper.adjustRowHeight(model, sheetIndex, model.getWorkbook().getSheet(sheetIndex).getRow(row), model.scaleProvider.getScale());
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public final boolean isDone() {
        return done;
    }

    @Override
    public boolean equals(Object obj) {
        // done, factory and wrapCache play no part in equality.
        if (this == obj) {
            return true;
        } else if (null == obj) {
            return false;
        } else if (getClass() != obj.getClass()) {
            return false;
        } else {
            CellRangeWrapAction cellRangeWrapAction = (CellRangeWrapAction)obj;
            if (wrap != cellRangeWrapAction.wrap) {
                return false;
            }
            if (range == null) {
                if (cellRangeWrapAction.range != null) {
                    return false;
                }
            } else if (!range.equals(cellRangeWrapAction.range)) {
                return false;
            }
            if (sheetIndex != cellRangeWrapAction.sheetIndex) {
                return false;
            }
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields as equals; 1231 and 1237 are the values Boolean.hashCode
        // gives for true and false.
        final int prime = 31;
        int result = 1;
        result = prime * result + (wrap ? 1231 : 1237);
        result = prime * result + ((range == null) ? 0 : range.hashCode());
        result = prime * result + sheetIndex;
        return result;
    }
}
