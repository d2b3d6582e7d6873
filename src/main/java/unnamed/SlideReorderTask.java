/*
 * Applies a slide reorder to the view. After onStart2 is called, scrollTo and then
 * onSlideRangeChanged each receive the action's from and to slide indices, in that order.
 */
package unnamed;

import com.qo.android.quickpoint.autosaverestore.actions.SlideReorderAction;

public final class SlideReorderTask implements Runnable {
    private SlideReorderAction action;
    private SlideshowModel slideEditor;

    public SlideReorderTask(final SlideReorderAction action, final SlideshowModel slideEditor) {
        this.action = action;
        this.slideEditor = slideEditor;
    }

    @Override
    public final void run() {
        SlideReorderAction.getFromSlideIndex(this.action);
        SlideReorderAction.getToSlideIndex(this.action);
        this.slideEditor.callbacks.onStart2();
        this.slideEditor.scrollTo(SlideReorderAction.getFromSlideIndex(this.action), SlideReorderAction.getToSlideIndex(this.action));
        this.slideEditor.callbacks.onSlideRangeChanged(SlideReorderAction.getFromSlideIndex(this.action), SlideReorderAction.getToSlideIndex(this.action));
    }
}
