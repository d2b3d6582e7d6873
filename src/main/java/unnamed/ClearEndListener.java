package unnamed;

import com.qo.android.quicksheet.actions.drawing.BaseDrawingAction;

public final class ClearEndListener implements ActionCallback {
    private BaseDrawingAction action;

    public ClearEndListener(BaseDrawingAction baseDrawingAction) {
        this.action = baseDrawingAction;
    }

    /**
     * Applies endState, then clears the drawing layer's callback so nothing stays attached.
     */
    @Override
    public final void apply() {
        this.action.applyState(this.action.endState);
        this.action.view.getDrawingLayer().setCallback((ActionCallback) null);
    }
}
