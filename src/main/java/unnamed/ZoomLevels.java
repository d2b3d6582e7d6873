/*
 * Holds a sorted, duplicate-free array of zoom factors read from integer percent resources and
 * divided by 100, plus swap and default factors. addZoomScale keeps the array ordered by
 * binary-search insertion. When an overlay is attached and a new value lands at either end, it
 * updates the overlay's zoom-in or zoom-out control. notifyZoom builds a zoom action and either
 * hands it to the undo manager or runs it at once.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import java.util.Arrays;

/**
 * Contains available zoom levels
 */

public final class ZoomLevels {

    public ZoomOverlay zoomOverlay;

    public ZoomListener zoomListener;

    /**
     * Array of all available zoom scales
     */
    public float[] zoomScales = new float[0];

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder();
        result.append("{ ");
        for (int i = 0; i < zoomScales.length; i++) {
            // Labels are chosen by comparing against the first and last entries, so a one-value
            // array prints both, as in "min=max=0.5, ".
            if (zoomScales[i] == zoomScales[0]) {
                result.append("min=");
            }
            if (zoomScales[i] == getMaxZoomScale()) {
                result.append("max=");
            }
            result.append(zoomScales[i]).append(", ");
        }
        result.append("swap=" + swapZoomScale).append(", ");
        result.append("current=" + defaultZoomScale).append(" }");
        return result.toString();
    }

    private float swapZoomScale;

    public float defaultZoomScale;

    public static void notifyZoom(float zoomScale, boolean animationEnabled) {
        UndoableAction action;
        action = ActionFactory.getInstance().createZoomAction(zoomScale, animationEnabled);
        // In editor mode the action is passed to the undo manager as non-undoable instead of being
        // executed here.
        if (DeviceUtils.isEditorMode()) {
            UndoRedoManager.getInstance().addNonUndoableAction(action);
        } else {
            action.execute();
        }
    }

    /**
     * Requires a non-empty array; the last entry is the largest because additions keep the array
     * sorted.
     */
    public final float getMaxZoomScale() {
        return zoomScales[zoomScales.length - 1];
    }

    /**
     * Add new zoom level to existing sorted zoom scales.
     * 
     * @throws IllegalArgumentException
     *             zoom scale is negative
     */
    public final void addZoomScale( float zoomScale ) {
        if (zoomScale <= 0) {
            throw new IllegalArgumentException("Zoom scale can not be negative");
        }

        // For a missing value, binarySearch returns -(insertion point) - 1, so this yields the
        // insertion point. For a value already present it yields a negative number, and zero or
        // negative input was already rejected above. For example, adding 0.75 to {0.5, 1.0} gives
        // -2, so index 1.
        int index = -Arrays.binarySearch(zoomScales, zoomScale) - 1;

        if (index < 0) {
            return;
        }

        float[] newZoomScales = new float[zoomScales.length + 1];
        System.arraycopy(zoomScales, 0, newZoomScales, 0, index);
        System.arraycopy(zoomScales, index, newZoomScales, index + 1, zoomScales.length - index);
        newZoomScales[index] = zoomScale;
        zoomScales = newZoomScales;

        if (zoomOverlay != null) {
            if (index == 0) {
                zoomOverlay.setZoomOutEnabled(false);
            } else if (index == zoomScales.length - 1) {
                zoomOverlay.setZoomInEnabled(false);
            }
        }
    }

    public ZoomLevels(Context context) {
        Resources res = context.getResources();
        int[] zoomScalesPercent = res.getIntArray(ResourceIds.getArrayId("quickpoint_zoom_scales"));

        // Set default zoom scales from array
        for (int i = 0; i < zoomScalesPercent.length; ++i) {
            // zoomOverlay is still null during construction, so building the defaults never
            // touches the overlay. For example, a resource value of 150 becomes 1.5.
            addZoomScale(zoomScalesPercent[i] / 100f);
        }

        // Extend zoom scales range with min/max values
        addZoomScale(res.getInteger(ResourceIds.getIntegerId("quickpoint_min_zoom_scale")) / 100f);
        addZoomScale(res.getInteger(ResourceIds.getIntegerId("quickpoint_max_zoom_scale")) / 100f);

        // Update swap & current zooms
        swapZoomScale = res.getInteger(ResourceIds.getIntegerId("quickpoint_swap_zoom_scale")) / 100f;
        defaultZoomScale = res.getInteger(ResourceIds.getIntegerId("quickpoint_default_zoom_scale")) / 100f;
    }
}
