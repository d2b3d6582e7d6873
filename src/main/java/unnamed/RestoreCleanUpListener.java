/*
 * One-shot refresh listener for RestoreCleanUpTask. On its first refresh it unregisters itself
 * from the quicksheet and marks the task's action executed.
 */
package unnamed;

import com.qo.android.quicksheet.actions.RestoreCleanUpAction;

final class RestoreCleanUpListener
  implements Refreshable3
{
  private RestoreCleanUpTask task;

  RestoreCleanUpListener(RestoreCleanUpTask task)
  {
    this.task = task;
  }

  @Override
  public final void refresh()
  {
    RestoreCleanUpAction.getActionsFactory(this.task.action).getQuicksheet().removeListener(this);
    this.task.action.executed = true;
  }
}
