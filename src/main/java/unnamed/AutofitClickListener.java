/*
 * Handles the autofit button: depending on the shape of the selection it asks the
 * SheetSizeController for an automatic row height, column width or both, applies them, and then
 * always schedules a menu update.
 */
package unnamed;

import android.view.View;

final class AutofitClickListener implements View.OnClickListener {
    private CellFormatView formatView; // CellFormatView实例

    AutofitClickListener(CellFormatView formatView) {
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
            // A single cell applies both values; selection mode 4 spanning one column applies only
            // the row height, and mode 3 spanning one row only the column width, passing -1 for
            // the side left alone and skipping the call when the computed value is -1.
            if (selection.isSingleCell()) {
                controller.applyRowColumnSizes(controller.getAutoRowHeight(), controller.getAutoColumnWidth());
            } else if (controller.sheet.selectionMode == 4 && selection.getFirstCol() == selection.getLastCol()) {
                float rowHeight = controller.getAutoRowHeight();
                if (rowHeight != -1.0F) {
                    controller.applyRowColumnSizes(rowHeight, -1.0F);
                }
            } else if (controller.sheet.selectionMode == 3 && selection.getFirstRow() == selection.getLastRow()) {
                float columnWidth = controller.getAutoColumnWidth();
                if (columnWidth != -1.0F) {
                    controller.applyRowColumnSizes(-1.0F, columnWidth);
                }
            }

            controller.scheduleMenuUpdate();
        }

    }
}
