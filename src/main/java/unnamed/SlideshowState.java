/*
 * Shared state of a slideshow: its model, view and Quickpoint instance, a state code, and the task
 * posted on the view. AutoAdvanceTask reads the model and view, and writes state and pendingTask.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.SlideshowView;

public final class SlideshowState {

    /**
     * CREATED is the playing state, and isPlaying tests for it alone.
     */
    public static final int CREATED = 1;

    public static final int IDLE = 0;

    public static final int STOPPED = 2;

    public static final int FINISHED = 3;

    public SlideshowModel model;

    public Quickpoint quickpoint;

    public int state = IDLE;

    public SlideshowView view;

    /**
     * True when the slideshow also shows hidden slides, as when it advances on its own.
     */
    public boolean autoAdvance;

    public Runnable pendingTask;

    public SlideshowState(Quickpoint quickpoint, SlideshowModel model,
            SlideshowView view) {
        this.quickpoint = quickpoint;
        this.model = model;
        this.view = view;
    }

    /**
     * Switches between playing and stopped.
     */
    public final void toggle() {
        if (isPlaying()) {
            stop();
        } else {
            // Starting only sets the state; no task is posted here.
            this.state = CREATED;
        }
    }

    public final void stop() {
        this.state = STOPPED;
        cancelPending();
    }

    public final boolean isPlaying() {
        return this.state == CREATED;
    }

    public final void cancelPending() {
        // The task stays referenced in pendingTask after its posts are removed.
        this.view.removeCallbacks(pendingTask);
    }

}
