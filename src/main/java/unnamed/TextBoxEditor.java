/*
 * Edits a text box annotation and runs an InplaceTextEditor for typing into it. When the editor is
 * not active, presses and drags behave like the base editor and a moved box is saved on release. A
 * later tap, counted by touchCount, starts editing at the touch point. While editing, drags scroll
 * the view instead of moving the box, the selection is replaced by the caret, and isLocked reports
 * true. onCancel sets blocked, which makes touch handlers ignore the rest of the gesture until
 * endTouch or onRelease clears it. Changes to the hard keyboard or orientation restart editing or
 * post an OrientationRefresher.
 */
package unnamed;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.cpdf.PdfAnnot;
import com.qo.android.am.pdflib.cpdf.PdfTextBoxAnnot;
import com.qo.android.am.pdflib.render.XYPoint;

public final class TextBoxEditor
    extends AnnotEditor
{
    private AnnotDecorator owner;
    /** used to save last keyboardHidden value to detect changes */
    private int lastKeyboardHidden;
    /**
     * Left package-visible so OrientationRefresher can read it after it is updated here.
     */
    int lastOrientation;

    /**
     * blocked marks a cancelled gesture; dragging marks a drag that scrolled the view while
     * editing.
     */
    private boolean blocked, dragging;
    InplaceTextEditor editor;
    /**
     * Counts presses that were not blocked, plus one when construction starts editing, so
     * onRelease can tell a first selecting tap from later ones.
     */
    private int touchCount;


    TextBoxEditor(AnnotDecorator decorator, RenderView renderView,
                  PdfAnnot annot, int retain, boolean edit)
    {
        super(decorator, renderView, annot);
        this.owner = decorator;
        editor = new InplaceTextEditor(this, (PdfTextBoxAnnot)annot, retain);
        lastOrientation = renderView.getContext().getResources()
            .getConfiguration()
            .orientation;
        lastKeyboardHidden = renderView.getContext().getResources()
            .getConfiguration()
            .hardKeyboardHidden;

        if (edit)
        {
            // With -1, -1 editing starts without a tap position.
            editor.startEditing(-1, -1);
            touchCount++;
        }
    }


    @Override
    protected final int getType()
    {
        // Reports the editor's scrollOffset while editing and 0 otherwise.
        return editor.isActive() ? editor.scrollOffset : 0;
    }


    @Override
    protected final void onConfigurationChanged(Configuration config)
    {
        if (editor.isActive())
        {
            if (lastKeyboardHidden != config.hardKeyboardHidden)
            {
                // A hard keyboard that has just been exposed restarts editing; when it becomes
                // hidden, an editor in state 1 moves to state 2.
                if (config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)
                {
                    editor.startEditing(-1, -1);
                }
                else
                {
                    if (editor.state == 1) {
                        editor.state = 2;
                    }
                }
            }
            if (lastOrientation != config.orientation)
            {
                // The delay lets the new layout settle before OrientationRefresher hides the
                // keyboard and scrolls.
                view.postDelayed(new OrientationRefresher(this), 500);
            }
        }
        // Stored even when not editing, so the next change is compared with the current
        // configuration.
        lastKeyboardHidden = config.hardKeyboardHidden;
        lastOrientation = config.orientation;
    }


    @Override
    protected final void drawSelection(Canvas canvas)
    {
        if (!editor.isActive())
        {
            super.drawSelection(canvas);
        }
    }


    @Override
    protected final boolean endTouch()
    {
        // A blocked gesture never reports a completed touch, whatever the base class returns.
        boolean touched = super.endTouch() && !blocked;
        dragging = blocked = false;
        editor.scheduleBlink(0);
        return touched;
    }


    @Override
    protected final boolean onRelease(Point point)
    {
        // The branches below run in order, so scrolling while editing wins over moving, deleting
        // or starting to edit.
        boolean active = activeHandle != null && !blocked;

        // After scrolling while editing, if the view left the annotation's page, editing stops
        // and the view returns to that page.
        if (dragging)
        {
            int currentPage =
                view.getCurrentPage();
            if (annot.getPageNum() != currentPage)
            {
                editor.stopEditing();
                view.scrollToPage(annot.getPageNum(), true);
            }
        }
        else if (moved)
        {
            // A box dragged by the base editor is saved with its group number and the current
            // cursor index.
            view.annotHelper.save(annot.getGroupNum(),
                                   editor.cursorIndex);
        }
        else if (active && activeHandle.kind == 3)
        {
            // The kind-3 handle is the delete handle; the annotation state is saved after the
            // delete is confirmed.
            view.confirmDeleteAnnot(annot);
            view.annotHelper.save(annot.getGroupNum(),
                                   editor.cursorIndex);
        }
        else if (active && touchCount > 1)
        {
            // The condition groups as compact || (kind 0 && position 0), so compact mode starts
            // editing from any handle.
            if (compact || activeHandle.kind == 0 &&
                activeHandle.position == 0)
            {
                editor.startEditing(point.x, point.y);
                view.invalidate();
            }
        }
        // Clears all gesture state so the next press starts fresh.
        moved = dragging = blocked = false;
        activeHandle = null;
        editor.scheduleBlink(0);
        return active;
    }


    @Override
    protected final boolean onPress(Point point, MotionEvent event)
    {
        if(!blocked)
        {
            // Blocked presses neither count as taps nor hit-test anything.
            touchCount++;
        }
        boolean isPressed = false;

        if (!blocked)
        {
            if (editor.isActive())
            {
                activeHandle = super.findHandle(point.x, point.y);
                // Stores the screen position so onDrag can measure scroll deltas in screen pixels.
                lastTouch = new PointF(event.getX(), event.getY());
                isPressed = activeHandle != null;
            }
            else
            {
                isPressed = super.onPress(point, event);
            }
        }
        return isPressed;
    }


    @Override
    protected final void onDetach()
    {
        // The owner's mode is set and editing stopped before the base detach runs.
        owner.mode = 4;
        editor.stopEditing();
        super.onDetach();
    }


    @Override
    protected final void draw(Canvas canvas)
    {
        if (editor.isActive())
        {
            editor.drawCaret(canvas);
            // The popup is dismissed on every draw while editing.
            view.dismissPopup();
        }
        else
        {
            super.draw(canvas);
        }
    }


    @Override
    public final boolean isLocked()
    {
        return editor.isActive();
    }


    @Override
    protected final boolean onDrag(Point point, MotionEvent event)
    {
        boolean moved = false;

        if (activeHandle != null && !blocked)
        {
            // Previous minus current position: a finger moving from x 100 to 130 gives deltaX -30.
            int deltaX = (int)(lastTouch.x - event.getX());
            int deltaY = (int)(lastTouch.y - event.getY());

            // The slop test runs only before the first real movement; with a slop of 16, a
            // 10-pixel wobble is consumed and nothing moves.
            if (!this.moved && !dragging)
            {
                int touchSlop = ViewConfiguration.get(view.getContext())
                    .getScaledTouchSlop();
                // still within the touch slop: consume the event without moving
                if (Math.abs(deltaX) < touchSlop && Math.abs(deltaY) < touchSlop)
                {
                    moved = true;
                }
            }

            if (!moved)
            {
                if (!editor.isActive())
                {
                    this.moved = true;
                    // Outside editing the base editor moves the box, and setting moved makes
                    // onRelease save it.
                    moved = super.onDrag(point, event);
                }
                else
                {
                    dragging = true;
                    // lastTouch is reset right after, so each scroll uses only the movement since
                    // the previous event.
                    view.updateScroll(deltaX, deltaY, 5);
                    lastTouch.set(event.getX(), event.getY());
                    touchOrigin.x = point.x;
                    touchOrigin.y = point.y;
                    moved = true;
                }
            }

            if (moved)
            {
                // touchOrigin follows every consumed event, including those swallowed by the slop
                // test.
                touchOrigin.x = point.x;
                touchOrigin.y = point.y;
            }
        }
        return moved;
    }


    @Override
    protected final void onCancel()
    {
        // Stays set until endTouch or onRelease clears it.
        blocked = true;
    }
}
