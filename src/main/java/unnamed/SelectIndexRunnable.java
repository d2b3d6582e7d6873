package unnamed;

import com.qo.android.quicksheet.actions.drawing.BaseDrawingAction;

public final class SelectIndexRunnable implements Runnable {
    private BaseDrawingAction action;
    private int index;

    public SelectIndexRunnable(BaseDrawingAction baseDrawingAction, int i) {
        this.action = baseDrawingAction;
        this.index = i;
    }

    /**
     * Switches to the sheet at the stored index. The index is not checked here.
     */
    @Override
    public final void run() {
        this.action.context.getQuicksheet().switchSheet(this.index);
    }
}
