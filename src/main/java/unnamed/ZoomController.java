/*
 * Holds the zoom step of the document view and turns it into the page control's pixel scale. It
 * works in two modes, each with its own table of seven levels. The preview table holds both the
 * smallest and the largest zoom. toggleZoomMode swaps the two modes: it saves the current mode's
 * index, offset and factor and restores the other mode's saved values, so each mode resumes where
 * it was left. In print mode the index comes from the page layout view instead of the base
 * controller. Zoom callbacks relayout and notify the page control, and a settled zoom posts a
 * runnable that applies the scale later on the view's queue.
 */
package unnamed;

import android.os.Message;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

public final class ZoomController extends BaseZoomController {
    /**
     * Page-mode levels; index 2, level 1.0, is the default.
     */
    private static final float[] PAGE_ZOOM_LEVELS = new float[]{0.5F, 0.75F, 1.0F, 1.25F, 1.5F, 1.75F, 2.0F};
    /**
     * Preview-mode levels, which start at index 0 (0.35); their ends also set getMinZoom and
     * getMaxZoom.
     */
    private static final float[] PREVIEW_ZOOM_LEVELS = new float[]{0.35F, 0.5F, 0.75F, 1.0F, 1.5F, 2.0F, 4.0F};
    private static int DEFAULT_ZOOM_INDEX = 2;

    Quickword quickword;

    private PageControl pageControl;
    private boolean fitToWidth = false;
    /**
     * While preview is active, savedZoomIndex, savedZoomIndexAlt and zoomScale hold the page
     * mode's index, offset and factor. While page mode is active, savedScroll, savedScrollAlt and
     * zoomScaleAlt hold preview's. Preview first resumes at index 0, offset 0 and factor 0.35.
     */
    private int savedZoomIndex = DEFAULT_ZOOM_INDEX;
    private int savedZoomIndexAlt = DEFAULT_ZOOM_INDEX;
    private int savedScroll = 0;
    private int savedScrollAlt = 0;
    private float zoomScale = PAGE_ZOOM_LEVELS[DEFAULT_ZOOM_INDEX];
    private float zoomScaleAlt = PREVIEW_ZOOM_LEVELS[0];

    public ZoomController(Quickword quickword, PageControl pageControl, boolean preview) {
        // preview selects the preview table with index 0; otherwise the page table with index 2 is
        // used.
        super(quickword, preview ? PREVIEW_ZOOM_LEVELS : PAGE_ZOOM_LEVELS, preview ? 0 : DEFAULT_ZOOM_INDEX);
        this.quickword = quickword;
        this.pageControl = pageControl;
    }

    /**
     * 4.0 times the base class's baseZoom; with a baseZoom of 2, for example, this gives 8.
     */
    public static float getMaxZoom() {
        return PREVIEW_ZOOM_LEVELS[PREVIEW_ZOOM_LEVELS.length - 1] * baseZoom;
    }

    /** The scale of the default page step (level 1.0), in pixels per point. */
    public static float getDefaultZoom() {
        return PAGE_ZOOM_LEVELS[DEFAULT_ZOOM_INDEX] * baseZoom;
    }

    /**
     * 0.35 times baseZoom, the lowest level in either table.
     */
    public static float getMinZoom() {
        return PREVIEW_ZOOM_LEVELS[0] * baseZoom;
    }

    @Override
    public final int getZoomIndex() {
        // Outside print mode this is the base index. In print mode it is the page layout view's
        // index, or 0 while no draw delegate is set.
        return !pageControl.isPrintMode() ? super.getZoomIndex() : pageControl.getDrawDelegate() != null ? ((PageLayoutView) pageControl.getDrawDelegate()).getZoomIndex() : 0;
    }

    /** Handles the zoom-in and zoom-out messages of the menu and the keyboard. */
    public final void handleZoom(Message msg) {
        // Each direction acts only when the base class allows another step; other message codes
        // are ignored.
        if (msg.what == MenuCallback.MSG_ZOOM_IN && canZoomIn()) {
            zoomIn();
        } else if (msg.what == MenuCallback.MSG_ZOOM_OUT && canZoomOut()) {
            zoomOut();
        }
    }

    /** Draws the pages at the zoom of the current step, in pixels per point: its level times the density. */
    public final void applyZoom() {
        pageControl.setScale(getZoomFactor() * baseZoom);
        pageControl.invalidate();
    }

    @Override
    public final void onZoomSettled() {
        // The scale is applied from a runnable posted to the page control rather than here, so it
        // runs later on the view's message queue.
        pageControl.post(new ZoomSettleRunnable(this));
    }

    @Override
    public final void onZoomStart() {
        PageControl pageControl = this.pageControl;
        PageControl.notifyZoomStarted();
    }

    @Override
    public final void onZoomChanged() {
        // The layout is updated before the zoom-change notification goes out.
        this.pageControl.updateLayout();
        PageControl pageControl = this.pageControl;
        PageControl.notifyZoomChanged();
    }

    @Override
    public final void onZoomStop() {
    }

    /**
     * true switches to the preview table with default index 0, and false restores the page table
     * with default index 2. For example, in page mode at index 4 (1.5), enabling saves 4 and moves
     * to the saved preview index, which is 0 the first time.
     */
    public final void toggleZoomMode(boolean enable) {
        if (enable) {
            this.savedZoomIndex = this.getZoomIndex();
            this.savedZoomIndexAlt = this.zoomOffset;
            this.zoomScale = this.zoomFactor;
            this.setZoomIndex(this.savedScroll);
            this.setZoomOffset(this.savedScrollAlt);
            this.zoomFactor = this.zoomScaleAlt;
            this.setZoomLevels(PREVIEW_ZOOM_LEVELS);
            this.defaultZoomIndex = 0;
        } else {
            this.savedScroll = this.getZoomIndex();
            this.savedScrollAlt = this.zoomOffset;
            this.zoomScaleAlt = this.zoomFactor;
            this.setZoomIndex(this.savedZoomIndex);
            this.setZoomOffset(this.savedZoomIndexAlt);
            this.zoomFactor = this.zoomScale;
            this.setZoomLevels(PAGE_ZOOM_LEVELS);
            this.defaultZoomIndex = DEFAULT_ZOOM_INDEX;
        }
    }

    /**
     * Only stored; isFitToWidth reads it back.
     */
    public final void setFitToWidth(boolean fitToWidth) {
        this.fitToWidth = fitToWidth;
    }

    public final boolean isFitToWidth() {
        return this.fitToWidth;
    }
}
