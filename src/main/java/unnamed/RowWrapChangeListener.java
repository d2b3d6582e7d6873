/*
 * One-shot change listener. It unregisters itself from the editor context on its first change and
 * marks the row wrap action finished.
 */
package unnamed;

import com.qo.android.quicksheet.actions.RowWrapAction;

public final class RowWrapChangeListener
  implements ChangeListener
{
  private RowWrapAction action;

  public RowWrapChangeListener(RowWrapAction action)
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
