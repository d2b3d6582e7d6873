/*
 * Closes a row number format change. It forces selection mode 3, selects a new CellRange3 from the
 * action's range, drops the viewport cache, ends the editor update and marks the action finished.
 */
package unnamed;

import com.qo.android.quicksheet.actions.RowNumberFormatAction;

public final class RowNumberFormatFinishTask
  implements Runnable
{
  private RowNumberFormatAction action;

  public RowNumberFormatFinishTask(RowNumberFormatAction action)
  {
    this.action = action;
  }

  @Override
  public final void run()
  {
    this.action.actionsFactory.getSelection().setSelectionMode(3);
    this.action.actionsFactory.getSelection().setSelection(new CellRange3(this.action.cellRange));
    this.action.actionsFactory.getSheetModel().invalidateViewportCache();
    this.action.actionsFactory.getContext().endUpdate();
    this.action.finished = true;
  }
}
