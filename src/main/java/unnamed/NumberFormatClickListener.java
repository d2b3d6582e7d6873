/*
 * Runs the number format menu action on the sheet view, which is cast to Quicksheet, and then
 * notifies the SheetSizeController's listeners; nothing happens until a format listener is set.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;
import android.view.View;

final class NumberFormatClickListener implements View.OnClickListener {
    private CellFormatView formatView; // CellFormatView实例

    NumberFormatClickListener(CellFormatView formatView) {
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
            ((Quicksheet) controller.sheetView).onMenuAction(ResourceIds.getMenuId("menu_quicksheet_number_format"));
            controller.notifyListeners();
        }

    }
}
