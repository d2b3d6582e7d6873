package unnamed;

import android.view.ViewGroup;
import android.widget.FrameLayout;

final class LayoutRunnable implements Runnable {
    private SheetEditorController owner;
    private boolean isDragging;
    private int width;
    private int height;
    private int x;
    private int y;

    LayoutRunnable(SheetEditorController owner, int width, int height, int x, int y) {
        this.owner = owner;
        isDragging = false;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void run() {
        // The input view keeps filling the sheet frame it was added to and places its text box
        // over the cell itself. Listeners are notified after the new params are set.
        owner.inputView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        SheetEditorController.notifySheetChangeListeners(owner);
    }
}
