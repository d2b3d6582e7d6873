package unnamed;

import java.util.TimerTask;

/**
 * This class is a TimerTask used by the {@link TouchState} to reset the held
 * after a pre-determined of time.
 * 
 */
final class ResetPressedTask extends TimerTask {

    private TouchState target;

    ResetPressedTask(TouchState target) {
        super();
        this.target = target;
    }

    @Override
    public final void run() {
        // Runs on the Timer thread, not the UI thread; only held is cleared, and pressed keeps its
        // value.
        this.target.held = false;
    }
}
