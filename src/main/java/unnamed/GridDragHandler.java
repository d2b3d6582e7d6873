/*
 * Starts a drag on the grid when it receives message 1. That message must carry the triggering
 * MotionEvent in obj, otherwise the cast fails. Every other message goes to the default Handler
 * handling.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.lormelio.mx.mbrowser.GridControlExtDnD;

public final class GridDragHandler extends Handler {
    private GridControlExtDnD grid;

    public GridDragHandler(GridControlExtDnD grid) {
        this.grid = grid;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                GridControlExtDnD.startDrag(this.grid, (MotionEvent) msg.obj);
                return;
            default:
                super.handleMessage(msg);
                return;
        }
    }
}
