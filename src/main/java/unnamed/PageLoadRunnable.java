/*
 * When run, has the finder collect matches from finderStart and passes them to the view's
 * filterVisibleRects; the finder is looked up at run time, not at construction.
 */
package unnamed;

import com.qo.android.am.pdflib.app.RenderView;

public final class PageLoadRunnable implements Runnable {

    private RenderView view;
    private int finderStart;

    public PageLoadRunnable(RenderView view, int finderStart) {
        this.view = view;
        this.finderStart = finderStart;
    }
    
    @Override
    public final void run() {
        this.view.filterVisibleRects(RenderView.getState(this.view).finder.findMatches(this.finderStart, true));
    }
}
