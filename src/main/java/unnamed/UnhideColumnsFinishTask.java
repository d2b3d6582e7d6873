/*
 * Finishes unhiding columns inside one event bus update that invalidates the touch controller and
 * refreshes. After the update ends, it calls UnhideColumnsAction.getDefaultCallback and marks the
 * action completed.
 */
package unnamed;

import com.qo.android.quicksheet.actions.UnhideColumnsAction;

public final class UnhideColumnsFinishTask
  implements Runnable
{
  private UnhideColumnsAction action;

  public UnhideColumnsFinishTask(UnhideColumnsAction action)
  {
    this.action = action;
  }

  @Override
  public final void run()
  {
    UnhideColumnsAction.getEventBus(this.action).beginUpdate();
    UnhideColumnsAction.getEventBus(this.action).getTouchController().invalidate();
    UnhideColumnsAction.getEventBus(this.action).refresh();
    UnhideColumnsAction.getEventBus(this.action).endUpdate();
    UnhideColumnsAction currentAction = this.action;
    UnhideColumnsAction.getDefaultCallback();
    this.action.completed = true;
  }
}
