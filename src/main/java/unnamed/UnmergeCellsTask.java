/*
 * Finishes an unmerge by opening and at once closing an editor update. It then calls the action's
 * callback's onActionDone when a callback is set.
 */
package unnamed;

import com.qo.android.quicksheet.actions.UnmergeCellsAction;

public final class UnmergeCellsTask
  implements Runnable
{
  private UnmergeCellsAction action;

  public UnmergeCellsTask(UnmergeCellsAction action)
  {
    this.action = action;
  }

  @Override
  public final void run()
  {
    UnmergeCellsAction.getFactory(this.action).getContext().beginUpdate();
    UnmergeCellsAction.getFactory(this.action).getContext().endUpdate();
    if (UnmergeCellsAction.getCallback(this.action) != null)
      UnmergeCellsAction.getCallback(this.action).onActionDone();
    // Applied is set here only when the range's sheet is the active one; otherwise this task
    // leaves it unset.
    if (UnmergeCellsAction.getRange(this.action).getSheetIndex() == UnmergeCellsAction.getFactory(this.action).getSelection().getActiveSheetIndex())
      this.action.applied = true;
  }
}
