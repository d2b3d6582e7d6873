/*
 * Zooms in one step. It stops the slideshow controls, refreshes the main view, then notifies
 * ZoomLevels of the first preset scale larger than defaultZoomScale.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickpoint.Quickpoint;

public final class NextStepClickListener implements View.OnClickListener {

    private Quickpoint quickpoint;

    private NextStepClickListener(Quickpoint quickpoint) {
        this.quickpoint = quickpoint;
    }

    public NextStepClickListener(Quickpoint quickpoint, byte b) {
        this(quickpoint);
    }

    @Override
    public final void onClick(View v) {
        Quickpoint.stopSlideshowControls(quickpoint);
        Quickpoint.getMainView(quickpoint).refresh();
        Quickpoint.getZoomLevels(quickpoint);
        ZoomLevels zoomLevels = Quickpoint.getZoomLevels(quickpoint);
        // Pick the first level above the current zoom, or the last level if none is higher
        float zoom;
        int i = 0;
        while (true) {
            // Example with scales {0.5, 1, 2}: a default of 1 stops at 2, while a default of 2
            // finds nothing larger and falls back to the last entry, 2. The array must hold at
            // least one scale.
            if (i >= zoomLevels.zoomScales.length) {
                zoom = zoomLevels.zoomScales[zoomLevels.zoomScales.length - 1];
                break;
            }
            if (zoomLevels.zoomScales[i] > zoomLevels.defaultZoomScale) {
                zoom = zoomLevels.zoomScales[i];
                break;
            }
            i++;
        }
        ZoomLevels.notifyZoom(zoom, true);
    }

}
