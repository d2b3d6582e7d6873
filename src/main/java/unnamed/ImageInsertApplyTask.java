/*
 * Restores the screen after an image insert. It fetches the slide from the document by the
 * action's slide index, reports the save as finished, calls onStateChanged(false) on that slide
 * and reloads resources. On tablets only, it scrolls the slide list to the slide, then it focuses
 * the inserted shape.
 */
package unnamed;

import com.qo.android.quickpoint.autosaverestore.actions.ImageInsertAction;

import org.apache.poi.xslf.usermodel.AbstractSlide;

public final class ImageInsertApplyTask implements Runnable {
    private ImageInsertAction action;

    public ImageInsertApplyTask(final ImageInsertAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        final AbstractSlide slide = this.action.host.getQuickpoint().getSlideDocumentRef().getSlide(this.action.slideIndex);
        this.action.host.getQuickpoint().onSaveFinished();
        slide.onStateChanged(false);
        this.action.host.getQuickpoint().initResources();
        if (DeviceUtils.isTablet(this.action.host.getQuickpoint().getResources())) {
            this.action.host.getQuickpoint().getSlideListViewRef().scrollToSlide(this.action.slideIndex);
        }
        this.action.focusFrame(ImageInsertAction.getShape(this.action));
    }
}
