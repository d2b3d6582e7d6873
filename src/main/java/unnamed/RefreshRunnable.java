/*
 * Posted callback that tells the slide view's Quickpoint instance that the text has changed.
 */
package unnamed;

import com.qo.android.quickpoint.SlideView;

public final class RefreshRunnable implements Runnable {

    private SlideView slideView;

    public RefreshRunnable(SlideView slideView) {
        this.slideView = slideView;
    }

    @Override
    public final void run() {
        SlideView.getQuickpoint(slideView).onTextChanged();
    }

}
