/*
 * Posted callback that picks between the play and pause handlers of Quickpoint by text editing
 * state: onPlay when isTextEditing is true, onPause otherwise.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;

public final class PlayPauseTask implements Runnable {

    private Quickpoint quickpoint;

    private PlayPauseTask(Quickpoint quickpoint) {
        this.quickpoint = quickpoint;
    }

    public PlayPauseTask(Quickpoint quickpoint, byte b) {
        this(quickpoint);
    }

    @Override
    public final void run() {
        if (quickpoint.isTextEditing()) {
            Quickpoint.onPlay(quickpoint);
        } else {
            Quickpoint.onPause(quickpoint);
        }
    }

}
