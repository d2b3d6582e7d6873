/*
 * Returns a shape's editor to a plain caret after a paragraph split. It collapses the selection,
 * moves the caret, clears the app selection, refreshes the text and sets selectionActive to false.
 * It then calls onStateChanged(false) on the slide and refreshes the display.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.actions.ParagraphSplitAction;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;

public final class ParagraphSplitTask implements Runnable {
    private ParagraphSplitAction action;
    private AbstractShape shape;
    private Quickpoint quickpoint;
    private AbstractSlide slide;

    public ParagraphSplitTask(final ParagraphSplitAction action, final AbstractShape shape, final Quickpoint quickpoint, final AbstractSlide slide) {
        this.action = action;
        this.shape = shape;
        this.quickpoint = quickpoint;
        this.slide = slide;
    }

    @Override
    public final void run() {
        final TextEditor state = this.action.findState(this.shape);
        state.collapseSelection(false);
        // The caret moves to the paragraph after the saved cursor's, with 0 as its second value: a
        // cursor in paragraph 3 gives TextPosition(4, 0).
        state.setCursor(new TextPosition(ParagraphSplitAction.getCursor(this.action).paragraph + 1, 0));
        this.quickpoint.clearSelection();
        state.refreshText();
        state.selectionActive = false;
        this.slide.onStateChanged(false);
        this.quickpoint.refreshDisplay();
    }
}
