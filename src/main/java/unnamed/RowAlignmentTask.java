/*
 * Starts a row alignment. If the selection mode is not 3, it switches to mode 3, selects the
 * action's range and calls scheduleAlignment, leaving finished unset. Otherwise the action is
 * marked finished at once. Both paths invalidate the sheet model and end the editor update.
 */
package unnamed;

import com.qo.android.quicksheet.actions.RowAlignmentAction;

public final class RowAlignmentTask
  implements Runnable
{
  private RowAlignmentAction action;

  public RowAlignmentTask(RowAlignmentAction action)
  {
    this.action = action;
  }

  @Override
  public final void run()
  {
    if (this.action.actionsFactory.getSelection().selectionMode != 3)
    {
      this.action.actionsFactory.getSelection().setSelectionMode(3);
      this.action.actionsFactory.getSelection().setSelection(new CellRange3(this.action.cellRange));
      RowAlignmentAction.scheduleAlignment(this.action);
      this.action.actionsFactory.getSheetModel().invalidate();
      this.action.actionsFactory.getContext().endUpdate();
      return;
    }
    this.action.actionsFactory.getSheetModel().invalidate();
    this.action.actionsFactory.getContext().endUpdate();
    this.action.finished = true;
  }
}
