package unnamed;

import com.qo.android.quickword.PageControl;

public final class PageIndexSetter {

    public final PageControl control;

    public PageIndexSetter(PageControl control) {
        this.control = control;
    }

    public final void setPageIndex(int pageIndex) {
        // With the selection handler active, the index goes to applyNumbering; otherwise it goes to
        // the cursor controller. The view refreshes either way.
        if (control.getTextSelectionHandler().isActive()) {
            control.getTextSelectionHandler().applyNumbering(pageIndex);
        } else {
            control.getCursorController().setNumbering(pageIndex);
        }
        control.refreshLayout();
    }
}
