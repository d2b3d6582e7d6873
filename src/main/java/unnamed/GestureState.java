package unnamed;

import com.qo.android.quicksheet.freezepane.model.FreezePane;
import android.view.MotionEvent;
import android.view.View;

import com.qo.android.quicksheet.freezepane.model.FreezePane.Location;

/**
 *	Holds the current state of the sheet editor gesture handling.
 */
final class GestureState {

    final SheetEditorController dispatcher;
    final LongPressThread thread;
    View view;
    MotionEvent event;
    boolean columnFreezeCrossed;
    boolean newEvent;
    boolean scrolling;
    boolean rowFreezeCrossed;
    float startX;
    float startY;
    float lastX;
    float lastY;
    /**
     * Starts as UNKNOWN until a location is assigned.
     */
    FreezePane.Location location = FreezePane.Location.UNKNOWN;

    int translationX;

    int translationY;

    /**
     *	Creates a self-started gesture state.
     *	@param dispatcher The editor gesture dispatcher.
     */
    GestureState(SheetEditorController dispatcher) {
        this.dispatcher = dispatcher;
        // Every gesture state owns its own long-press thread, started here.
        this.thread = new LongPressThread(dispatcher);
        thread.startOnce();
    }
}
