/*
 * Clears the view's popup menu once the popup window it is attached to is dismissed, just as
 * PopupDismissListener2 does.
 */
package unnamed;

import android.widget.PopupWindow;

import com.qo.android.am.pdflib.app.RenderView;

public final class SecondaryPopupDismissListener implements PopupWindow.OnDismissListener {

    private RenderView view;

    public SecondaryPopupDismissListener(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onDismiss() {
        RenderView.clearPopupMenu(this.view);
    }
}
