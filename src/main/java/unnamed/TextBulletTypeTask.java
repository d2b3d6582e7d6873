/*
 * Restores a shape's caret and selection after a bullet type change, then calls
 * onStateChanged(false) on the slide and refreshes the display.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.actions.TextBulletTypeChangeAction;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;

public final class TextBulletTypeTask implements Runnable {
    private TextBulletTypeChangeAction action;
    private AbstractShape shape;
    private AbstractSlide slide;
    private Quickpoint quickpoint;

    public TextBulletTypeTask(final TextBulletTypeChangeAction action, final AbstractShape shape, final AbstractSlide slide, final Quickpoint quickpoint) {
        this.action = action;
        this.shape = shape;
        this.slide = slide;
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run() {
        final TextEditor state = this.action.findState(this.shape);
        // The caret is placed at the saved cursor unconditionally. A from-to selection follows
        // only when both ends exist; with either end null, the selection collapses to the bare
        // caret.
        state.setCursor(TextBulletTypeChangeAction.getCursorPosition(this.action));
        if (TextBulletTypeChangeAction.getFromPosition(this.action) != null && TextBulletTypeChangeAction.getToPosition(this.action) != null) {
            state.setSelection(TextBulletTypeChangeAction.getFromPosition(this.action), TextBulletTypeChangeAction.getToPosition(this.action));
        }
        else {
            state.collapseSelection(false);
        }
        this.slide.onStateChanged(false);
        this.quickpoint.refreshDisplay();
    }
}
