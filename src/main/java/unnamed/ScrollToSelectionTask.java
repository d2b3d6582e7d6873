/*
 * Runnable that scrolls the page control so that the first of the selection handler's ordered
 * positions is shown.
 */
package unnamed;

import com.qo.android.quickword.PageControl;

public final class ScrollToSelectionTask
  implements Runnable
{
  private PageControl control;
  
  public ScrollToSelectionTask(PageControl control)
  {
    this.control = control;
  }
  
  @Override
  public final void run()
  {
    this.control.showPosition(this.control.getTextSelectionHandler().getOrderedPositions()[0]);
  }
}
