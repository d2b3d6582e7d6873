/*
 * Clears a column range and hands the removed cell texts to a RemoveColumnsAction listener, in two
 * phases: runTask changes the model, then finish passes the saved values on and refreshes the
 * views. removedValues is the state carried from runTask to finish.
 */
package com.qo.android.quicksheet.actions.tasks;

import com.qo.android.quicksheet.UndoRedoContainer;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.actions.RemoveColumnsAction;

import java.util.HashMap;
import java.util.HashSet;

import unnamed.AppLog;
import unnamed.CellActionsDialogs;
import unnamed.CellPosition3;
import unnamed.CellRange3;
import unnamed.SheetEditorController;

public class RemoveColumnsTask {
    private ActionsFactory actionsFactory;

    private HashMap<CellPosition3, String> removedValues;

    private CellRange3 selection;

    private int sheetIndex;

    private RemoveColumnsAction listener;

    public RemoveColumnsTask(ActionsFactory actionsFactory, CellRange3 selection, int sheetIndex, RemoveColumnsAction listener) {
        super();
        this.actionsFactory = actionsFactory;
        this.selection = new CellRange3(selection);
        this.sheetIndex = sheetIndex;
        this.listener = listener;
    }
    
    public final Void runTask() {
        int firstCol = selection.getFirstCol();
        int lastCol = selection.getLastCol();
        // Count is lastCol minus firstCol, for example columns 0 to 2 give 2.
        int count = lastCol - firstCol;

        removedValues = null;
        try {
            // If clearColumnCells throws, recalculation is skipped, removedValues stays null and
            // the deletion is not announced.
            removedValues = actionsFactory.getSelection().clearColumnCells(firstCol, count, sheetIndex);
            actionsFactory.getSelection().getWorkbook().getFormulaContext().recalculate(actionsFactory.getSelection().getWorkbook(), null);
        } catch (Throwable t) {
            AppLog.logThrowable(t);
            // When clearing succeeded but recalculation threw, the saved values are kept and the
            // deletion is still announced.
            if (removedValues == null) {
                return null;
            }
        }

        SheetEditorController context = actionsFactory.getContext();
        selection.getFirstCol();
        context.notifyRangeDeleted();

        return null;
    }


    /**
     * Must run after runTask. The listener receives the values runTask stored, if any.
     */
    public final void finish() {
        if (listener != null && removedValues != null) {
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
