/*
 * One-shot refresh listener. On the first quicksheet refresh it unregisters itself and calls
 * addRefreshListenerFor on its row number format action.
 */
package unnamed;

import com.qo.android.quicksheet.actions.RowNumberFormatAction;

public final class RowNumberFormatListener
  implements Refreshable3
{
  private RowNumberFormatAction action;

  public RowNumberFormatListener(RowNumberFormatAction action)
  {
    this.action = action;
  }

  @Override
  public final void refresh()
  {
    this.action.actionsFactory.getQuicksheet().removeListener(this);
    RowNumberFormatAction.addRefreshListenerFor(this.action);
  }
}
