/*
 * Restores the view after a slide removal is undone. It reports the action's visible slide index
 * through onProgress and moves to the constructor's index with gotoSlide. It then reports the
 * visible index again through onZoomChanged.
 */
package unnamed;

import com.qo.android.quickpoint.autosaverestore.actions.SlideRemoveAction;

public final class SlideRemoveUndoTask implements Runnable {
    private int index;
    private SlideRemoveAction action;
    private SlideshowModel slideEditor;

    public SlideRemoveUndoTask(final SlideRemoveAction action, final SlideshowModel slideEditor, final int index) {
        this.action = action;
        this.slideEditor = slideEditor;
        this.index = index;
    }

    @Override
    public final void run() {
        this.slideEditor.callbacks.onProgress(SlideRemoveAction.getVisibleSlideIndex(this.action));
        this.slideEditor.gotoSlide(this.index);
        this.slideEditor.callbacks.onZoomChanged(SlideRemoveAction.getVisibleSlideIndex(this.action));
    }
}
