/*
 * On the up event of a double tap (action 1), applies the layout's auto-expand size and pushes the
 * updated layout params back to the layout. It does nothing when that size is -1. Every double-tap
 * event counts as handled.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lormelio.mx.tablet.RelativeLayoutExt;

public final class ResizeTouchHandler extends SimpleGestureListener {
    private RelativeLayoutExt layout;

    public ResizeTouchHandler(RelativeLayoutExt layout2) {
        this.layout = layout2;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent event) {
        if (event.getAction() == 1 && this.layout.autoExpandSize != -1) {
            ViewGroup.LayoutParams layout2 = this.layout.getLayoutParams();
            this.layout.applySize(layout2);
            this.layout.setLayoutParams(layout2);
        }
        return true;
    }
}
