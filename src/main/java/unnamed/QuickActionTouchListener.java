/*
 * Decides whether a touch outside the popup still counts as inside its anchor view. The result is
 * returned, and the popup's visible flag is set to match.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.lormelio.mx.quickaction.QuickAction;

public final class QuickActionTouchListener implements View.OnTouchListener {
    private View anchorView;
    private QuickAction quickAction;

    public QuickActionTouchListener(QuickAction pQuickAction, View pAnchorView) {
        this.quickAction = pQuickAction;
        this.anchorView = pAnchorView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean inside = true;
        // 4 is MotionEvent.ACTION_OUTSIDE
        if (event.getAction() != 4) {
            // For any action other than outside, the method returns false and leaves the popup's
            // visible flag as it was.
            inside = false;
        } else {
            Rect bound = new Rect();
            this.anchorView.getGlobalVisibleRect(bound);
            // The bounds are exclusive. With left 0 and right 100, rawX 100 counts as outside, and
            // so does rawX 0.
            if (event.getRawX() <= ((float) bound.left) || event.getRawX() >= ((float) bound.right) || event.getRawY() <= ((float) bound.top) || event.getRawY() >= ((float) bound.bottom)) {
                inside = false;
            }
            this.quickAction.visible = inside;
        }
        return inside;
    }
}
