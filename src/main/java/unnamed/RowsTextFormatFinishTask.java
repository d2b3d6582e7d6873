/*
 * Closes a rows text format change inside its own editor update. Mode 3 is forced, a new
 * CellRange3 of the action's range is selected and the sheet model is invalidated. Finished is set
 * after the update ends.
 */
package unnamed;

import com.qo.android.quicksheet.actions.RowsTextFormatAction;

public final class RowsTextFormatFinishTask
  implements Runnable
{
  private RowsTextFormatAction action;

  public RowsTextFormatFinishTask(RowsTextFormatAction action)
  {
    this.action = action;
  }

  @Override
  public final void run()
  {
    this.action.actionsFactory.getContext().beginUpdate();
    this.action.actionsFactory.getSelection().setSelectionMode(3);
    this.action.actionsFactory.getSelection().setSelection(new CellRange3(this.action.cellRange));
    this.action.actionsFactory.getSheetModel().invalidate();
    this.action.actionsFactory.getContext().endUpdate();
    this.action.finished = true;
  }
}
