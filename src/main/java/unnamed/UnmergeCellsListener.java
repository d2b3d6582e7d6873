/*
 * One-shot refresh listener. On the first quicksheet refresh it marks the unmerge action applied,
 * then unregisters itself from the factory's quicksheet.
 */
package unnamed;

import com.qo.android.quicksheet.actions.UnmergeCellsAction;

public final class UnmergeCellsListener
  implements Refreshable3
{
  private UnmergeCellsAction action;

  public UnmergeCellsListener(UnmergeCellsAction action)
  {
    this.action = action;
  }

  @Override
  public final void refresh()
  {
    this.action.applied = true;
    UnmergeCellsAction.getFactory(this.action).getQuicksheet().removeListener(this);
  }
}
