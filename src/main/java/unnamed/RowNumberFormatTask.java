/*
 * Starts a row number format change inside an editor update it opens itself. Outside mode 3 it
 * switches to mode 3, selects the action's range and calls addFormatListener, leaving finished
 * unset. In mode 3 the action is marked finished at once. Both paths drop the viewport cache and
 * end the update.
 */
package unnamed;

import com.qo.android.quicksheet.actions.RowNumberFormatAction;

public final class RowNumberFormatTask
  implements Runnable
{
  private RowNumberFormatAction action;

  public RowNumberFormatTask(RowNumberFormatAction action)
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
      RowNumberFormatAction.addFormatListener(this.action);
      this.action.actionsFactory.getSheetModel().invalidateViewportCache();
      this.action.actionsFactory.getContext().endUpdate();
      return;
    }
    this.action.actionsFactory.getSheetModel().invalidateViewportCache();
    this.action.actionsFactory.getContext().endUpdate();
    this.action.finished = true;
  }
}
