/*
 * Once run, shows the view's action menu only in touch mode 2 or with a persistent tool, and only
 * when no popup is open and no fling is scrolling.
 */
package unnamed;

import com.qo.android.am.pdflib.app.RenderView;

public final class DeferredUpdateRunnable implements Runnable {
    private RenderView view;

    public DeferredUpdateRunnable(RenderView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if ((RenderView.getTouchMode(view) == 2 || view.currentTool.isPersistent()) && RenderView.getPopupMenu(view) == null && !RenderView.getFlingHelper(view).scrolling) {
            view.showActionMenu();
        }
    }
}
