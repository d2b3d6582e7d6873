/*
 * Dialog button handler that commits the name exactly as the user typed it, keeping whatever new
 * extension it carries.
 */
package unnamed;

import android.content.DialogInterface;

final class AddExtensionListener implements DialogInterface.OnClickListener {
		private FileNameEditor owner;
		private String text;

		AddExtensionListener(FileNameEditor owner, String text) {
			this.owner = owner;
			this.text = text;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			owner.commitRename(text);
		}
	}
