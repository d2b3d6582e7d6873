/*
 * A long press starts a drag on the grid at once, through the same startDrag call that
 * GridDragHandler uses for message 1.
 */
package unnamed;

import android.view.MotionEvent;

import com.lormelio.mx.mbrowser.GridControlExtDnD;

public final class GridTouchHandler extends SimpleGestureListener {
    private GridControlExtDnD grid;

    public GridTouchHandler(GridControlExtDnD grid) {
        this.grid = grid;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
        GridControlExtDnD.startDrag(this.grid, event);
    }
}
