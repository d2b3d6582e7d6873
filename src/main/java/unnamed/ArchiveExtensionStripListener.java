/*
 * Dialog button handler that removes the given extension from the stored file name and retries
 * archive creation with the shortened name.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.CreateArchiveActivity;

public final class ArchiveExtensionStripListener implements DialogInterface.OnClickListener {
	private CreateArchiveActivity activity;
	private String extension;
	private String fileName;

	public ArchiveExtensionStripListener(CreateArchiveActivity createArchiveActivity, String fileName, String extension) {
		this.activity = createArchiveActivity;
		this.fileName = fileName;
		this.extension = extension;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		String lowerName = fileName.toLowerCase();
		// Searching the lowercased name makes the match case-insensitive, while the cut keeps the
		// original case: "Report.ZIP" with extension "zip" retries as "Report".
		int index = lowerName.lastIndexOf("." + extension);
		lowerName = fileName.substring(0, index);
		CreateArchiveActivity.retryWithName(activity, lowerName);
	}
}
