/*
 * Holds the drag state of the text cursor handle: the touch-down point, the cursor position, the
 * flags that ResetFlagsRunnable clears, and the AutoRepeatRunnable that scrolls the page.
 * forwardEvent turns the finger's offset from the down point into a synthetic event at the cursor
 * position. getCursorPosition places the handle bitmap just under the host's caret rectangle.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.qo.android.quickword.PageControl;

public final class CursorDragHelper
{

    public Bitmap cursorBitmap;
    private TextCursorController host;
    public PageControl pageControl;
    public boolean longPressed;
    public float downX;
    public float downY;
    public boolean dragging;
    public final AutoRepeatRunnable repeatRunnable = new AutoRepeatRunnable(this, (byte)0);
    public Runnable resetRunnable;
    public float cursorX;
    public float cursorY;
    public int verticalOffset;

    public CursorDragHelper(PageControl pageControl, TextCursorController host)
    {
        longPressed = false;
        dragging = false;
        resetRunnable = new ResetFlagsRunnable(this);

        verticalOffset = 10;
        this.pageControl = pageControl;
        this.host = host;
        cursorBitmap = BitmapFactory.decodeResource(pageControl.getContext().getResources(), ResourceIds.getId("cursor_point"));
    }

    public final void forwardEvent(MotionEvent event)
    {
        // The event uses time 0 and action 0, which is a down. Example: with cursorX 50, downX 100
        // and a current x of 130, the event goes to x 80.
        MotionEvent shifted = MotionEvent.obtain(0L, 0L, 0, cursorX + (event.getX() - downX), cursorY + (event.getY() - downY), 0);
        host.onTouch(shifted);
    }

    public final int[] getCursorPosition()
    {
        Rect rect = host.getCaretRect();
        int position[] = new int[2];
        // The bitmap is centred horizontally on the caret, and its top sits verticalOffset pixels
        // (10 by default) below the caret's bottom edge.
        position[0] = rect.centerX() - cursorBitmap.getWidth() / 2;
        position[1] = rect.bottom + verticalOffset;
        return position;
    }
}
