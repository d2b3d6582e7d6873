/*
 * Restores focus after a frame is moved or resized, then calls onStateChanged(false) on the slide,
 * whichever branch ran.
 */
package unnamed;

import com.qo.android.quickpoint.autosaverestore.actions.ShapeMoveResizeAction;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;

public final class ShapeMoveResizeTask implements Runnable {
    private Frame frame;
    private ShapeMoveResizeAction action;
    private AbstractSlide slide;

    public ShapeMoveResizeTask(final ShapeMoveResizeAction action, final Frame frame, final AbstractSlide slide) {
        this.action = action;
        this.frame = frame;
        this.slide = slide;
    }

    @Override
    public final void run() {
        // A shape gets its text editor's cursor and selection back. Any other frame is only
        // focused, so a shape never reaches focusFrame here.
        if (this.frame instanceof AbstractShape) {
            final TextEditor state = this.action.findState((AbstractShape) this.frame);
            // When the shape has no editor, nothing is restored, but the slide call below still
            // runs.
            if (state != null) {
                // The cursor is optional, and the selection is set only when both of its ends are
                // non-null.
                if (ShapeMoveResizeAction.getCursorPosition(this.action) != null) {
                    state.setCursor(ShapeMoveResizeAction.getCursorPosition(this.action));
                }
                if (ShapeMoveResizeAction.getFromTextPosition(this.action) != null && ShapeMoveResizeAction.getToTextPosition(this.action) != null) {
                    state.setSelection(ShapeMoveResizeAction.getFromTextPosition(this.action), ShapeMoveResizeAction.getToTextPosition(this.action));
                }
            }
        }
        else {
            this.action.focusFrame(this.frame);
        }
        this.slide.onStateChanged(false);
    }
}
