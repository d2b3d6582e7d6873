package unnamed;

import com.lormelio.mx.tablet.DnDListView;

import java.util.TimerTask;

/**
 * Scrolls a DnDListView up by the given number of pixels each time it runs, while a dragged
 * item is held near its top edge. The scroll is posted to the view's thread.
 */
public final class ScrollUpTimerTask extends TimerTask {
    private final DnDListView listView;
    private final int distance;

    public ScrollUpTimerTask(DnDListView listView, int distance) {
        this.listView = listView;
        this.distance = distance;
    }

    @Override
    public void run() {
        this.listView.post(new Runnable() {
            @Override
            public void run() {
                listView.smoothScrollBy(-distance, 100);
            }
        });
    }
}
