package unnamed;

import android.content.DialogInterface;

/**
 * Finishes the save activity once the file-in-use message is closed.
 */
final class DismissFinishListener3 implements DialogInterface.OnDismissListener {
	private SaveResultCallback owner;

	DismissFinishListener3(SaveResultCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		owner.controller.activity.finish();
	}
}
