/*
 * Records the y of every touch on the popup, then decides which outside touches to consume. A
 * touch outside the popup is consumed when no outside view is set, or when it falls inside that
 * view's on-screen rectangle. All other events return false and go to the popup window's own
 * handling.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * a listener for first level toolbox.
 */
final class ToolboxPopupOutsideTouchListener implements View.OnTouchListener {
    private ToolboxPopup popup;

    /**
     * Constructs a toolbox popup listener.
     *
     * @param value an {@link ToolboxPopup} instance
     */
    ToolboxPopupOutsideTouchListener(ToolboxPopup value) {
        popup = value;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        popup.lastTouchY = event.getY();

        boolean result = true;

        Rect touchOutsideViewRect = new Rect();
        if (null != popup.touchOutsideView) {
            popup.touchOutsideView.getGlobalVisibleRect(touchOutsideViewRect);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_OUTSIDE:
                // The bounds are strict, so a touch exactly on an edge counts as outside the view.
                // For example, with the rect at top 100 and bottom 1800, a raw y of 50 returns
                // false.
                result = (popup.touchOutsideView == null
                        || ((event.getRawX() > touchOutsideViewRect.left)
                        && (event.getRawX() < touchOutsideViewRect.right)
                        && (event.getRawY() > touchOutsideViewRect.top)
                        && (event.getRawY() < touchOutsideViewRect.bottom)));
                break;
            default:
                result = false;
                break;
        }
        return result;
    }
}
