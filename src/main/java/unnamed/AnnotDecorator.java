/*
 * Binds one selected PDF annotation to an editor and routes the view's draw and touch calls to it.
 * The constructor picks the editor from the annotation's type code and saves the annotation's
 * group number with the given state in the view's annotHelper. dismiss detaches the editor and
 * saves 0, 0. Each touch is converted from screen to page coordinates for the annotation's page
 * before it reaches the editor. The mode, phase and dragStarted fields carry the gesture state
 * from one down, move, up or cancel event to the next.
 */
package unnamed;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.cpdf.PdfAnnot;

public final class AnnotDecorator extends BaseDecorator
{
  public PdfAnnot annot;
  private boolean dragStarted;
  private AnnotEditor editor;

  public AnnotDecorator(RenderView view, PdfAnnot annot, int state, boolean flag)
  {
    super(view);
    this.annot = annot;
    
    // pick the editor by the annotation's type code
    if (annot.getType() == 1) {
      editor = new PathEditor(this, view, annot);
    } else if (annot.getType() == 18) {
      editor = new AnnotEditorAlt(this, view, annot);
    } else if ((annot.getType() == 10) || (annot.getType() == 11)) {
      editor = new LineEditor(this, view, annot);
    } else if (annot.isFillable()) {
      editor = new AnnotEditor(this, view, annot);
    } else if ((annot.getType() == 7) || (annot.getType() == 8)) {
      editor = new TextBoxEditor(this, view, annot, state, flag);
    } else {
      editor = new NoOpEditor(this, view, annot);
    }
    
    // This runs after the editor is chosen. dismiss later resets the same helper with group 0 and
    // state 0.
    view.annotHelper.save(annot.getGroupNum(), state);
  }

  @Override
  public final void drawHandles(Canvas canvas)
  {
    // Mode 4 or a hidden document state suppresses the handles here and the selection below.
    if (mode != 4 && !view.getDocumentState().hidden) {
      editor.draw(canvas);
    }
  }

  @Override
  public final void drawSelection(Canvas canvas)
  {
    if (mode != 4 && !view.getDocumentState().hidden) {
      editor.drawSelection(canvas);
    }
  }

  @Override
  public final void dismiss(boolean flag)
  {
    // The editor is detached before the base dismiss runs, and the helper is reset last.
    editor.onDetach();
    super.dismiss(flag);
    view.annotHelper.save(0, 0);
  }

  @Override
  public final int getEditorType()
  {
    return editor.getType();
  }

  @Override
  public final int getToolType()
  {
    return 4;
  }

  @Override
  public final boolean isAnnotRemoved()
  {
    return annot == null;
  }

  @Override
  public final boolean isEditing()
  {
    return editor.isLocked();
  }

  @Override
  public final boolean isIdle()
  {
    return !editor.isLocked();
  }

  @Override
  public final void onConfigurationChanged(Configuration configuration)
  {
    editor.onConfigurationChanged(configuration);
  }

  @Override
  public final void refresh()
  {
    editor.resetBounds();
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event)
  {
    boolean handled = true;
    // Action 0 is MotionEvent.ACTION_DOWN. The values 2, 1 and 3 below are move, up and cancel.
    if (event.getAction() == 0)
    {
      if (isCancel(event))
      {
        editor.onCancel();
        handled = false;
      }
      else
      {
        Point point = view.screenToPageForEvent(annot.getPageNum(), event);
        // This is true only when the press lands on a handle whose kind is not 0.
        handled = editor.onPress(point, event);
        // 3 while a handle is held, 1 otherwise
        mode = !editor.hasActiveHandle() ? 1 : 3;
      }
    }
    else
    {
      if (event.getAction() == 2)
      {
        if (isCancel(event))
        {
          mode = 1;
          editor.onCancel();
          return false;
        }
        // Of the modes set here, only 3 (handle held) has bit 0x2, so moves without a held handle
        // fall through as unhandled. The touch slop starts a drag; once started, every move applies.
        if ((mode & 0x2) != 0)
        {
          // getTouchX and getTouchY hold the screen position of the press or of the last applied
          // drag step, so the slop is measured from there.
          if (dragStarted || hasMovedEnough(editor.getTouchX(), editor.getTouchY(), event.getX(), event.getY()))
          {
            // The editor sets phase to 0 while dragging. Up and cancel set it to 5.
            editor.clearOwnerMode();
            Point point = view.screenToPageForEvent(annot.getPageNum(), event);
            handled = editor.onDrag(point, event);
            if (!dragStarted)
            {
              dragStarted = true;
              // The popup is dismissed once per gesture, on the first move that passes the slop.
              view.dismissPopup();
            }
            view.invalidate();
          }
          return handled;
        }
      }
      else if (event.getAction() == 1)
      {
        Point point = view.screenToPageForEvent(annot.getPageNum(), event);
        if (dragStarted && (mode & 0x2) != 0)
        {
          editor.onDrag(point, event); // a drag ends where the finger is lifted
        }
        // onRelease runs even when no drag happened, and it clears the editor's active handle.
        handled = editor.onRelease(point);
        if (dragStarted)
        {
          view.postRedraw();
          dragStarted = false;
        }
        phase = 5;
        return handled;
      }
      else if (event.getAction() == 3)
      {
        // Unlike release, a cancel makes no final drag step and redraws nothing.
        handled = editor.endTouch();
        dragStarted = false;
        phase = 5;
        return handled;
      }
      // Any other action, and a move without a held handle, is reported as unhandled.
      handled = false;
    }
    return handled;
  }
}
