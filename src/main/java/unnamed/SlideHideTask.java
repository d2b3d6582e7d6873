/*
 * Hides a slide by calling SlideHideAction.hideSlide with the action it was given.
 */
package unnamed;

import com.qo.android.quickpoint.autosaverestore.actions.SlideHideAction;

public final class SlideHideTask implements Runnable {
    private SlideHideAction action;

    public SlideHideTask(final SlideHideAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        SlideHideAction.hideSlide(this.action);
    }
}
