package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lormelio.mx.tablet.DnDListView;

/**
 * A pending drag in a DnDListView: the touch that may become a long press, the list position and
 * the row view under it.
 */
public final class DragState {
    final DnDListView listView;
    public MotionEvent event;
    public int position;
    public View itemView;

    public DragState(DnDListView listView, byte unused) {
        this.listView = listView;
        this.position = -1;
    }
}
