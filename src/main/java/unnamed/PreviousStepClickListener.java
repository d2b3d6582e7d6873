/*
 * Zooms out one step. After stopping the slideshow controls and refreshing the main view, it scans
 * the preset scales from the end for one below defaultZoomScale.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickpoint.Quickpoint;

public final class PreviousStepClickListener implements View.OnClickListener {

    private Quickpoint quickpoint;

    private PreviousStepClickListener(Quickpoint quickpoint) {
        this.quickpoint = quickpoint;
    }

    public PreviousStepClickListener(Quickpoint quickpoint, byte b) {
        this(quickpoint);
    }

    @Override
    public final void onClick(View v) {
        Quickpoint.stopSlideshowControls(quickpoint);
        Quickpoint.getMainView(quickpoint).refresh();
        Quickpoint.getZoomLevels(quickpoint);
        ZoomLevels zoomLevels = Quickpoint.getZoomLevels(quickpoint);
        // Pick the last level below the current zoom, or the first level if none is lower
        float zoom;
        int i = zoomLevels.zoomScales.length - 1;
        while (true) {
            // Example with scales {0.5, 1, 2}: a default of 1 stops at 0.5, while a default of 0.5
            // finds nothing smaller and falls back to the first entry, 0.5. The array must hold at
            // least one scale.
            if (i < 0) {
                zoom = zoomLevels.zoomScales[0];
                break;
            }
            if (zoomLevels.zoomScales[i] < zoomLevels.defaultZoomScale) {
                zoom = zoomLevels.zoomScales[i];
                break;
            }
            i--;
        }
        ZoomLevels.notifyZoom(zoom, true);
    }

}
