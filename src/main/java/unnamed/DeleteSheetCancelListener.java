/*
 * Negative-button handler of the delete-sheet confirmation dialog; it just dismisses the dialog
 * and leaves the sheet in place.
 */
package unnamed;

import android.content.DialogInterface;

final class DeleteSheetCancelListener implements DialogInterface.OnClickListener {
  private TabCloseListener owner;

  DeleteSheetCancelListener(TabCloseListener owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
