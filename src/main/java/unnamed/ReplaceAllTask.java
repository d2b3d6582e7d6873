/*
 * Finishes a replace-all step. It passes the active sheet's current position and replacement text
 * to both the sheet's replaceText and its replacer, then closes the sheet editor's update and
 * clears the action's running flag.
 */
package unnamed;

import com.qo.android.quicksheet.actions.ReplaceAllAction;

public final class ReplaceAllTask implements Runnable
{
  private ReplaceAllAction action;

  public ReplaceAllTask(ReplaceAllAction action)
  {
    this.action = action;
  }

  @Override
  public final void run()
  {
    ReplaceAllAction.getActionsFactory(this.action).getSheet().replaceText(ReplaceAllAction.getActionsFactory(this.action).getActiveSheet().position.getPosition(), ReplaceAllAction.getActionsFactory(this.action).getActiveSheet().getReplacement());
    ReplaceAllAction.getActionsFactory(this.action).getSheet().replacer.replace(ReplaceAllAction.getActionsFactory(this.action).getActiveSheet().position.getPosition(), ReplaceAllAction.getActionsFactory(this.action).getActiveSheet().getReplacement());
    ReplaceAllAction.getActionsFactory(this.action).getSheetEditor().endUpdate();
    // Cleared only after endUpdate, so the action still reads as running until the editor update
    // has closed.
    this.action.running = false;
    return;
  }
}
