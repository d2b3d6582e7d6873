package unnamed;

import android.view.View;

import com.qo.android.quickword.PageControl;

public final class ControlClickListener
  implements View.OnClickListener
{
  private PageControl control;
  
  public ControlClickListener(PageControl control)
  {
    this.control = control;
  }
  
  /**
   * Any click closes the cut/copy/paste toolbar over the selection.
   */
  @Override
  public final void onClick(View view)
  {
    this.control.hideContextToolbar();
  }
}
