/*
 * Selection callback that, when the text selection hides, tells the table editor the cursor moved,
 * except when the selection started nested in a table while the table view is hidden.
 */
package unnamed;

import com.qo.android.quickword.PageControl;

public final class PageControlListener implements SelectionCallback {
    private BaseTableEditor editor;
    private PageControl pageControl;

    public PageControlListener(BaseTableEditor editor, PageControl control) {
        this.editor = editor;
        this.pageControl = control;
    }

    @Override
    public final void onShow() {

    }

    @Override
    public final void onHide() {
        if (!pageControl.getTextSelectionHandler().getOrderedPositions()[0].isNested() || editor.tableView.isShown()) {
            editor.onCursorMoved();
        }
    }
}
