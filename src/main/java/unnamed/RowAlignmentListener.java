/*
 * One-shot refresh listener. On the first quicksheet refresh it unregisters itself, then calls
 * RowAlignmentAction.applyAlignment for its action.
 */
package unnamed;

import com.qo.android.quicksheet.actions.RowAlignmentAction;

public final class RowAlignmentListener
  implements Refreshable3
{
  private RowAlignmentAction action;

  public RowAlignmentListener(RowAlignmentAction action)
  {
    this.action = action;
  }

  @Override
  public final void refresh()
  {
    this.action.actionsFactory.getQuicksheet().removeListener(this);
    RowAlignmentAction.applyAlignment(this.action);
  }
}
