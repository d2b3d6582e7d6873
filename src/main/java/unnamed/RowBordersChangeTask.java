/*
 * Applies a row borders change without registering any listener. Outside mode 3 it only switches
 * to mode 3 and selects the action's range. On every path it drops the viewport cache, ends the
 * editor update and marks the action finished.
 */
package unnamed;

import com.qo.android.quicksheet.actions.RowBordersChangeAction;

public final class RowBordersChangeTask
  implements Runnable
{
  private RowBordersChangeAction action;

  public RowBordersChangeTask(RowBordersChangeAction action)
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
    }
    this.action.actionsFactory.getSheetModel().invalidateViewportCache();
    this.action.actionsFactory.getContext().endUpdate();
    this.action.finished = true;
  }
}
