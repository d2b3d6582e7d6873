/*
 * Dialog button handler that abandons archive creation by setting RESULT_CANCELED and finishing
 * the activity, whichever button was pressed.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.lormelio.mx.CreateArchiveActivity;

public final class ArchiveDismissListener implements DialogInterface.OnClickListener {
	private CreateArchiveActivity activity;

	public ArchiveDismissListener(CreateArchiveActivity createArchiveActivity) {
		this.activity = createArchiveActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
