/*
 * Starts a rows text format change in an editor update it opens itself. Outside selection mode 3
 * it switches to mode 3, selects the action's range and calls postChangeListener, leaving finished
 * unset. In mode 3 it marks the action finished at once. Both paths invalidate the sheet model and
 * end the update.
 */
package unnamed;

import com.qo.android.quicksheet.actions.RowsTextFormatAction;

public final class RowsTextFormatTask
  implements Runnable
{
  private RowsTextFormatAction action;

  public RowsTextFormatTask(RowsTextFormatAction action)
  {
    this.action = action;
  }

  @Override
  public final void run()
  {
    this.action.actionsFactory.getContext().beginUpdate();
    if (this.action.actionsFactory.getSelection().selectionMode != 3)
    {
      this.action.actionsFactory.getSelection().setSelectionMode(3);
      this.action.actionsFactory.getSelection().setSelection(new CellRange3(this.action.cellRange));
      RowsTextFormatAction.postChangeListener(this.action);
      this.action.actionsFactory.getSheetModel().invalidate();
      this.action.actionsFactory.getContext().endUpdate();
      return;
    }
    this.action.actionsFactory.getSheetModel().invalidate();
    this.action.actionsFactory.getContext().endUpdate();
    this.action.finished = true;
  }
}
