package com.qo.android.quickpoint.painter.pptx;

/**
 * Helper types of the slide painter.
 */
public final class PPTXPainterUtil {

    private PPTXPainterUtil() {
    }

    /**
     * The point of a rectangle that stays in place when the rectangle is scaled (the algn values
     * "tl", "t", "tr", "l", "ctr", "r", "bl", "b", "br" of DrawingML).
     */
    public enum RectAlignment {
        TOP_LEFT,
        TOP,
        TOP_RIGHT,
        LEFT,
        CENTER,
        RIGHT,
        BOTTOM_LEFT,
        BOTTOM,
        BOTTOM_RIGHT
    }
}
