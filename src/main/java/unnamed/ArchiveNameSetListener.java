/*
 * Dialog button handler that retries archive creation with a name fixed when the listener was
 * built, not one read at click time.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.CreateArchiveActivity;

public final class ArchiveNameSetListener implements DialogInterface.OnClickListener {
	private CreateArchiveActivity activity;
	private String name;
	public ArchiveNameSetListener(CreateArchiveActivity createArchiveActivity, String archiveName) {
		this.activity = createArchiveActivity;
		this.name = archiveName;
	}
	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		CreateArchiveActivity.retryWithName(activity, name);
	}
}
