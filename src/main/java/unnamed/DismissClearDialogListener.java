/*
 * When the save error dialog is dismissed, it clears the activity's stored dialog reference by
 * setting it to null.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import com.lormelio.mx.SaveFileAsActivity;

final class DismissClearDialogListener implements DialogInterface.OnDismissListener {
	private SaveResultCallback owner;

	DismissClearDialogListener(SaveResultCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		SaveFileAsActivity.setDialog(owner.controller.activity, (Dialog) null);
	}
}
