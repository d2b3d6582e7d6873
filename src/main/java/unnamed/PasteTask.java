/*
 * Leaves a shape's editor with a single caret at the position passed to the constructor after a
 * paste. The selection is collapsed first, then the caret is set and the text refreshed. Next the
 * app selection is cleared and selectionActive set to false. Finally the slide gets
 * onStateChanged(false) and the display is refreshed.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.actions.PasteAction;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;

public final class PasteTask implements Runnable {
    private PasteAction action;
    private AbstractShape shape;
    private Quickpoint quickpoint;
    private AbstractSlide slide;
    private TextPosition position;

    public PasteTask(final PasteAction action, final AbstractShape shape, final TextPosition position, final Quickpoint quickpoint, final AbstractSlide slide) {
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
