/*
 * Handler for declining an added extension: it finds the last "." plus the new extension, e.g.
 * index 4 in "memo.txt", and commits the prefix "memo".
 */
package unnamed;

import android.content.DialogInterface;

final class KeepNoExtensionListener implements DialogInterface.OnClickListener {
		private FileNameEditor owner;
		private String text;
		private String newExtension;

		KeepNoExtensionListener(FileNameEditor owner, String text, String newExtension) {
			this.owner = owner;
			this.text = text;
			this.newExtension = newExtension;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			int oldExtensionStart = text.lastIndexOf("." + newExtension);
			String validName = text.substring(0, oldExtensionStart);
			owner.commitRename(validName);
		}
	}
