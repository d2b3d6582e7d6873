/*
 * Keeps the text editor's selectionActive flag on for about three seconds after start, checking
 * once right away and then every 3000 ms.
 */
package unnamed;

import com.qo.android.quickpoint.SlideView;

public final class SelectionTimeoutTask implements Runnable {

    private SlideView slideView;

    private long startTime;

    private boolean stopped;

    private SelectionTimeoutTask(SlideView slideView) {
        this.slideView = slideView;
    }

    public SelectionTimeoutTask(SlideView slideView, byte b) {
        this(slideView);
    }

    public final void stop() {
        stopped = true;
    }

    public final void start() {
        startTime = System.currentTimeMillis();
        stopped = false;
        slideView.post(this);
    }

    @Override
    public final void run() {
        TextEditor textEditor = slideView.getTextEditor();
        if (textEditor != null) {
            // After stop, the flag stays on and the chain of posts ends.
            if (this.stopped) {
                textEditor.selectionActive = true;
            } else if (startTime + 3000L > System
                    .currentTimeMillis()) {
                textEditor.selectionActive = true;
                slideView.postDelayed(this, 3000L);
            } else {
                textEditor.selectionActive = false;
            }
        }
    }

}
