/*
 * Launches a new document for the entry picked in a list dialog, using the clicked index into the
 * choices array, then closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.FileSystemListActivity;

public final class FileSystemChoiceListener
implements DialogInterface.OnClickListener {
	private FileSystemListActivity activity;
	private String[] choices;

	public FileSystemChoiceListener(FileSystemListActivity activity, String[] choices) {
		this.activity = activity;
		this.choices = choices;
	}

	public final void onClick(DialogInterface dialog, int which) {
		FileSystemListActivity.launchNewDocument(this.activity, this.choices[which]);
		dialog.dismiss();
	}

}
