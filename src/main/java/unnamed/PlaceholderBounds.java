/*
 * A layout shape spec whose pixel bounds are fractional edges scaled by a rectangle's size.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;

public final class PlaceholderBounds extends LayoutShapeSpec {
    public PlaceholderBounds(int index, RectF totalRect, float left, float top, float right, float bottom) {
        this.index = index;
        float totalWidth = totalRect.width();
        float totalHeight = totalRect.height();
        // Only the rectangle's size is used, not its origin. For example, a 1000x500 rect with
        // 0.1, 0.2, 0.9 and 0.8 yields 100, 100, 900 and 400.
        this.bounds.set((int)(left * totalWidth), (int)(top * totalHeight), (int)(totalWidth * right), (int)(totalHeight * bottom));
    }

}
