package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lormelio.mx.tablet.DnDListView;

/**
 * Delivers the long-press message (what 1, a DragState) that a DnDListView posts 500 ms after a
 * touch; when it arrives the touch was held and the drag starts.
 */
public final class DnDMessageHandler extends Handler {
    private final DnDListView listView;

    public DnDMessageHandler(DnDListView listView) {
        this.listView = listView;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1 && message.obj instanceof DragState) {
            DnDListView.startDrag(this.listView, (DragState) message.obj);
        }
    }
}
