package unnamed;

import com.qo.android.quicksheet.actions.drawing.BaseDrawingAction;

public final class ClearEndListener implements ActionCallback {
    private BaseDrawingAction action;

    public ClearEndListener(BaseDrawingAction baseDrawingAction) {
        this.action = baseDrawingAction;
    }

    /**
     * Moves the drawing back to its undo key (drawingKey), then clears the quicksheet's action callback so nothing stays attached.
     */
    @Override
    public final void apply() {
        this.action.moveDrawing(this.action.drawingKey);
        this.action.context.getQuicksheet().setActionCallback((ActionCallback) null);
    }
}
