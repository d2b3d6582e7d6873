/*
 * Runnable that calls toggleToolbox(false) on the Quickword instance, whichever control it was
 * built with.
 */
package unnamed;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

public final class ReleaseTask
  implements Runnable
{
  private PageControl control;
  
  public ReleaseTask(PageControl control)
  {
    this.control = control;
  }
  
  @Override
  public final void run()
  {
    Quickword.getInstance().toggleToolbox(false);
  }
}
