package unnamed;

import android.graphics.Rect;

import com.qo.android.quickword.PageControl;

/**
 * Gives the cursor controller's caret rectangle as the visible rect of this VisibleRectSource. The
 * rectangle is read again on every call.
 */
public final class VisibleRectProvider
  implements VisibleRectSource
{
  private PageControl control;
  
  public VisibleRectProvider(PageControl control)
  {
    this.control = control;
  }
  
  @Override
  public final Rect getVisibleRect()
  {
    return this.control.getCursorController().getCaretRect();
  }
}
