/*
 * Finishes the save-as activity when the file-in-use message dialog is dismissed, ending the flow
 * there.
 */
package unnamed;

import android.content.DialogInterface;

final class SaveFinishOnDismissListener implements DialogInterface.OnDismissListener {
	private SaveResultCallback owner;

	SaveFinishOnDismissListener(SaveResultCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		owner.controller.activity.finish();
	}
}
