/*
 * Manages a PopupWindow tied to an anchor view. The constructor builds the window, installs an
 * OutsideTouchListener that routes outside touches to dismiss, fetches the WindowManager and
 * finally calls the init hook. setContentView must come before show, which throws if it did not
 * and otherwise only configures a wrap-content, touchable window that also accepts outside
 * touches.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupController {
    protected final View anchor;
    protected final PopupWindow popup;
    protected final WindowManager windowManager;
    private View contentView;
    private Drawable background = null;
    public boolean visible = false;

    public PopupController(View anchor) {
        this.anchor = anchor;
        this.popup = new PopupWindow(anchor.getContext());
        popup.setTouchInterceptor(new OutsideTouchListener(this));
        windowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);

        // init is called from the constructor, so a subclass override runs before that subclass's
        // own field initializers.
        init();
    }

    public final View getAnchor() {
        return anchor;
    }

    protected void init() {
    }

    public final void setContentView(View root) {
        // Kept so show can check that a view was set and apply it again.
        contentView = root;
        popup.setContentView(root);
    }

    public final void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popup.setOnDismissListener(listener);
    }

    public boolean isVisible() {
        return visible;
    }

    public void dismiss() {
        visible = false;
        popup.dismiss();
    }

    protected void show() {
        if (contentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }

        popup.setBackgroundDrawable(new BitmapDrawable());

        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setContentView(contentView);
    }
}
