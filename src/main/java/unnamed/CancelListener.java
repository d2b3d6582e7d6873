/*
 * Cancelling a dialog sets the session's running flag, which makes SaveFileTask skip starting any
 * save screen.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
	private BaseSaveTask session;

	CancelListener(BaseSaveTask session) {
		this.session = session;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		session.running = true;
	}
}
