package com.qo.android.spans;

import android.text.Layout;
import android.text.style.ParagraphStyle;

/**
 * The horizontal alignment of a paragraph: 0 left, 1 right, 2 centre, 3 justified.
 */
public class QOAlignmentSpan implements ParagraphStyle {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int CENTER = 2;
    public static final int JUSTIFY = 3;

    private int alignment;

    public QOAlignmentSpan() {
        this(LEFT);
    }

    public QOAlignmentSpan(int alignment) {
        this.alignment = alignment;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /**
     * The layout alignment of the paragraph for left-to-right text; justified text is laid out
     * from the start.
     */
    public Layout.Alignment getLayoutAlignment() {
        switch (alignment) {
            case RIGHT:
                return Layout.Alignment.ALIGN_OPPOSITE;
            case CENTER:
                return Layout.Alignment.ALIGN_CENTER;
            default:
                return Layout.Alignment.ALIGN_NORMAL;
        }
    }
}
