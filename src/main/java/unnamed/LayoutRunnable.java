package unnamed;

import android.widget.AbsoluteLayout;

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
        // Width stays the container's current width; height and position come from the
        // constructor. Listeners are notified after the new params are set.
        owner.inputView.setLayoutParams(new AbsoluteLayout.LayoutParams(owner.inputView.getWidth(), height, x, y));
        SheetEditorController.notifySheetChangeListeners(owner);
    }
}
