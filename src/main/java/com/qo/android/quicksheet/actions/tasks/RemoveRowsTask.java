/*
 * Clears a row range and passes the removed cell texts to a RemoveRowsAction listener. runTask
 * clears the cells and recalculates, then finish hands over the values and refreshes the views, so
 * runTask must run first.
 */
package com.qo.android.quicksheet.actions.tasks;

import com.qo.android.quicksheet.UndoRedoContainer;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.actions.RemoveRowsAction;

import java.util.HashMap;
import java.util.HashSet;

import unnamed.AppLog;
import unnamed.CellActionsDialogs;
import unnamed.CellPosition3;
import unnamed.CellRange3;
import unnamed.SheetEditorController;

public class RemoveRowsTask {
    private ActionsFactory actionsFactory;

    private HashMap<CellPosition3, String> removedValues;

    private CellRange3 selection;

    private int sheetIndex;

    private RemoveRowsAction listener;

    public RemoveRowsTask(ActionsFactory actionsFactory, CellRange3 selection, int sheetIndex, RemoveRowsAction listener) {
        super();
        this.actionsFactory = actionsFactory;
        this.selection = new CellRange3(selection);
        this.sheetIndex = sheetIndex;
        this.listener = listener;
    }

    public final Void runTask() {
        int firstRow = selection.getFirstRow();
        int lastRow = selection.getLastRow();
        int count = lastRow - firstRow;

        // Unlike the recalculation below, an exception from clearCells is not caught and leaves
        // runTask.
        removedValues = actionsFactory.getSelection().clearCells(selection.getFirstRow(), count, sheetIndex);
        try {
            // A failing recalculation is only logged, and the deletion is still announced.
            actionsFactory.getSelection().getWorkbook().getFormulaContext().recalculate(actionsFactory.getSelection().getWorkbook(), null);
        } catch (Throwable t) {
            AppLog.logThrowable(t);
        }

        SheetEditorController context = actionsFactory.getContext();
        selection.getFirstRow();
        context.notifyRangeDeleted();
        return null;
    }

    public final void finish() {
        if (listener != null) {
            // The listener gets removedValues as it is, which may be null, for example when
            // runTask has not run.
            listener.setCellTexts(removedValues);
        }
        actionsFactory.getContext().refresh();
        actionsFactory.getContext().refresh();

        // Undo/redo recording is resumed here, not in runTask.
        UndoRedoContainer.getInstance().resume();

        CellActionsDialogs.clearAndRefresh(actionsFactory.getSelection(), actionsFactory.getContext());

        if (actionsFactory.getQuicksheet() != null)
            actionsFactory.getQuicksheet().onStructureChanged();

        actionsFactory.applyRowFormat(selection, sheetIndex);
        actionsFactory.getContext().getTouchController().invalidateReferences((HashSet) null);

    }

}
