package unnamed;

import android.graphics.Rect;

public interface RectProvider {

    /** The area (in the owning view's coordinates) that a floating toolbar is placed at. */
    Rect getRect();
}
