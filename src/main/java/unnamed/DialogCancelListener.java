/*
 * Cancelling the dialog clears the shared open-document state and ends the closing sequence.
 */
package unnamed;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener{

	@Override
	public void onCancel(DialogInterface dialog) {
		OpenDocuments.reset();
	}

}
