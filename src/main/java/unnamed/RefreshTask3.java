/*
 * Runnable that only asks the page control to refresh its layout.
 */
package unnamed;

import com.qo.android.quickword.PageControl;

public final class RefreshTask3
  implements Runnable
{
  private PageControl control;
  
  public RefreshTask3(PageControl control)
  {
    this.control = control;
  }
  
  @Override
  public final void run()
  {
    this.control.refreshLayout();
  }
}
