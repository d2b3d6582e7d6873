/*
 * Dialog button handler that resumes the activity's archive creation through
 * CreateArchiveActivity.resumeCreation; which button was pressed is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.CreateArchiveActivity;

public final class ArchiveConfirmListener implements DialogInterface.OnClickListener {
	private CreateArchiveActivity activity;

	public ArchiveConfirmListener(CreateArchiveActivity createArchiveActivity) {
		this.activity = createArchiveActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		CreateArchiveActivity.resumeCreation(activity);
	}
}
