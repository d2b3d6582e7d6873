/*
 * One-shot refresh listener. On the first quicksheet refresh it removes itself and calls
 * requestNotifyChange on its rows text format action.
 */
package unnamed;

import com.qo.android.quicksheet.actions.RowsTextFormatAction;

public final class RowsTextFormatListener
  implements Refreshable3
{
  private RowsTextFormatAction action;

  public RowsTextFormatListener(RowsTextFormatAction action)
  {
    this.action = action;
  }

  @Override
  public final void refresh()
  {
    this.action.actionsFactory.getQuicksheet().removeListener(this);
    RowsTextFormatAction.requestNotifyChange(this.action);
  }
}
