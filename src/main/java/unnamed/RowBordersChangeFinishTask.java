/*
 * Closes a row borders change. Selection mode is forced to 3 and a new CellRange3 of the action's
 * range is selected. The viewport cache is then dropped, the editor update ended and the action
 * marked finished.
 */
package unnamed;

import com.qo.android.quicksheet.actions.RowBordersChangeAction;

public final class RowBordersChangeFinishTask
  implements Runnable
{
  private RowBordersChangeAction action;

  public RowBordersChangeFinishTask(RowBordersChangeAction action)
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
