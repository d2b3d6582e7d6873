/*
 * Restores a shape's caret and selection after a text alignment change, then calls
 * onStateChanged(false) on the slide and refreshes the display.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.actions.TextAlignmentChangeAction;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;

public final class TextAlignmentTask implements Runnable {
    private TextAlignmentChangeAction action;
    private AbstractShape shape;
    private AbstractSlide slide;
    private Quickpoint quickpoint;

    public TextAlignmentTask(final TextAlignmentChangeAction action, final AbstractShape shape, final AbstractSlide slide, final Quickpoint quickpoint) {
        this.action = action;
        this.shape = shape;
        this.slide = slide;
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run() {
        final TextEditor state = this.action.findState(this.shape);
        // The caret always goes to the saved cursor position. A selection is set only when both
        // from and to are non-null; if either is missing, the selection is collapsed so that only
        // the caret remains.
        state.setCursor(TextAlignmentChangeAction.getCursorPosition(this.action));
        if (TextAlignmentChangeAction.getFromPosition(this.action) != null && TextAlignmentChangeAction.getToPosition(this.action) != null) {
            state.setSelection(TextAlignmentChangeAction.getFromPosition(this.action), TextAlignmentChangeAction.getToPosition(this.action));
        }
        else {
            state.collapseSelection(false);
        }
        this.slide.onStateChanged(false);
        this.quickpoint.refreshDisplay();
    }
}
