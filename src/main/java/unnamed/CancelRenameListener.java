/*
 * Negative-button handler for the removed-extension prompt; it restores the original file name in
 * the edit box instead of renaming.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelRenameListener implements DialogInterface.OnClickListener {
		private FileNameEditor owner;

		CancelRenameListener(FileNameEditor owner) {
			this.owner = owner;
		}
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			owner.resetName();
		}
	}
