/*
 * Holds a mutable integer rectangle as an origin plus width and height, converts it to Android
 * Rect and RectF, and edits it in place through offset, set, intersect and union. The far edges
 * x+width and y+height count as inside, so the intersects, containsPoint and containsRect tests
 * accept rectangles that only touch.
 */
package com.qo.android.am.pdflib.render;

import android.graphics.Rect;
import android.graphics.RectF;

import java.io.Serializable;

public class XYRect implements Serializable {
    public int x;

    public int y;

    public int width;

    public int height;

    public XYRect() {
    }

    public XYRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public XYRect(XYRect rect) {
        x = rect.x;
        y = rect.y;
        width = rect.width;
        height = rect.height;
    }

    /**
     * Touching counts: (0,0,10,10) and (10,0,5,5) intersect because 10 <= 0+10.
     */
    public static boolean intersects(XYRect rect, XYRect other) {
        return other.x <= rect.x + rect.width && other.y <= rect.y + rect.height && other.x + other.width >= rect.x
                && other.y + other.height >= rect.y;
    }

    // the computed values are discarded, so this has no effect
    public static void computeBounds(int left, int top, int w, int h) {
        Math.min(left, left);
        Math.min(top, top);
        Math.max(left + w, left + w);
        Math.max(top + h, top + h);
    }

    public final Rect toRect() {
        Rect rect = new Rect();
        rect.left = x;
        rect.top = y;
        rect.right = (x + width);
        rect.bottom = (y + height);
        return rect;
    }

    public final RectF toRectF() {
        RectF rectF = new RectF();
        rectF.left = x;
        rectF.top = y;
        rectF.right = (x + width);
        rectF.bottom = (y + height);
        return rectF;
    }

    public final void offset(int dx, int dy) {
        x += dx;
        y += dy;
    }

    public final void set(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Clips this rectangle to rect in place. The near edges first move forward to rect's edges
     * while the far edge stays put, then the far edges are cut back, never below zero width or
     * height. For example, (0,0,10,10) clipped by (5,5,10,10) gives (5,5,5,5); clipped by
     * (20,0,5,5), x becomes 10 and width becomes 0.
     */
    public final void intersect(XYRect rect) {
        if (rect.x >= x) {
            int i = x + width;
            x = Math.min(rect.x, x + width);
            width = (i - x);
        }
        if (rect.y >= y) {
            int i = y + height;
            y = Math.min(rect.y, y + height);
            height = (i - y);
        }
        if (rect.x + rect.width <= x + width) {
            width = Math.max(0, rect.x + rect.width - x);
        }
        if (rect.y + rect.height <= y + height) {
            height = Math.max(0, rect.y + rect.height - y);
        }
    }

    public final boolean containsPoint(int px, int py) {
        return px >= x && px <= x + width && py >= y && py <= y + height;
    }

    public final boolean isSameAs(XYRect rect) {
        return rect.x == x && rect.width == width && rect.y == y && rect.height == height;
    }

    /**
     * Replaces this rectangle with the bounding box of both rectangles.
     */
    public final void union(XYRect rect) {
        int minX = Math.min(x, rect.x);
        int minY = Math.min(y, rect.y);

        int x2 = Math.max(x + width, rect.x + rect.width);
        int y2 = Math.max(y + height, rect.y + rect.height);

        x = minX;
        y = minY;
        width = (x2 - minX);
        height = (y2 - minY);
    }

    /**
     * True only for a rectangle in the same row (equal y and height) or the same column (equal x
     * and width) that spans the position one past this rectangle's far edge. For example, with
     * (0,0,10,5) and (11,0,4,5) the border is 11, and both 11 <= 11 and 15 >= 11 hold.
     */
    public final boolean isAdjacent(XYRect rect) {
        boolean adjacent = false;
        if (rect.y == y && rect.height == height) {
            int border = x + width + 1;
            adjacent = rect.x <= border && rect.x + rect.width >= border;
        } else if (rect.x == x && rect.width == width) {
            int i = y + height + 1;
            adjacent = rect.y <= i && rect.y + rect.height >= i;
        }
        return adjacent;
    }

    public final boolean containsRect(XYRect rect) {
        return rect.x >= x && rect.y >= y && rect.x + rect.width <= x + width && rect.y + rect.height <= y + height;
    }
}
