package unnamed;

import android.view.View;

import com.qo.android.quicksheet.actions.ActionsFactory;

final class HideColumnsClickListener implements View.OnClickListener {
    private CellFormatView formatView; // CellFormatView实例

    HideColumnsClickListener(CellFormatView formatView) {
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
            int mode = this.formatView.hideColumnsMode;
            UndoableAction action = null;
            // The range is read from the current selection on every click, not cached.
            CellRange3 range = controller.sheet.selection;
            int firstCol = range.getFirstCol();
            int firstRow = range.getFirstRow();
            int lastCol = range.getLastCol();
            int sheetIndex = range.getSheetIndex();
            // When the selection's top-left cell is hidden, the last column is replaced by
            // getMergeLastColumn for that cell. Only the selection's first row and first column are
            // checked.
            if (controller.sheet.isCellHidden(new CellPosition3(firstRow, firstCol, 0), sheetIndex)) {
                lastCol = controller.sheet.getMergeLastColumn(firstRow, firstCol, sheetIndex);
            }

            // 13 为隐藏，17 为取消隐藏
            if (mode == 13) {
                action = ActionsFactory.getInstance().createHideColumns(firstCol, lastCol, sheetIndex);
            } else if (mode == 17) {
                action = ActionsFactory.getInstance().createUnhideColumns(firstCol, lastCol, sheetIndex);
            }

            // The action is queued before listeners are notified.
            ActionsFactory.getInstance().queueAction(action);
            controller.notifyListeners();
        }

    }
}
