/*
 * Runs a short animation on a slide view by stepping an angle into the text editor's
 * alignmentCache every 50 ms.
 */
package unnamed;

import com.qo.android.quickpoint.SlideView;

public final class SelectionHandleTask implements Runnable {

    private SlideView slideView;

    private boolean running;

    private int angle;

    private SelectionHandleTask(SlideView slideview) {
        this.slideView = slideview;
        running = false;
    }

    public SelectionHandleTask(SlideView slideView, byte b) {
        this(slideView);
    }

    public final void stop() {
        running = false;
    }

    public final void start() {
        angle = 0;
        running = true;
        slideView.post(this);
    }

    @Override
    public final void run() {
        angle += 30;
        // Starting from 0, the runs give 30, 60, 90, 120 and 150. The sixth run reaches 180,
        // writes 0 and stops reposting. stop only clears the flag, so a run that is already posted
        // still runs once.
        if (angle >= 180) {
            running = false;
            angle = 0;
        }
        slideView.getTextEditor().alignmentCache = angle;
        slideView.invalidate();

        if (running) {
            slideView.postDelayed(this, 50L);
        }
    }

}
