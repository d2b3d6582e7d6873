/*
 * Restores the text caret and selection in a shape after a paragraph level change, then calls
 * onStateChanged(false) on the slide and refreshes the display.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.actions.ParagraphLevelAction;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;

public final class ParagraphLevelTask implements Runnable {
    private ParagraphLevelAction action;
    private AbstractShape shape;
    private Quickpoint quickpoint;
    private AbstractSlide slide;

    public ParagraphLevelTask(final ParagraphLevelAction action, final AbstractShape shape, final AbstractSlide slide, final Quickpoint quickpoint) {
        this.action = action;
        this.shape = shape;
        this.slide = slide;
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run() {
        final TextEditor state = this.action.findState(this.shape);
        // The caret is always placed at the from position first. A non-null to position then
        // widens it into a from-to selection; otherwise any leftover selection is collapsed,
        // leaving only the caret.
        state.setCursor(ParagraphLevelAction.getFromPosition(this.action));
        if (ParagraphLevelAction.getToPosition(this.action) != null) {
            state.setSelection(ParagraphLevelAction.getFromPosition(this.action), ParagraphLevelAction.getToPosition(this.action));
        }
        else {
            state.collapseSelection(false);
        }
        this.slide.onStateChanged(false);
        this.quickpoint.refreshDisplay();
    }
}
