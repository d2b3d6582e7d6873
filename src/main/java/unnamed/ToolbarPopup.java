package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup window that shows a row of action buttons (a PopupToolbarView) over the page view and
 * passes the chosen action to its listener.
 */
public final class ToolbarPopup extends PopupWindow {
    private final PopupToolbarView toolbar;

    public ToolbarPopup(Context context, int[] buttonIcons, String[] actions, int flags, MenuListener listener) {
        super(context);
        this.toolbar = new PopupToolbarView(this, context, buttonIcons, actions, flags, listener);
        setContentView(toolbar);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(false);
    }

    /** Shows the toolbar over the anchor view at (x, y) of the view, its arrow pointing at x. */
    public void showAt(View anchor, int x, int y, boolean arrowOnTop) {
        toolbar.setArrowPosition(arrowOnTop, x);
        showAtLocation(anchor, android.view.Gravity.TOP | android.view.Gravity.LEFT, Math.max(0, x - 40), Math.max(0, y));
    }
}
