/*
 * Closes a row wrap change within its own editor update. Mode 3 is forced, a new CellRange3 of the
 * action's range is selected and the viewport cache is dropped. The action is marked finished once
 * the update ends.
 */
package unnamed;

import com.qo.android.quicksheet.actions.RowWrapAction;

public final class RowWrapFinishTask
  implements Runnable
{
  private RowWrapAction action;

  public RowWrapFinishTask(RowWrapAction action)
  {
    this.action = action;
  }

  @Override
  public final void run()
  {
    this.action.actionsFactory.getContext().beginUpdate();
    this.action.actionsFactory.getSelection().setSelectionMode(3);
    this.action.actionsFactory.getSelection().setSelection(new CellRange3(this.action.cellRange));
    this.action.actionsFactory.getSheetModel().invalidateViewportCache();
    this.action.actionsFactory.getContext().endUpdate();
    this.action.finished = true;
  }
}
