package unnamed;

import com.qo.android.quicksheet.actions.UnhideRowsAction;

public final class UnhideRowsFinishTask
  implements Runnable
{
  private UnhideRowsAction action;

  public UnhideRowsFinishTask(UnhideRowsAction action)
  {
    this.action = action;
  }

  @Override
  public final void run()
  {
    // Opens and closes an event bus update with no work between, then marks the action applied.
    UnhideRowsAction.getEventBus(this.action).beginUpdate();
    UnhideRowsAction.getEventBus(this.action).endUpdate();
    UnhideRowsAction currentAction = this.action;
    UnhideRowsAction.getCallback();
    this.action.applied = true;
  }
}
