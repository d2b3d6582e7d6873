/*
 * One-shot change listener. When the editor context reports a change, it unregisters itself and
 * marks the row alignment action finished.
 */
package unnamed;

import com.qo.android.quicksheet.actions.RowAlignmentAction;

public final class RowAlignmentChangeListener
  implements ChangeListener
{
  private RowAlignmentAction action;

  public RowAlignmentChangeListener(RowAlignmentAction action)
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
