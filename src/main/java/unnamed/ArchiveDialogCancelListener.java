/*
 * When the dialog is cancelled, for example with the back key, the activity reports
 * RESULT_CANCELED to whatever started it and finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.lormelio.mx.CreateArchiveActivity;

public final class ArchiveDialogCancelListener implements DialogInterface.OnCancelListener {
	private CreateArchiveActivity activity;

	public ArchiveDialogCancelListener(CreateArchiveActivity createArchiveActivity) {
		this.activity = createArchiveActivity;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
