package unnamed;

import android.graphics.Rect;

/**
 * Supplies the rectangle that is to be kept visible (for example the cursor's bounds).
 */
public interface VisibleRectSource {
    Rect getVisibleRect();
}
