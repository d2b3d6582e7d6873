package com.qo.android.quickpoint.resizer;

/**
 * Helpers of the shape resizer for mapping between view and slide coordinates.
 */
public final class ViewUtils {

    /**
     * Which box of a frame a point or transform refers to: the frame's shape, or the box of its
     * text (which stays upright when the text of a rotated shape is laid out horizontally).
     */
    public enum Element {
        SHAPE,
        TEXT
    }

    private ViewUtils() {
    }
}
