package unnamed;

import android.app.Activity;

/**
 * Steps the zoom of a view through a fixed table of zoom factors, starting at a default step.
 * Subclasses are told when a zoom starts, is applied, finishes or is cancelled.
 */
public abstract class ZoomLevelHandler implements ScaleProvider {
    protected final Activity activity;
    private final float[] levels;
    private int levelIndex;

    protected ZoomLevelHandler(Activity activity, float[] levels, int defaultIndex) {
        this.activity = activity;
        this.levels = levels;
        this.levelIndex = Math.max(0, Math.min(defaultIndex, levels.length - 1));
    }

    @Override
    public final float getScale() {
        return this.levels[this.levelIndex];
    }

    /** The smallest zoom step. */
    public final float getMinScale() {
        return this.levels[0];
    }

    /** The largest zoom step. */
    public final float getMaxScale() {
        return this.levels[this.levels.length - 1];
    }

    @Override
    public final boolean canZoomIn() {
        return this.levelIndex < this.levels.length - 1;
    }

    @Override
    public final boolean canZoomOut() {
        return this.levelIndex > 0;
    }

    public final void zoomIn() {
        if (canZoomIn()) {
            changeLevel(this.levelIndex + 1);
        }
    }

    public final void zoomOut() {
        if (canZoomOut()) {
            changeLevel(this.levelIndex - 1);
        }
    }

    private void changeLevel(int index) {
        onZoomStarted();
        this.levelIndex = index;
        onZoomApplied();
        onZoomFinished();
    }

    /** Leaves the zoom at its current step and tells the subclass a started zoom was dropped. */
    public final void cancelZoom() {
        onZoomCancelled();
    }

    public abstract void onZoomStarted();

    public abstract void onZoomApplied();

    public abstract void onZoomFinished();

    public abstract void onZoomCancelled();
}
