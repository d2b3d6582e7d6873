/*
 * Second stage of removing an account: it drops file-history entries whose URI begins with the
 * removed account's URI, tells home widgets to update if any entry went, and always refreshes the
 * activity's list.
 */
package unnamed;

import android.content.Context;

import com.qo.android.AsyncTask;
import com.lormelio.mx.FileSystemListActivity;

final class AccountRefreshTask
extends AsyncTask<Void, Boolean, Boolean> {
	private AccountRemoveTask removeTask;

	AccountRefreshTask(AccountRemoveTask accountRemoveTask) {
		this.removeTask = accountRemoveTask;
	}

	protected final Boolean doInBackground() {
		// Reads the activity and account fields that AccountRemoveTask exposes to this task; the
		// prefix is the string form of the account URI.
		return this.removeTask.activity.getFileHistory().removeByUriPrefix(this.removeTask.account.getAccountUri().toString());
	}

	protected final void onPostExecute(Boolean boolean1) {
		super.onPostExecute(boolean1);
		// The widget notification is skipped when no history entry was removed; null is passed for
		// the widget ids.
		if (boolean1.booleanValue()) {
			IoUtils.notifyHomeWidgets((Context) this.removeTask.activity, (int[]) null);
		}
		FileSystemListActivity.refreshList(this.removeTask.activity, true);
	}
}
