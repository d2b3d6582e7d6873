/*
 * Clamps a zoom action's scale into the range bounded by the first and last zoom scales and stores
 * it as the default zoom scale. It then notifies the zoom listener and updates the overlay's zoom
 * buttons. The action's values are read through static accessors on ZoomAction.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.actions.ZoomAction;

/**
 * Clamps the scale of a zoom action to the supported zoom scales and notifies the zoom listeners.
 *
 * @see ZoomAction
 */
public final class ZoomClampTask implements Runnable {

    private ZoomAction action;

    public ZoomClampTask(ZoomAction action) {
        this.action = action;
    }

    @Override
    public final void run() {
        ZoomLevels zl = Quickpoint.getZoomLevels(ZoomAction.getHost(action).getQuickpoint());
        float scale = ZoomAction.getScale(action);
        boolean finished = ZoomAction.isFinished(action);
        // The first entry bounds the scale from below and the last from above. For example, with
        // scales from 0.5 to 4, a request of 6 becomes 4 and a request of 0.2 becomes 0.5.
        float newScale = Math.max(Math.min(scale, zl.zoomScales[zl.zoomScales.length - 1]), zl.zoomScales[0]);
        // A change smaller than 0.0001 is ignored, so neither the listener nor the overlay is
        // called.
        if (Math.abs(newScale - zl.defaultZoomScale) < .0001) {
            return;
        }
        float oldScale = zl.defaultZoomScale;
        zl.defaultZoomScale = newScale;
        if (zl.zoomListener != null) {
            zl.zoomListener.onScaleChanged(oldScale, zl.defaultZoomScale, finished);
        }
        if (zl.zoomOverlay == null) {
            return;
        }
        // The overlay is called with true when the scale reaches an end of the range, and with
        // false only when it leaves that end; moves between interior scales leave the overlay
        // unchanged.
        if (newScale <= zl.zoomScales[0]) {
            zl.zoomOverlay.setZoomOutEnabled(true);
        } else if (oldScale <= zl.zoomScales[0]) {
            zl.zoomOverlay.setZoomOutEnabled(false);
        }
        if (newScale >= zl.zoomScales[zl.zoomScales.length - 1]) {
            zl.zoomOverlay.setZoomInEnabled(true);
        } else if (oldScale >= zl.zoomScales[zl.zoomScales.length - 1]) {
            zl.zoomOverlay.setZoomInEnabled(false);
        }
    }
}
