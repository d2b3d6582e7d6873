/*
 * Restores the sheet and selection for a clean-up action. With an invalid sheet index, or when the
 * stored sheet is already active, it marks the action executed at once. Otherwise it registers a
 * RestoreCleanUpListener, switches sheets and selects the stored range, so the executed flag is
 * set on the next refresh.
 */
package unnamed;

import com.qo.android.quicksheet.actions.RestoreCleanUpAction;

public final class RestoreCleanUpTask
  implements Runnable
{
  final RestoreCleanUpAction action;

  public RestoreCleanUpTask(RestoreCleanUpAction action)
  {
    this.action = action;
  }

  @Override
  public final void run()
  {
    RestoreCleanUpAction currentAction = this.action;
    if (RestoreCleanUpAction.isValidSheetIndex(RestoreCleanUpAction.getSheetIndex(this.action)))
    {
      if (RestoreCleanUpAction.getSheetIndex(this.action) != RestoreCleanUpAction.getActionsFactory(this.action).getSelection().getActiveSheetIndex())
      {
        // Another sheet is shown: the listener marks the action done once that sheet has been refreshed.
        RestoreCleanUpAction.getActionsFactory(this.action).getQuicksheet().addListener(new RestoreCleanUpListener(this));
        RestoreCleanUpAction.getActionsFactory(this.action).getQuicksheet().switchSheet(RestoreCleanUpAction.getSheetIndex(this.action));
        RestoreCleanUpAction.getActionsFactory(this.action).getSelection().setSelection(new CellRange3(RestoreCleanUpAction.getRange(this.action)));
      }
      else
      {
        this.action.executed = true;
      }
      // Runs in both valid-index branches but not for an invalid index.
      RestoreCleanUpAction.getActionsFactory(this.action).getSelection().notifyDataListeners();
    }
    else
    {
      this.action.executed = true;
    }
  }
}
