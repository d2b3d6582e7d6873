/*
 * Restores the screen after an image change on a slide. It reports the save as finished, calls
 * onStateChanged(false) on the slide and reloads resources. On tablets only, it also scrolls the
 * slide list to the action's slide. It then focuses the frame it finds on the slide by the
 * action's shape id.
 */
package unnamed;

import com.qo.android.quickpoint.autosaverestore.actions.ImageChangeAction;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;

public final class ImageChangeApplyTask implements Runnable {
    private ImageChangeAction action;
    private AbstractSlide slide;

    public ImageChangeApplyTask(final ImageChangeAction action, final AbstractSlide slide) {
        this.action = action;
        this.slide = slide;
    }

    @Override
    public final void run() {
        this.action.host.getQuickpoint().onSaveFinished();
        this.slide.onStateChanged(false);
        this.action.host.getQuickpoint().initResources();
        if (DeviceUtils.isTablet(this.action.host.getQuickpoint().getResources())) {
            this.action.host.getQuickpoint().getSlideListViewRef().scrollToSlide(this.action.slideIndex);
        }
        final Frame frame = this.slide.getFrame(ImageChangeAction.getShapeId(this.action));
        this.action.focusFrame(frame);
    }
}
