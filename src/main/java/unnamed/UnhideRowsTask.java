package unnamed;

import com.qo.android.quicksheet.actions.UnhideRowsAction;

public final class UnhideRowsTask
  implements Runnable
{
  private UnhideRowsAction action;

  public UnhideRowsTask(UnhideRowsAction action)
  {
    this.action = action;
  }

  @Override
  public final void run()
  {
    // The repaint and the rebuilt row offsets run inside one event bus update. Applied is set only after it closes.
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
