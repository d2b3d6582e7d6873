package unnamed;

import com.qo.android.quicksheet.actions.drawing.BaseDrawingAction;

public final class SetRangeRunnable implements Runnable {
    private BaseDrawingAction action;
    private DrawingPosition position;

    public SetRangeRunnable(BaseDrawingAction baseDrawingAction, DrawingPosition cellPosition2) {
        this.action = baseDrawingAction;
        this.position = cellPosition2;
    }

    /**
     * Scrolls the sheet view to the stored position (x, y in sheet pixels).
     */
    @Override
    public final void run() {
        this.action.context.getTouchController().scrollTo(this.position.x, this.position.y);
    }
}
