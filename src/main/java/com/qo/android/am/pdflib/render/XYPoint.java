package com.qo.android.am.pdflib.render;

import java.io.Serializable;

/**
 * A point in integer page or device coordinates (like {@link XYRect} for rectangles).
 */
public class XYPoint implements Serializable {

    public int x;

    public int y;

    public XYPoint() {
    }

    public XYPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
