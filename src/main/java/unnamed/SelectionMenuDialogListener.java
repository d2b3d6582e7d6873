/*
 * Handles a tap in the selection menu dialog by matching the tapped label against localized
 * strings looked up by resource name, then calling the owner's matching action.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.qo.android.quickword.Quickword;

/**
 * OnClickListener for dialog shown when start selection button is pressed
 */
final class SelectionMenuDialogListener implements DialogInterface.OnClickListener {
  private TextSelectionHandler owner;
  private String[] items;
  private Context context;

  SelectionMenuDialogListener(TextSelectionHandler owner, String[] items, final Context context) {
    this.owner = owner;
    this.items = items;
    this.context = context;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    //check clicked item in list
    String e = items[which];
    
    // Matching is by text, so items must hold exactly the strings these resources resolve to; a
    // label that matches none triggers no action.
    if (e.equals(context.getString(ResourceIds.getStringId("StopSelectingText")))) {
      owner.deactivate();
    } else if (e.equals(context.getString(ResourceIds.getStringId("menu_dlg_cut")))) {
      owner.cut();
    } else if (e.equals(context.getString(ResourceIds.getStringId("menu_dlg_copy")))) {
      owner.copy();
    } else if (e.equals(context.getString(ResourceIds.getStringId("menu_dlg_paste")))) {
      owner.pasteOver();
    } else if (e.equals(context.getString(ResourceIds.getStringId("undo")))) {
      // Undo and redo both deactivate the selection before the edit history is applied.
      owner.deactivate();
      Quickword.undoLastEdit();
    } else if (e.equals(context.getString(ResourceIds.getStringId("redo")))) {
      owner.deactivate();
      Quickword.redoLastEdit();
    }

    // Runs in every case, including when no label matched.
    dialog.dismiss();
  }
}
