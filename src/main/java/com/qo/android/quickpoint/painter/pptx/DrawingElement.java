package com.qo.android.quickpoint.painter.pptx;

/**
 * Which part of a shape is being painted, which decides the transforms and effects that apply:
 * the shape's geometry, its outer shadow, its picture or the placeholder it stands for.
 */
public enum DrawingElement {
    SHAPE,
    SHAPE_OUTER_SHADOW,
    PICTURE,
    PLACEHOLDER
}
