/*
 * Builds the undo/redo action objects for spreadsheet edits from one shared instance. That
 * instance holds the current editor controller, Quicksheet and selection, which must be set
 * through the setters before the instance-bound creators run. Formatting creators pick a
 * cell-range, column or row variant from the selection's mode; the others wrap their arguments in
 * a matching action. A few helpers route actions to the UndoRedoContainer, either through its
 * executor or by logging and running them directly. A restoring flag marks when a snapshot is
 * being replayed.
 */
package com.qo.android.quicksheet.actions;

import android.content.Context;

import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.UndoRedoContainer;
import com.qo.android.quicksheet.actions.drawing.ChangeTypeChartAction;
import com.qo.android.quicksheet.actions.drawing.DeleteDrawingAction;
import com.qo.android.quicksheet.actions.drawing.InsertDrawingAction;
import com.qo.android.quicksheet.actions.drawing.ReplaceDrawingAction;
import com.qo.android.quicksheet.actions.drawing.ResizeDrawingAction;
import com.qo.android.quicksheet.autofill.instrumentation.Direction;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ssf.IFont;
import org.apache.poi.ssf.IFont.AFFECTED_PROPS;

import unnamed.UndoableAction;
import unnamed.SpreadsheetController;
import unnamed.CellData;
import unnamed.SpreadsheetTouchController;
import unnamed.SheetEditorController;
import unnamed.SetCellStyleRunnable;
import unnamed.PushUndoRunnable;
import unnamed.ResetUndoRunnable;
import unnamed.BorderInfo;
import unnamed.CellBounds;
import unnamed.SheetView;
import unnamed.SheetTabListener;
import unnamed.CellPosition3;
import unnamed.CellRange3;
import unnamed.CellEvaluationContext;
import unnamed.NamedEntry;
import unnamed.ChartSheetModel;

/**
 * Factory for creating undo/redo actions and applying basic formatting.
 */
public class ActionsFactory {

    /**
     * Created eagerly at class load, so getInstance never returns null and its synchronized body
     * only returns the field.
     */
    private static final ActionsFactory instance = new ActionsFactory();
    
    /**
     * These three fields are set from outside through setSheetContext, setQuicksheet and
     * setSelection. The instance-bound creators and getters read them, so they must be set first;
     * the mode dispatch dereferences selection.
     */
    private SheetEditorController sheetContext;
    private Quicksheet quicksheet;
    private SpreadsheetController selection;
    /**
     * True while UndoRedoContainer.importActions replays a snapshot.
     */
    private boolean restoring = false;

    public static SpreadsheetController getSelectionOf(ActionsFactory factory) {
		return factory.selection;
	}

	public static SheetEditorController getSheetContext(ActionsFactory factory) {
		return factory.sheetContext;
	}

	/**
     * Returns the singleton instance.
     * 
     * @return this instance
     */
    public static synchronized ActionsFactory getInstance() {
        return instance;
    }

    public static UndoableAction createInsertDrawing(int chartType) {
        return new InsertDrawingAction(chartType);
    }

    public static UndoableAction createChangeTypeChart(int drawingKey, int newType) {
        return new ChangeTypeChartAction(drawingKey, newType);
    }

    public static UndoableAction createHideRows(int firstRow, int lastRow, int sheetIndex) {
        return new HideRowsAction(firstRow, lastRow, sheetIndex);
    }

    public static UndoableAction createUnhideRows(int firstRow, int lastRow, int sheetIndex) {
        return new UnhideRowsAction(firstRow, lastRow, sheetIndex);
    }

    public static UndoableAction createFreezePane(CellPosition3 paneRowCol) {
        return new FreezePaneAction(paneRowCol);
    }

    public static UndoableAction createUnfreezePane(CellPosition3 paneRowCol) {
        return new UnfreezePaneAction(paneRowCol);
    }

    public static UndoableAction createHideColumns(int firstColumn, int lastColumn, int sheetIndex) {
        return new HideColumnsAction(firstColumn, lastColumn, sheetIndex);
    }

    public static UndoableAction createUnhideColumns(int firstColumn, int lastColumn, int sheetIndex) {
        return new UnhideColumnsAction(firstColumn, lastColumn, sheetIndex);
    }

    public static UndoableAction createRenameSheet(Quicksheet quicksheet, int sheetIdx, String currName, String newName) {
        return new RenameSheetAction(quicksheet, sheetIdx, currName, newName);
    }

    public static UndoableAction createInsertSheet(Quicksheet quicksheet) {
        return new InsertSheetAction(quicksheet);
    }

    public static UndoableAction createRemoveSheet(Quicksheet quicksheet, ArrayList<SheetTabListener> listeners, int sheetIdx) {
        return new RemoveSheetAction(quicksheet, listeners, sheetIdx);
    }

    public final UndoableAction createFill(int fillMode) {
        UndoableAction action = null;

        int activeSheetIndex = this.selection.getActiveSheetIndex();
        // Dispatches on selectionMode: 0 or 2 gives the cell-range action, 4 the columns action
        // and 3 the rows action. Any other mode returns null, so callers must check. Example: mode
        // 3 builds RowsFillAction.
        if ((this.selection.selectionMode == 2) || (this.selection.selectionMode == 0)) {
            action = new CellRangeFillAction(this, fillMode);
        } else if (this.selection.selectionMode == 4) {
            action = new ColumnsFillAction(this, fillMode);
        } else if (this.selection.selectionMode == 3) {
            action = new RowsFillAction(this, fillMode);
        }

        return action;
    }

    public final UndoableAction createResizeRow(int sheetIndex, int startingCellRow, double restoreHeight, double newHeight, boolean restoring) {
        // The restoring argument is passed through per action and is separate from the factory's
        // restoring field.
        return new ResizeRowAction(this, sheetIndex, startingCellRow, restoreHeight, newHeight, restoring);
    }

    public final UndoableAction createPasteCells(Context context, CellRange3 currentSelection) {
        return new PasteCellsAction(this, context, currentSelection);
    }

    public final UndoableAction createDeleteDrawing(CellBounds drawingBounds) {
        // Drawing actions receive the controller and selection held at creation time instead of
        // the factory itself.
        return new DeleteDrawingAction(sheetContext, selection, drawingBounds);
    }

    public final UndoableAction createReplaceDrawing(CellBounds drawingBounds, int sheetIndex, int selectedDrawing) {
        return new ReplaceDrawingAction(sheetContext, selection, drawingBounds, sheetIndex, selectedDrawing);
    }

    public final UndoableAction createResizeDrawing(CellBounds drawingBounds, int sheetIndex, int drawingIndex, int width, int height) {
        return new ResizeDrawingAction(sheetContext, selection, drawingBounds, sheetIndex, drawingIndex, width, height);
    }

    public final UndoableAction createReplaceAll(ReplaceAllAction.Callback callback) {
        UndoableAction action = null;

        action = new ReplaceAllAction(this, callback);

        return action;
    }


    public final UndoableAction createCellContentChange(CellPosition3 cell, String oldText, String newText, int sheetIndex, boolean redo) {
        UndoableAction action = null;

        // Returns null when there is no cell, both texts are null, or the texts are equal.
        // Example: "5" to "5" gives null, while null to "x" or "x" to null gives an action.
        if ((cell != null) && ((oldText != null) || (newText != null))) {
            if ((oldText == null) || (newText == null) || (!newText.equals(oldText))) {
                // The old and new values are set after construction through the concrete type,
                // since the variable is declared as UndoableAction.
                action = new CellContentChangeAction(this, cell, sheetIndex, redo);

                ((CellContentChangeAction) action).setOldValue(oldText);
                ((CellContentChangeAction) action).setNewValue(newText);
            }
        }
        return action;
    }
    
    public static UndoableAction createComplex(LinkedList<UndoableAction> actions) {
        return new ComplexAction(actions);
    }

    public final UndoableAction createMergeCells(CellRange3 mergeRange) {
        return new MergeCellsAction(this, mergeRange);
    }

    public final UndoableAction createInsertColumns(CellRange3 selection, int columnCount) {
        return new InsertColumnsAction(this, selection, columnCount);
    }

    public final UndoableAction createAutoFill(CellRange3 fromRange, CellRange3 toRange, Direction direction) {
        return new AutoFillAction(this, fromRange, toRange, direction);
    }

    public final UndoableAction createNumberFormat(String numberFormat) {
        UndoableAction action = null;

        // Same mode dispatch as createFill, returning null for an unrecognized mode.
        if ((selection.selectionMode == 2) || (selection.selectionMode == 0)) {
            action = new CellRangeNumberFormatAction(this, numberFormat);
        } else if (selection.selectionMode == 4) {
            action = new ColumnNumberFormatAction(this, numberFormat);
        } else if (selection.selectionMode == 3) {
            action = new RowNumberFormatAction(this, numberFormat);
        }

        return action;
    }

    public final UndoableAction createReorderSheets(ArrayList<SheetTabListener> listeners, int movingSheetIdx, int insertAt) {
        return new ReorderSheetsAction(this, listeners, movingSheetIdx, insertAt);
    }

    public static UndoableAction createCellHyperlinkChange(CellEvaluationContext cellData, NamedEntry hyperlink, String refUrl, String refLocation,
            String scrnTip, String targetFrm, SheetEditorController sheetView) {
        return new CellHyperlinkChangeAction(cellData, hyperlink, refUrl, refLocation, scrnTip, targetFrm, sheetView);
    }

    public final UndoableAction createBordersChange(Set<BorderInfo> borders, SpreadsheetController selection) {
        UndoableAction action = null;

        // Uses the selection passed in, not the factory's field, for the mode, sheet index and
        // area.
        int activeSheetIndex = selection.getActiveSheetIndex();
        CellRange3 selectionArea = selection.selection;

        if ((selection.selectionMode == 0) || (selection.selectionMode == 2)) {
            action = new CellRangeBordersChangeAction(this, borders, selectionArea, activeSheetIndex);
        } else if (selection.selectionMode == 4) {
            action = new ColumnBordersChangeAction(this, borders);
        } else if (selection.selectionMode == 3) {
            action = new RowBordersChangeAction(this, borders);
        } else {
            // Unlike the other mode-dispatching creators, an unknown mode throws instead of
            // returning null.
            throw new IllegalStateException("Unknown selection mode!");
        }
        return action;
    }

    public final UndoableAction createTextFormat(IFont cellStyle, Set<IFont.AFFECTED_PROPS> affectedProperties, Map<CellData, IFont> specialStyles) {
        UndoableAction action = null;

        // The per-cell special styles reach only the cell-range variant; the column and row
        // variants get just the style and the affected properties.
        if ((selection.selectionMode == 2) || (selection.selectionMode == 0)) {
            action = new CellRangeTextFormatAction(this, cellStyle, affectedProperties, specialStyles);
        } else if (selection.selectionMode == 4) {
            action = new ColumnsTextFormatAction(this, cellStyle, affectedProperties);
        } else if (selection.selectionMode == 3) {
            action = new RowsTextFormatAction(this, cellStyle, affectedProperties);
        }

        return action;
    }

    public final UndoableAction createAlignment(short horizontalAlignment, short verticalAlignment) {
        UndoableAction action = null;

        // Same mode dispatch as createFill; an unrecognized mode returns null here and in
        // createWrap.
        if ((selection.selectionMode == 2) || (selection.selectionMode == 0)) {
            action = new CellRangeAlignmentAction(this, horizontalAlignment, verticalAlignment);
        } else if (selection.selectionMode == 4) {
            action = new ColumnAlignmentAction(this, horizontalAlignment, verticalAlignment);
        } else if (selection.selectionMode == 3) {
            action = new RowAlignmentAction(this, horizontalAlignment, verticalAlignment);
        }

        return action;
    }

    public final UndoableAction createWrap(boolean wrap) {
        UndoableAction action = null;

        if ((selection.selectionMode == 2) || (selection.selectionMode == 0)) {
            action = new CellRangeWrapAction(this, wrap);
        } else if (selection.selectionMode == 4) {
            action = new ColumnWrapAction(this, wrap);
        } else if (selection.selectionMode == 3) {
            action = new RowWrapAction(this, wrap);
        }

        return action;
    }

    public final UndoableAction createUnmergeCells(CellRange3 cellRange3) {
        return new UnmergeCellsAction(this, cellRange3);
    }

    public final UndoableAction createRemoveColumns(CellRange3 selection, int columnCount) {
        return new RemoveColumnsAction(this, selection, columnCount);
    }

    public final SpreadsheetController getSelection() {
        return this.selection;
    }

    public final SpreadsheetTouchController getSheetModel() {
        // Throws NullPointerException if setSheetContext has not supplied a controller.
        return sheetContext.getTouchController();
    }

    public final SheetEditorController getContext() {
        return sheetContext;
    }

    public final Quicksheet getQuicksheet() {
        return quicksheet;
    }

    /**
     * Queues the action on the undo/redo executor.
     * 
     * @param undoableAction {@link UndoableAction}
     */
    @Deprecated
    public final void queueAction(UndoableAction undoableAction) {
        // Null is ignored. Otherwise the action is wrapped in PushUndoRunnable and passed to the
        // shared container's execute, so in ASYNC mode it runs later on the executor thread, in
        // order with undo and redo work.
        if (undoableAction != null) {
            Runnable command = new PushUndoRunnable(this, undoableAction);

            UndoRedoContainer.getInstance().execute(command);
        }
    }

    public final void setSelection(SpreadsheetController selection2) {
        selection = selection2;
    }

    public final void setSheetContext(SheetEditorController sheetContext) {
        this.sheetContext = sheetContext;
    }

    public final void setQuicksheet(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    public final void applyRowFormat(CellRange3 insertedRows, int sheetIndex) {
        // Needs the selection to be set, since the sheet comes from its workbook. The style work
        // is posted to the UI thread only when a sheet context exists; otherwise nothing is
        // applied.
        ChartSheetModel sheet = this.selection.getWorkbook().getSheet(sheetIndex);
        if (sheetContext != null) {
            sheetContext.runOnUi(new SetCellStyleRunnable(this, sheetIndex, sheet, insertedRows));
        }
    }

    public final void setRestoring(boolean b) {
        // Set to true at the start of a snapshot replay and back to false at its end.
        this.restoring = b;
    }
    
    public final boolean isRestoring() {
        return restoring;
    }
    
    public final UndoableAction createResizeColumn(int sheetIndex, int startingCellColumn, double restoreWidth, double newWidth, boolean restoring) {
        return new ResizeColumnAction(this, sheetIndex, startingCellColumn, restoreWidth, newWidth, restoring);
    }
    
    public static UndoableAction createComposite(UndoableAction... actions) {
        LinkedList<UndoableAction> list = new LinkedList<UndoableAction>();
        // Copies the arguments in order; null or empty varargs produce a complex action over an
        // empty list.
        if (actions != null && actions.length > 0) {
            for (int i = 0; i < actions.length; i++) {
                list.add(actions[i]);
            }
        }
        // createComplex is static, so calling it through getInstance behaves the same as a direct
        // call.
        return ActionsFactory.getInstance().createComplex(list);
    }
    
    public final UndoableAction createRestoreCleanUp() {
        // Each call builds a new cleanup bound to this factory; getSnapshot appends one to every
        // snapshot.
        return new RestoreCleanUpAction(this);
    }
    
    /**
     * Queues a reset of the given action on the undo/redo executor.
     * @param action {@link UndoableAction}
     */
    public final void queueMutation(UndoableAction action) {
        // Mirrors queueAction using ResetUndoRunnable: null is ignored, and the work runs through
        // the container's execute, on the executor thread in ASYNC mode.
        if (action != null) {
            Runnable command = new ResetUndoRunnable(this, action);
            UndoRedoContainer.getInstance().execute(command);
        }
    }

	public final UndoableAction createInsertRows(CellRange3 selection, int rowCount) {
		return new InsertRowsAction(this, selection, rowCount);
	}

	public final UndoableAction createRemoveRows(CellRange3 selection, int rowCount) {
		return new RemoveRowsAction(this, selection, rowCount);
	}

	/**
     * Convenience method for executing an action.
     * @param undoableAction {@link UndoableAction}
     */
	public static void executeAction(UndoableAction undoableAction) {
		if (undoableAction != null) {
	        // Logs first, so the action is in the log and ACTION_ADDED has fired even if execute
	        // then throws. It is not pushed onto the undo stack, and execute runs on the caller's
	        // thread.
	        UndoRedoContainer.getInstance().appendAction(undoableAction);
	        undoableAction.execute();
	    }
	}

}
