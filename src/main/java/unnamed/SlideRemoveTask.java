/*
 * After a slide is removed, scrolls the slide editor to the page given by the action's visible
 * slide index.
 */
package unnamed;

import com.qo.android.quickpoint.autosaverestore.actions.SlideRemoveAction;

public final class SlideRemoveTask implements Runnable {
    private SlideRemoveAction action;
    private SlideshowModel slideEditor;

    public SlideRemoveTask(final SlideRemoveAction action, final SlideshowModel slideEditor) {
        this.action = action;
        this.slideEditor = slideEditor;
    }

    @Override
    public final void run() {
        this.slideEditor.scrollToPage(SlideRemoveAction.getVisibleSlideIndex(this.action));
    }
}
