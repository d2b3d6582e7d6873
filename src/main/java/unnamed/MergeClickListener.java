/*
 * Handles the merge button by toggling between merging and unmerging the current selection, queued
 * as one undoable action. Selection modes 3 and 4 and selections that overlap a merged table are
 * ignored. A selection that exactly matches an existing merge, or a single cell inside one, is
 * unmerged. Any other multi-cell selection first unmerges the merges it overlaps and then merges,
 * all in one complex action. The unmerge paths pass a MergeCallback, and the merge action has one
 * attached.
 */
package unnamed;

import android.view.View;

import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.actions.MergeCellsAction;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class MergeClickListener implements View.OnClickListener {
    private CellFormatView formatView; // CellFormatView实例

    MergeClickListener(CellFormatView formatView) {
        this.formatView = formatView;
    }

    /**
     * 当按钮被点击时调用此方法。
     *
     * @param view 被点击的视图
     */
    @Override
    public final void onClick(View view) {
        if (this.formatView.formatListener != null) {
            SheetSizeController controller = this.formatView.formatListener;
            CellRange3 selection = controller.sheet.selection;
            int mode = controller.sheet.selectionMode;
            if (mode != 4 && mode != 3) {
                MergeMenuState menuState = controller.menuState;
                if (!MergeMenuState.overlapsMergedTable(controller.sheet.getCurrentSheet(), selection)) {
                    UndoableAction action = null;
                    MergeCallback callback = new MergeCallback(controller);
                    if (!selection.isSingleCell()) {
                        // A multi-cell selection whose top-left cell is hidden and whose merge
                        // range at that cell equals the selection is treated as already merged and
                        // is split.
                        if (controller.sheet.isCellHidden(selection.topLeftCell(), selection.getSheetIndex()) && controller.sheet.getMergeRangeAt(selection.topLeftCell(), selection.getSheetIndex()).equals(selection)) {
                            action = SheetSizeController.createUnmergeAction(selection, callback);
                        } else {
                            int sheetIndex = controller.sheet.getActiveSheetIndex();
                            List<CellRange3> mergeRanges = controller.sheet.getMergeRanges(sheetIndex);
                            LinkedList<UndoableAction> actions = new LinkedList<>();
                            // 先取消与选区重叠的已有合并区域，再合并选区
                            if (mergeRanges != null) {
                                Iterator<CellRange3> iterator = mergeRanges.iterator();

                                while (iterator.hasNext()) {
                                    CellRange3 merged = iterator.next();
                                    // Each stored range is shifted back by one in rows and columns
                                    // and given the selection's sheet index before the overlap
                                    // test and the unmerge; for example stored rows 3 to 4 and
                                    // columns 2 to 5 become rows 2 to 3 and columns 1 to 4.
                                    CellRange3 shifted = new CellRange3(merged.getFirstRow() - 1, merged.getFirstCol() - 1, merged.getLastRow() - 1, merged.getLastCol() - 1, selection.getSheetIndex());
                                    if (shifted.overlaps(selection)) {
                                        actions.add(ActionsFactory.getInstance().createUnmergeCells(shifted));
                                    }
                                }
                            }

                            // Added last, so within the complex action every unmerge comes before
                            // the merge; of the actions in the list, only this one receives the
                            // callback.
                            UndoableAction mergeAction = ActionsFactory.getInstance().createMergeCells(selection);
                            ((MergeCellsAction) mergeAction).setCallback(callback);
                            actions.add(mergeAction);
                            action = ActionsFactory.getInstance().createComplex(actions);
                        }
                    } else if (controller.sheet.isInMerge(selection.topLeftCell(), selection.getSheetIndex())) {
                        action = SheetSizeController.createUnmergeAction(selection, callback);
                    }

                    ActionsFactory.getInstance().queueAction(action);
                    controller.notifyListeners();
                }
            }
        }

    }
}
