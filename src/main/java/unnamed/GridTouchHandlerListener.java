package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gestures on the sheet's cell grid: a double tap opens the tapped cell for editing. Other
 * gestures are left to the editor's own touch handling.
 */
public class GridTouchHandlerListener extends GestureDetector.SimpleOnGestureListener {
    private final SheetEditorController controller;
    /** The handler that owns this listener; it holds the grid's current scroll offsets. */
    SheetGridTouchHandler handler;

    public GridTouchHandlerListener(SheetEditorController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return handler != null && controller.onCellDoubleTap(handler.translationX, handler.translationY);
    }
}
