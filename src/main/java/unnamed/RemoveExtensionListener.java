/*
 * Positive handler for the removed-extension prompt: commits the typed name as is, leaving the
 * extension off.
 */
package unnamed;

import android.content.DialogInterface;

final class RemoveExtensionListener implements DialogInterface.OnClickListener {
		private FileNameEditor owner;
		private String text;

		RemoveExtensionListener(FileNameEditor owner, String text) {
			this.owner = owner;
			this.text = text;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			owner.commitRename(text);
		}
	}
