/*
 * Starts a row wrap change in an editor update it opens itself. Outside mode 3 it switches to mode
 * 3, selects the action's range and calls addFormatListener. It then invalidates the model and its
 * viewport cache and refreshes before ending the update. In mode 3 it only invalidates the model.
 * Both paths mark the action finished.
 */
package unnamed;

import com.qo.android.quicksheet.actions.RowWrapAction;

public final class RowWrapTask
  implements Runnable
{
  private RowWrapAction action;

  public RowWrapTask(RowWrapAction action)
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
      RowWrapAction.addFormatListener(this.action);
      this.action.actionsFactory.getSheetModel().invalidate();
      this.action.actionsFactory.getSheetModel().invalidateViewportCache();
      this.action.actionsFactory.getContext().refresh();
      this.action.actionsFactory.getContext().endUpdate();
    }
    else
    {
      this.action.actionsFactory.getSheetModel().invalidate();
      this.action.actionsFactory.getContext().endUpdate();
    }
    this.action.finished = true;
  }
}
