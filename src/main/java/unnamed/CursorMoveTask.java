/*
 * Runnable that puts the caret at the given text position, or at the control's position 0 when
 * none was given. It then refreshes the caret and opens an undo transaction at that spot, and
 * handles a temporary file if the activity has one. Finally it hides the selection, refreshes
 * menus, scrolls to the cursor, updates toolbars and calls onSaveFinished.
 */
package unnamed;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

import org.apache.poi.xwpf.usermodel.TextPosition;

public final class CursorMoveTask
  implements Runnable
{
  private PageControl control;
  private TextPosition position;
  
  public CursorMoveTask(PageControl control, TextPosition position)
  {
    this.control = control;
    this.position = position;
  }
  
  @Override
  public final void run()
  {
    TextPosition target;
    if (this.position != null) {
      target = this.position;
    } else {
      target = this.control.getPositionAt(0);
    }
    this.control.getCursorController().setCursorPosition(target);
    this.control.getCursorController().refresh();
    // The undo transaction opens at the caret's final position, so the caret is placed before the
    // transaction begins.
    Quickword.getUndoRedoManager().openTransaction(target);
    if (this.control.activity.isTemporaryFile()) {
      this.control.handleTemporaryFile();
    }
    this.control.hideSelection();
    this.control.activity.refreshMenuItems();
    this.control.scrollToCursor();
    this.control.updateToolbars();
    this.control.activity.onSaveFinished();
  }
}
