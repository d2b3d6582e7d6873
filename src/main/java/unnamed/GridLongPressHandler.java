package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.lormelio.mx.mbrowser.GridControlExtDnD;

/**
 * Delivers the long-press message (what 1, the touch event) that a GridControlExtDnD posts 500 ms
 * after a touch; when it arrives the touch was held and the drag starts.
 */
public final class GridLongPressHandler extends Handler {
    private final GridControlExtDnD grid;

    public GridLongPressHandler(GridControlExtDnD grid) {
        this.grid = grid;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1 && message.obj instanceof MotionEvent) {
            GridControlExtDnD.startDrag(this.grid, (MotionEvent) message.obj);
        }
    }
}
