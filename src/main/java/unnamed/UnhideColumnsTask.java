/*
 * Unhides columns by invalidating the touch controller and refreshing the factory's context inside
 * one event bus update. Once the update has ended, it calls UnhideColumnsAction.getDefaultCallback
 * and marks the action completed.
 */
package unnamed;

import com.qo.android.quicksheet.actions.UnhideColumnsAction;

public final class UnhideColumnsTask
  implements Runnable
{
  private UnhideColumnsAction action;

  public UnhideColumnsTask(UnhideColumnsAction action)
  {
    this.action = action;
  }

  @Override
  public final void run()
  {
    UnhideColumnsAction.getEventBus(this.action).beginUpdate();
    this.action.factory.getContext().getTouchController().invalidate();
    this.action.factory.getContext().refresh();
    UnhideColumnsAction.getEventBus(this.action).endUpdate();
    UnhideColumnsAction currentAction = this.action;
    UnhideColumnsAction.getDefaultCallback();
    this.action.completed = true;
  }
}
