package unnamed;

import com.qo.android.quickword.PageControl;

/**
 * Passes a format pair to the active text selection handler, or to the cursor controller when no
 * selection is active. The early return keeps the two from both receiving it.
 */
public final class SelectionUpdateListener
  implements PairListener
{
  private PageControl control;
  
  public SelectionUpdateListener(PageControl control)
  {
    this.control = control;
  }
  
  @Override
  public final void onPairChanged(CharacterFormat first, CharacterFormat second)
  {
    if (this.control.getTextSelectionHandler().isActive())
    {
      this.control.getTextSelectionHandler().onPairChanged(first, second);
      return;
    }
    this.control.getCursorController().onPairChanged(first, second);
  }
}
