/*
 * Places a selection handle at the middle of the editor view frame's bottom edge, pushed down by
 * the shared offset.
 */
package unnamed;

import android.graphics.Bitmap;

import com.qo.android.quicksheet.drawing.ui.QSDrawingEditorView;

public final class BottomHandle extends SelectionHandle
{
  private QSDrawingEditorView view4;

  public BottomHandle(QSDrawingEditorView view, Bitmap bitmap)
  {
    super(view, bitmap);
    this.view4 = view;
  }

  @Override
  public final int getTop()
  {
    // Frame top 100, height 50, bitmap height 20, offset 0: 100 + 50 - 10 + 0 - 1 = 139.
    return QSDrawingEditorView.getFrameTop(this.view4) + QSDrawingEditorView.getFrameHeight(this.view4) - this.bitmap.getHeight() / 2 + this.offset - 1;
  }

  @Override
  public final int getLeft()
  {
    return QSDrawingEditorView.getFrameLeft(this.view4) + (QSDrawingEditorView.getFrameWidth(this.view4) - this.bitmap.getWidth()) / 2;
  }
}
