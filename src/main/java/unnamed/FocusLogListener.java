/*
 * Logs at verbose level each time the save button gains or loses focus; it changes no state of its
 * owner.
 */
package unnamed;

import android.view.View;

final class FocusLogListener implements View.OnFocusChangeListener {
		private FileNameEditor owner;

		FocusLogListener(FileNameEditor owner) {
			this.owner = owner;
		}

		@Override
		public final void onFocusChange(View v, boolean hasFocus) {
			AppLog.logVerbose(
                "TESTPOINT: Save button got focus " + hasFocus);
		}
	}
