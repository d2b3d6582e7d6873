/*
 * One-shot refresh listener. It unregisters itself on the first quicksheet refresh, then calls
 * requestNotifyChange on its rows fill action.
 */
package unnamed;

import com.qo.android.quicksheet.actions.RowsFillAction;

public final class RowsFillListener
  implements Refreshable3
{
  private RowsFillAction action;

  public RowsFillListener(RowsFillAction action)
  {
    this.action = action;
  }

  @Override
  public final void refresh()
  {
    this.action.actionsFactory.getQuicksheet().removeListener(this);
    RowsFillAction.requestNotifyChange(this.action);
  }
}
