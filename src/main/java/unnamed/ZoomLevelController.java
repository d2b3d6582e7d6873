/*
 * Zoom handler for the spreadsheet screen that picks its zoom factors by screen size. It shows
 * indeterminate progress when a zoom starts and rescales offsets when one is applied. When a zoom
 * finishes, it posts a ZoomRunnable to the attached view.
 */
package unnamed;

import android.util.DisplayMetrics;
import android.view.View;

import com.qo.android.quicksheet.Quicksheet;

public final class ZoomLevelController extends ZoomLevelHandler {
    private static final float[] ZOOM_LEVELS_LARGE = {0.9375F, 1.25F, 1.5625F, 1.875F, 2.5F, 3.125F, 3.75F};
    private static final float[] ZOOM_LEVELS_SMALL = {1.25F, 1.5625F, 1.875F, 2.5F, 3.125F, 3.75F, 4.375F};
    private static float[] ZOOM_LEVELS_DEFAULT = {1.0F, 1.125F, 1.25F, 1.5F, 1.75F, 2.25F, 2.75F};
    Quicksheet quicksheet;
    private View view;

    public ZoomLevelController(Quicksheet quicksheet1) {
        super(quicksheet1, getZoomLevels(quicksheet1), 3);
        quicksheet = quicksheet1;
    }

    // Screens no larger than 500x500 pixels use the larger zoom steps
    private static float[] getZoomLevels(Quicksheet quicksheet1) {
        // A 480x320 screen has both sides at most 500 and gets the table starting at 1.25. An
        // 800x480 screen fails on width and gets the default table starting at 1.0.
        DisplayMetrics displaymetrics;
        int i;
        int j;
        displaymetrics = new DisplayMetrics();
        quicksheet1.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        i = displaymetrics.widthPixels;
        j = displaymetrics.heightPixels;
        return i <= 500 && j <= 500 ? ZOOM_LEVELS_SMALL : ZOOM_LEVELS_DEFAULT;
    }

    @Override
    public final void onZoomApplied() {
        quicksheet.rescaleOffsets();
    }

    @Override
    public final void onZoomStarted() {
        quicksheet.showIndeterminateProgress();
    }

    @Override
    public final void onZoomCancelled() {
    }

    @Override
    public final void onZoomFinished() {
        // setView must have been called first; with no view set, this throws a
        // NullPointerException.
        view.post(new ZoomRunnable(this));
    }

    public final void setView(View view1) {
        view = view1;
    }
}
