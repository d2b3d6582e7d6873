package unnamed;

import com.qo.android.quicksheet.actions.drawing.BaseDrawingAction;

public final class ClearStartListener implements ActionCallback {
    private BaseDrawingAction action;

    public ClearStartListener(BaseDrawingAction baseDrawingAction) {
        this.action = baseDrawingAction;
    }

    /**
     * Applies startState, then clears the drawing layer's callback so nothing stays attached.
     */
    @Override
    public final void apply() {
        this.action.applyState(this.action.startState);
        this.action.view.getDrawingLayer().setCallback((ActionCallback) null);
    }
}
