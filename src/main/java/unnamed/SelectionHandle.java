package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.qo.android.quicksheet.drawing.ui.QSDrawingEditorView;

/**
 * Base for a bitmap handle on the drawing editor; subclasses give its top-left position.
 */
public abstract class SelectionHandle
{
  public Bitmap bitmap;
  protected int offset;
  private int margin;
  private QSDrawingEditorView view;

  public SelectionHandle(QSDrawingEditorView view, Bitmap bitmap)
  {
    this.view = view;
    // The margin starts at 10 and is converted from dip by IoUtils.dipToPixelSize; setMargin takes the same unit.
    this.margin = IoUtils.dipToPixelSize(10, this.view.getResources());
    this.bitmap = bitmap;
  }

  public abstract int getTop();

  // Touch area: the bitmap's bounds grown by the margin on every side.
  public final Rect getBounds()
  {
    int i = getLeft();
    int j = getTop();
    int k = i + this.bitmap.getWidth();
    int l = j + this.bitmap.getHeight();
    Rect rect = new Rect(i, j, k, l);
    return new Rect(rect.left - this.margin, rect.top - this.margin, rect.right + this.margin, rect.bottom + this.margin);
  }

  public final void setMargin(int margin)
  {
    this.margin = IoUtils.dipToPixelSize(margin, this.view.getResources());
  }

  public abstract int getLeft();

  /**
   * The offset is used as given, without the pixel conversion the margin gets.
   */
  public final void setOffset(int offset)
  {
    this.offset = offset;
  }
}
