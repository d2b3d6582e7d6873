package unnamed;

import com.qo.android.quicksheet.actions.drawing.BaseDrawingAction;

public final class UpdateRangeRunnable implements Runnable {
    private BaseDrawingAction action;
    private DrawingPosition position;
    private int mode;

    public UpdateRangeRunnable(BaseDrawingAction baseDrawingAction, DrawingPosition cellPosition2, int i) {
        this.action = baseDrawingAction;
        this.position = cellPosition2;
        this.mode = i;
    }

    /**
     * Bounds built from the position and mode are applied only while the drawing with
     * those bounds is selected. Otherwise the selection is left unchanged.
     */
    @Override
    public final void run() {
        CellBounds cellBounds = this.action.createBounds(this.position, this.mode);
        if (this.action.context.getDrawingController().isSelected(cellBounds)) {
            this.action.context.getDrawingController().select(cellBounds);
        }
    }
}
