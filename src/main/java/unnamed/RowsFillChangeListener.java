/*
 * One-shot change listener. On the editor context's first change it unregisters itself and marks
 * the rows fill action finished.
 */
package unnamed;

import com.qo.android.quicksheet.actions.RowsFillAction;

public final class RowsFillChangeListener
  implements ChangeListener
{
  private RowsFillAction action;

  public RowsFillChangeListener(RowsFillAction action)
  {
    this.action = action;
  }

  @Override
  public final void onChanged()
  {
    this.action.actionsFactory.getContext().removeChangeListener(this);
    this.action.finished = true;
  }
}
