package unnamed;

import com.qo.android.quicksheet.actions.drawing.BaseDrawingAction;

public final class ClearStartListener implements ActionCallback {
    private BaseDrawingAction action;

    public ClearStartListener(BaseDrawingAction baseDrawingAction) {
        this.action = baseDrawingAction;
    }

    /**
     * Moves the drawing to its redo key (pendingKey), then clears the quicksheet's action callback so nothing stays attached.
     */
    @Override
    public final void apply() {
        this.action.moveDrawing(this.action.pendingKey);
        this.action.context.getQuicksheet().setActionCallback((ActionCallback) null);
    }
}
