/*
 * Returns a shape's editor to a plain caret after a paragraph merge. It collapses any selection,
 * moves the caret to the cursor saved before the merge and refreshes the text. It then clears the
 * app-level selection and marks the editor's selection inactive. Finally it calls
 * onStateChanged(false) on the slide and refreshes the display.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.actions.ParagraphMergeAction;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;

public final class ParagraphMergeTask implements Runnable {
    private ParagraphMergeAction action;
    private AbstractShape shape;
    private Quickpoint quickpoint;
    private AbstractSlide slide;

    public ParagraphMergeTask(final ParagraphMergeAction action, final AbstractShape shape, final Quickpoint quickpoint, final AbstractSlide slide) {
        this.action = action;
        this.shape = shape;
        this.quickpoint = quickpoint;
        this.slide = slide;
    }

    @Override
    public final void run() {
        final TextEditor state = this.action.findState(this.shape);
        state.collapseSelection(false);
        state.setCursor(ParagraphMergeAction.getPreviousCursor(this.action));
        state.refreshText();
        this.quickpoint.clearSelection();
        state.selectionActive = false;
        this.slide.onStateChanged(false);
        this.quickpoint.refreshDisplay();
    }
}
