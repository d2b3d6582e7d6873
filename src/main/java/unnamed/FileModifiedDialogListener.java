/*
 * Handles the choice made in DiscardChangesDialog for the last open document. Positions 0 to 2
 * reopen that document with finish results 1, 2 and 3. Position 3, Cancel, moves the last entry of
 * openDocuments into recentlyClosed and goes on to the next document.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.ArrayList;

final class FileModifiedDialogListener implements DialogInterface.OnClickListener
{
	private String uri;

	private Activity activity;

	FileModifiedDialogListener(String uri, Activity activity)
	{
		this.uri = uri;
		this.activity = activity;
		return;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();

		switch(which){
		case 0:
			OpenDocuments.openDocument(uri, 1, activity);
			break;
		case 1:
			OpenDocuments.openDocument(uri, 2, activity);
			break;
		case 2:
			OpenDocuments.openDocument(uri, 3, activity);
			break;
		case 3:
			// Acts only while a closing sequence is running, that is while openDocuments is not
			// null.
			if(OpenDocuments.openDocuments != null){
				if(OpenDocuments.recentlyClosed == null)
					OpenDocuments.recentlyClosed = new ArrayList<DocumentRecord>();
				// The moved record then matches recentlyClosed, so openLastDocument filters it out
				// and turns to the entry before it.
				OpenDocuments.recentlyClosed.add(OpenDocuments.openDocuments.get(OpenDocuments.openDocuments.size() - 1));
				OpenDocuments.openDocuments.remove(OpenDocuments.openDocuments.size() - 1);
				OpenDocuments.openLastDocument(activity);
			}
			break;
		}
		return;
	}
}
