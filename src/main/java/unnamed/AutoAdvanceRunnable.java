/*
 * Moves reading on by one step each time it runs. With auto-advance on, a match of the search term
 * moves to the next neighbor and speaks the visible text; otherwise it advances a page or stops
 * speech. State is fetched from the view on every call.
 */
package unnamed;

import com.qo.android.am.pdflib.app.RenderView;

public final class AutoAdvanceRunnable implements Runnable {

    private RenderView view;

    public AutoAdvanceRunnable(RenderView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (RenderView.getState(this.view).autoAdvance) {
            if (RenderView.getState(this.view).finder.findMatch(RenderView.getState(this.view).searchTerm) != null) {
                this.view.moveToNeighbor(true, false);
                String visible = RenderView.getVisibleTextOf(this.view);
                RenderView.speakTextOf(this.view, visible);
            } else {
                // Example: pageIndex 4 with 5 pages passes 4 < 5 and moves on; at 5 of 5 speech
                // stops instead.
                if (RenderView.getState(this.view).pageIndex < this.view.getPageCount()) {
                    this.view.moveToNeighbor(true, false);
                    RenderView.setFindMode(this.view);
                } else {
                    this.view.stopSpeech();
                }
            }
        } else {
            if (RenderView.getState(this.view).pageIndex < this.view.getPageCount()) {
                RenderView.setFindMode(this.view);
                this.view.scrollToPageRect(RenderView.getState(this.view).pageIndex + 1, true);
            } else {
                this.view.stopSpeech();
            }
        }
    }
}
