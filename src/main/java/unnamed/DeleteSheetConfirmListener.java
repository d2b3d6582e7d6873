/*
 * Positive-button handler of the delete-sheet confirmation dialog. It builds a remove-sheet
 * undoable action for the owner's tab index, using the owner controller's quicksheet and tab
 * listeners, and queues it as a mutation through ActionsFactory.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quicksheet.actions.ActionsFactory;

final class DeleteSheetConfirmListener implements DialogInterface.OnClickListener {
  private TabCloseListener owner;

  DeleteSheetConfirmListener(TabCloseListener owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    ActionsFactory.getInstance();
    final UndoableAction action = ActionsFactory.createRemoveSheet(
        owner.controller.quicksheet, owner.controller.tabListeners, owner.tabIndex);
    ActionsFactory.getInstance().queueMutation(action);
  }
}
