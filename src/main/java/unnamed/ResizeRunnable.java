package unnamed;

import com.qo.android.quicksheet.actions.drawing.ResizeDrawingAction;

public final class ResizeRunnable implements Runnable {
    private ResizeDrawingAction action;

    public ResizeRunnable(ResizeDrawingAction resizeDrawingAction) {
        this.action = resizeDrawingAction;
    }

    /**
     * Enables the drawing editor again, which the resize disabled while it ran. Without an editor
     * view this does nothing.
     */
    @Override
    public final void run() {
        if (this.action.context.getDrawingController().editorView != null) {
            this.action.context.getDrawingController().editorView.setEnabled(true);
        }
    }
}
