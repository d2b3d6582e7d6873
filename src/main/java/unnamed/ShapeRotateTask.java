/*
 * Restores focus after a frame is rotated, and always finishes with onStateChanged(false) on the
 * slide.
 */
package unnamed;

import com.qo.android.quickpoint.autosaverestore.actions.ShapeRotateAction;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;

public final class ShapeRotateTask implements Runnable {
    private ShapeRotateAction action;
    private AbstractSlide slide;
    private Frame frame;

    public ShapeRotateTask(final ShapeRotateAction action, final Frame frame, final AbstractSlide slide) {
        this.action = action;
        this.frame = frame;
        this.slide = slide;
    }

    @Override
    public final void run() {
        // A shape has its text editor's caret and selection put back. A frame that is not a shape
        // is passed to focusFrame instead, and the two branches never both run.
        if (this.frame instanceof AbstractShape) {
            final TextEditor state = this.action.findState((AbstractShape) this.frame);
            // A shape without an editor gets no restore, yet the slide is still updated below.
            if (state != null) {
                // Only a non-null cursor is applied, and a selection needs both of its ends.
                if (ShapeRotateAction.getCursorPosition(this.action) != null) {
                    state.setCursor(ShapeRotateAction.getCursorPosition(this.action));
                }
                if (ShapeRotateAction.getFromTextPosition(this.action) != null && ShapeRotateAction.getToTextPosition(this.action) != null) {
                    state.setSelection(ShapeRotateAction.getFromTextPosition(this.action), ShapeRotateAction.getToTextPosition(this.action));
                }
            }
        }
        else {
            this.action.focusFrame(this.frame);
        }
        this.slide.onStateChanged(false);
    }
}
