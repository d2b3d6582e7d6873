package unnamed;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

/**
 * Runnable that sets the Quickword instance's progress value to 100 and then hides its loading
 * display.
 */
public final class ZoomTask
  implements Runnable
{
  private PageControl control;
  
  public ZoomTask(PageControl control)
  {
    this.control = control;
  }
  
  @Override
  public final void run()
  {
    Quickword.getInstance().setProgressValue(100);
    Quickword.getInstance().hideLoading();
  }
}
