/*
 * Leaves a shape's editor with a bare caret after a selection is replaced. It collapses the
 * selection, places the caret at the stored position and refreshes the text. It then clears the
 * app-level selection and turns selectionActive off. Finally it calls onStateChanged(false) on the
 * slide and refreshes the display.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.actions.ReplaceSelectionAction;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;

public final class ReplaceSelectionTask implements Runnable {
    private ReplaceSelectionAction action;
    private AbstractShape shape;
    private Quickpoint quickpoint;
    private AbstractSlide slide;
    /**
     * The caret position to restore; run hands it to setCursor unchanged.
     */
    private TextPosition position;

    public ReplaceSelectionTask(final ReplaceSelectionAction action, final AbstractShape shape, final TextPosition position, final Quickpoint quickpoint, final AbstractSlide slide) {
        this.action = action;
        this.shape = shape;
        this.position = position;
        this.quickpoint = quickpoint;
        this.slide = slide;
    }

    @Override
    public final void run() {
        final TextEditor state = this.action.findState(this.shape);
        state.collapseSelection(false);
        state.setCursor(this.position);
        state.refreshText();
        this.quickpoint.clearSelection();
        state.selectionActive = false;
        this.slide.onStateChanged(false);
        this.quickpoint.refreshDisplay();
    }
}
