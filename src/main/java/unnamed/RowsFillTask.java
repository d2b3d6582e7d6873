/*
 * Starts a rows fill. Outside selection mode 3 it switches to mode 3, selects the action's range
 * and calls postChangeListener, leaving finished unset. In mode 3 it marks the action finished.
 * Both paths invalidate the sheet model and end the editor update.
 */
package unnamed;

import com.qo.android.quicksheet.actions.RowsFillAction;

public final class RowsFillTask
  implements Runnable
{
  private RowsFillAction action;

  public RowsFillTask(RowsFillAction action)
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
      RowsFillAction.postChangeListener(this.action);
      this.action.actionsFactory.getSheetModel().invalidate();
      this.action.actionsFactory.getContext().endUpdate();
      return;
    }
    this.action.actionsFactory.getSheetModel().invalidate();
    this.action.actionsFactory.getContext().endUpdate();
    this.action.finished = true;
  }
}
