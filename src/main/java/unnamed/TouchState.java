package unnamed;

import android.view.View;

import java.util.Timer;

/**
 * This class maintains the pressed and held states of a view. The held state
 * is set on touch down and reset shortly after touch up.
 */
public final class TouchState {
    public View view;
    public MenuCallback zoomHandler;

    public boolean pressed;
    public boolean held;

    private static final Timer RESET_TIMER = new Timer(true);

    public TouchState(View view, MenuCallback zoomHandler) {
        this.view = view;
        this.zoomHandler = zoomHandler;
    }

    public final void setPressed(boolean p) {
        this.pressed = p;
        if (p) {
            this.held = true;
        } else {
            // reset held after a delay
            Timer t = RESET_TIMER;
            // Each release schedules a task on one shared Timer thread. A press inside those 500 ms
            // does not cancel the task, so held can be cleared while pressed is true.
            t.schedule(new ResetPressedTask(this), 500);
        }
    }
}
