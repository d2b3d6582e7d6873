/*
 * Closes a rows fill. It forces selection mode 3, selects a new CellRange3 of the action's range,
 * invalidates the whole sheet model, ends the editor update and marks the action finished.
 */
package unnamed;

import com.qo.android.quicksheet.actions.RowsFillAction;

public final class RowsFillFinishTask
  implements Runnable
{
  private RowsFillAction action;

  public RowsFillFinishTask(RowsFillAction action)
  {
    this.action = action;
  }

  @Override
  public final void run()
  {
    this.action.actionsFactory.getSelection().setSelectionMode(3);
    this.action.actionsFactory.getSelection().setSelection(new CellRange3(this.action.cellRange));
    this.action.actionsFactory.getSheetModel().invalidate();
    this.action.actionsFactory.getContext().endUpdate();
    this.action.finished = true;
  }
}
