package unnamed;

import com.qo.android.quicksheet.actions.drawing.BaseDrawingAction;

public final class SetRangeRunnable implements Runnable {
    private BaseDrawingAction action;
    private CellPosition2 position;

    public SetRangeRunnable(BaseDrawingAction baseDrawingAction, CellPosition2 cellPosition2) {
        this.action = baseDrawingAction;
        this.position = cellPosition2;
    }

    /**
     * Moves the sheet view to the stored cell. Only the row and column of the position are used.
     */
    @Override
    public final void run() {
        this.action.view.moveTo(this.position.y, this.position.x);
    }
}
