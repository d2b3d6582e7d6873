/*
 * Finishes a shape insert. It calls onStateChanged(false) on the slide and reloads resources. On
 * tablets only, it scrolls the slide list to the action's slide. It then opens the inserted frame
 * for editing through editFrame.
 */
package unnamed;

import com.qo.android.quickpoint.autosaverestore.actions.ShapeInsertAction;

import org.apache.poi.xslf.usermodel.AbstractSlide;

public final class ShapeInsertTask implements Runnable {
    private ShapeInsertAction action;
    private AbstractSlide slide;
    /**
     * x and y are stored unchanged and passed to editFrame along with the slide index and the
     * inserted frame.
     */
    private float x;
    private float y;

    public ShapeInsertTask(final ShapeInsertAction action, final AbstractSlide slide, final float x, final float y) {
        this.action = action;
        this.slide = slide;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void run() {
        this.slide.onStateChanged(false);
        ShapeInsertAction.getHost(this.action).getQuickpoint().initResources();
        if (DeviceUtils.isTablet(ShapeInsertAction.getHost(this.action).getQuickpoint().getResources())) {
            ShapeInsertAction.getHost(this.action).getQuickpoint().getSlideListViewRef().scrollToSlide(ShapeInsertAction.getSlideIndex(this.action));
        }
        ShapeInsertAction.getHost(this.action).getQuickpoint().editFrame(ShapeInsertAction.getSlideIndex(this.action), ShapeInsertAction.getInsertedFrame(this.action), this.x, this.y);
    }
}
