package unnamed;

import com.qo.android.quicksheet.actions.drawing.ResizeDrawingAction;

public final class ResizeRunnable implements Runnable {
    private ResizeDrawingAction action;

    public ResizeRunnable(ResizeDrawingAction resizeDrawingAction) {
        this.action = resizeDrawingAction;
    }

    /**
     * The resize handle may be absent, in which case this does nothing.
     */
    @Override
    public final void run() {
        if (this.action.view.getResizeHandle() != null) {
            this.action.view.getResizeHandle().setVisible(true);
        }
    }
}
