package unnamed;

import android.app.Activity;

/**
 * A ladder of zoom levels and the step shown now. The zoom factor is the level of the current
 * step; the zoom offset keeps the scroll position that belongs to it. Zooming in or out moves one
 * step and tells the subclass that a zoom started, changed the factor, stopped and settled.
 * Levels are relative to the base zoom, the screen density, which turns points into pixels.
 */
public abstract class BaseZoomController {

    /** Pixels per point at zoom level 1: the density of the screen. */
    protected static float baseZoom = 1.0F;

    protected final Activity activity;
    protected float[] zoomLevels;
    /** The step the ladder returns to on a reset. */
    protected int defaultZoomIndex;
    /** The level of the current step. */
    protected float zoomFactor;
    /** The scroll offset kept for the current step. */
    protected int zoomOffset;
    private int zoomIndex;

    protected BaseZoomController(Activity activity, float[] levels, int defaultIndex) {
        this.activity = activity;
        baseZoom = activity.getResources().getDisplayMetrics().density;
        this.zoomLevels = levels;
        this.defaultZoomIndex = defaultIndex;
        this.zoomIndex = defaultIndex;
        this.zoomFactor = levels[defaultIndex];
    }

    public int getZoomIndex() {
        return zoomIndex;
    }

    /** Moves to the given step (kept within the ladder) and takes its level as the zoom factor. */
    public void setZoomIndex(int index) {
        zoomIndex = Math.max(0, Math.min(zoomLevels.length - 1, index));
        zoomFactor = zoomLevels[zoomIndex];
    }

    /** The step whose level, in pixels per point, is nearest to the given scale. */
    public int indexOfScale(float scale) {
        int nearest = 0;
        for (int i = 1; i < zoomLevels.length; i++) {
            if (Math.abs(zoomLevels[i] * baseZoom - scale) < Math.abs(zoomLevels[nearest] * baseZoom - scale)) {
                nearest = i;
            }
        }
        return nearest;
    }

    public void setZoomOffset(int offset) {
        zoomOffset = offset;
    }

    /** Switches to another ladder; the current step is kept within it. */
    public void setZoomLevels(float[] levels) {
        zoomLevels = levels;
        setZoomIndex(zoomIndex);
    }

    public float getZoomFactor() {
        return zoomFactor;
    }

    public boolean canZoomIn() {
        return zoomIndex < zoomLevels.length - 1;
    }

    public boolean canZoomOut() {
        return zoomIndex > 0;
    }

    public void zoomIn() {
        zoomTo(zoomIndex + 1);
    }

    public void zoomOut() {
        zoomTo(zoomIndex - 1);
    }

    /** Returns to the default step. */
    public void resetZoom() {
        zoomTo(defaultZoomIndex);
    }

    private void zoomTo(int index) {
        onZoomStart();
        setZoomIndex(index);
        onZoomChanged();
        onZoomStop();
        onZoomSettled();
    }

    /** The zoom has come to rest and the view may be refreshed in full. */
    public abstract void onZoomSettled();

    public abstract void onZoomStart();

    /** The zoom factor changed. */
    public abstract void onZoomChanged();

    public abstract void onZoomStop();
}
