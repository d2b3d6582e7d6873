/*
 * Dialog button handler that calls createArchive again with the activity's current archive name
 * and Boolean true as the third argument.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.CreateArchiveActivity;

public final class ArchiveOverwriteListener implements DialogInterface.OnClickListener {
	private CreateArchiveActivity activity;

	public ArchiveOverwriteListener(CreateArchiveActivity createArchiveActivity) {
		this.activity = createArchiveActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		CreateArchiveActivity.createArchive(activity, CreateArchiveActivity.getArchiveName(activity), Boolean.valueOf(true));
	}
}
