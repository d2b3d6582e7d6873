/*
 * Turns drags on a touch area into size changes of a resizable layout. Each event goes to the
 * layout's gesture detector first and is handled here only if the detector does not consume it. A
 * press records the touch point, reports dragging to the resize listener and shows the handle. A
 * move applies the horizontal delta from the last point, but only if the new size stays within the
 * stop and max sizes. Release or cancel ends the drag and releases the handle. Every event is
 * reported as consumed.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import com.lormelio.mx.tablet.RelativeLayoutExt;

public final class ResizeTouchDelegate extends TouchDelegate {
    private Point lastTouch;
    private RelativeLayoutExt layout;

    public ResizeTouchDelegate(RelativeLayoutExt layout2, Rect bounds, View delegateView) {
        super(bounds, delegateView);
        this.layout = layout2;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!this.layout.gestureDetector.onTouchEvent(event)) {
            int newX = (int) event.getRawX();
            int newY = (int) event.getRawY();
            // Action values are MotionEvent constants: 0 is down, 1 up, 2 move and 3 cancel.
            switch (event.getAction()) {
                case 0:
                    this.lastTouch = new Point(newX, newY);
                    if (this.layout.resizeListener != null) {
                        this.layout.resizeListener.onDraggingChanged(true);
                    }
                    this.layout.showHandle();
                    break;
                case 1:
                case 3:
                    if (this.lastTouch != null) {
                        this.lastTouch = null;
                        if (this.layout.resizeListener != null) {
                            this.layout.resizeListener.onDraggingChanged(false);
                        }
                    }
                    RelativeLayoutExt.releaseHandle(this.layout);
                    break;
                case 2:
                    if (this.lastTouch != null) {
                        ViewGroup.LayoutParams lp = this.layout.getLayoutParams();
                        int delta = this.layout.getHorizontalDelta(newX, newY, this.lastTouch);
                        if (this.layout.getSizeWithDelta(lp, delta) >= this.layout.stopSize && this.layout.getSizeWithDelta(lp, delta) <= this.layout.maxSize) {
                            this.layout.adjustSize(lp, delta);
                            this.layout.setLayoutParams(lp);
                            // The reference point moves only after an accepted resize. A rejected
                            // move is therefore measured again from the last accepted point, so a
                            // drag that pushes past the max keeps the same anchor.
                            this.lastTouch = new Point(newX, newY);
                            break;
                        }
                    }
                    break;
            }
            return true;
        }
        return true;
    }
}
