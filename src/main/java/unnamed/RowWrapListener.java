/*
 * One-shot refresh listener. It unregisters from the quicksheet on its first refresh, then calls
 * addRefreshListenerFor on its row wrap action.
 */
package unnamed;

import com.qo.android.quicksheet.actions.RowWrapAction;

public final class RowWrapListener
  implements Refreshable3
{
  private RowWrapAction action;

  public RowWrapListener(RowWrapAction action)
  {
    this.action = action;
  }

  @Override
  public final void refresh()
  {
    this.action.actionsFactory.getQuicksheet().removeListener(this);
    RowWrapAction.addRefreshListenerFor(this.action);
  }
}
