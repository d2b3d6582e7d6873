/*
 * Restores the caret and selection recorded in a text format action onto the text editor state
 * that the action finds for a shape, then tells the slide and the activity that the text changed.
 * As a Runnable it does nothing until it is run; the action, shape, slide and activity are all
 * captured when it is constructed.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.actions.TextFormatAction;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;

/**
 * Applies the cursor position and selection of a text format action to the text editor of its shape.
 *
 * @see TextFormatAction
 */
public final class ApplyTextFormatTask implements Runnable {

    private TextFormatAction action;
    private AbstractShape shape;
    private AbstractSlide slide;
    private Quickpoint quickpoint;

    public ApplyTextFormatTask(TextFormatAction action, AbstractShape shape, AbstractSlide slide, Quickpoint quickpoint) {
        this.action = action;
        this.shape = shape;
        this.slide = slide;
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run() {
        TextEditor start = action.findState(shape);
        start.setCursor(TextFormatAction.getCursorPosition(action));
        // A selection is set only when both stored ends are present; if either end is null the
        // selection is collapsed instead, leaving only the caret position just set.
        if (TextFormatAction.getFromPosition(action) != null && TextFormatAction.getToPosition(action) != null) {
            start.setSelection(TextFormatAction.getFromPosition(action), TextFormatAction.getToPosition(action));
        } else {
            start.collapseSelection(false);
        }
        slide.onStateChanged(false);
        quickpoint.onTextChanged();
    }
}
