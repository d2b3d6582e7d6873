package unnamed;

import android.graphics.Rect;

/**
 *  Callback used to refresh screen
 */
public interface CellBoundsListener {
    /**
     * The rect is the renderer's reused cellBounds; copy it to keep it past this call.
     */
    void onRefreshed(Rect rect);
}
