/*
 * Places a selection handle centered on the top-right corner of the editor view frame, with the
 * offset moving it up and right.
 */
package unnamed;

import android.graphics.Bitmap;

import com.qo.android.quicksheet.drawing.ui.QSDrawingEditorView;

public final class TopLeftHandle extends SelectionHandle
{
  private QSDrawingEditorView view2;

  public TopLeftHandle(QSDrawingEditorView view, Bitmap bitmap)
  {
    super(view, bitmap);
    this.view2 = view;
  }

  @Override
  public final int getTop()
  {
    // Frame top 40, bitmap height 20, offset 3: 40 - 10 - 3 = 27.
    return QSDrawingEditorView.getFrameTop(this.view2) - this.bitmap.getHeight() / 2 - this.offset;
  }

  @Override
  public final int getLeft()
  {
    return QSDrawingEditorView.getFrameLeft(this.view2) + QSDrawingEditorView.getFrameWidth(this.view2) - this.bitmap.getWidth() / 2 + this.offset - 1;
  }
}
