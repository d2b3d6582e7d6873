/*
 * Restores a shape's editing state after a color change, then calls onStateChanged(false) on the
 * slide. The display is not refreshed here.
 */
package unnamed;

import com.qo.android.quickpoint.autosaverestore.actions.ShapeChangeColorAction;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;

public final class ShapeChangeColorTask implements Runnable {
    private ShapeChangeColorAction action;
    private AbstractShape shape;
    private AbstractSlide slide;

    public ShapeChangeColorTask(final ShapeChangeColorAction action, final AbstractShape shape, final AbstractSlide slide) {
        this.action = action;
        this.shape = shape;
        this.slide = slide;
    }

    @Override
    public final void run() {
        final TextEditor state = this.action.findState(this.shape);
        // Each part is optional. A null cursor leaves the caret where it is, and the selection is
        // set only when both ends are non-null. Nothing is collapsed otherwise, so any existing
        // selection stays.
        if (ShapeChangeColorAction.getCursorPosition(this.action) != null) {
            state.setCursor(ShapeChangeColorAction.getCursorPosition(this.action));
        }
        if (ShapeChangeColorAction.getFromTextPosition(this.action) != null && ShapeChangeColorAction.getToTextPosition(this.action) != null) {
            state.setSelection(ShapeChangeColorAction.getFromTextPosition(this.action), ShapeChangeColorAction.getToTextPosition(this.action));
        }
        this.slide.onStateChanged(false);
    }
}
