/*
 * Handler for keeping the old extension: it cuts the typed name just before the new extension and
 * appends the old one before committing.
 */
package unnamed;

import android.content.DialogInterface;

final class ChangeExtensionListener implements DialogInterface.OnClickListener {
		private FileNameEditor owner;
		private String text;
		private String oldExtension;
		private String newExtension;

		ChangeExtensionListener(FileNameEditor owner, String text, String oldExtension,
				String newExtension) {
			this.owner = owner;
			this.text = text;
			this.oldExtension = oldExtension;
			this.newExtension = newExtension;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			// Case-insensitive search; for "Report.PDF" with new extension "pdf" the index is 7,
			// so the prefix is "Report." and old "doc" gives "Report.doc".
			int newExtensionStart = text.toLowerCase().lastIndexOf(newExtension);
			String validName = text.substring(0, newExtensionStart);
			owner.commitRename(validName + oldExtension);
		}
	}
