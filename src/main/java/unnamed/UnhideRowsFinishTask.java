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
    // The repaint and the rebuilt row offsets run inside one event bus update, then the action is marked applied.
    UnhideRowsAction.getEventBus(this.action).beginUpdate();
    UnhideRowsAction.getEventBus(this.action).refresh();
    UnhideRowsAction.getEventBus(this.action).getSpreadsheet().rebuildOffsets();
    UnhideRowsAction.getEventBus(this.action).getTouchController().invalidate();
    UnhideRowsAction.getEventBus(this.action).endUpdate();
    UnhideRowsAction currentAction = this.action;
    UnhideRowsAction.getCallback();
    this.action.applied = true;
  }
}
