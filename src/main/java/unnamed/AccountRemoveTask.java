/*
 * Removes an account through the application's account manager, then reloads the activity's file
 * systems and starts AccountRefreshTask, which cleans the file history and refreshes the list.
 */
package unnamed;

import com.qo.android.AsyncTask;
import com.lormelio.mx.FileSystemListActivity;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.engine.Account;

public final class AccountRemoveTask
extends AsyncTask<Void, Integer, Void> {
	/**
	 * Package-visible so that AccountRefreshTask can read the activity and the account.
	 */
	final FileSystemListActivity activity;
	final Account account;

	public AccountRemoveTask(FileSystemListActivity activity, Account account) {
		this.activity = activity;
		this.account = account;
	}

	protected final Void doInBackground() {
		((MxApplication)this.activity.getApplication()).getAccountManager().removeAccount(this.account);
		return null;
	}

	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		FileSystemListActivity.reloadFileSystems(activity);
		// The follow-up task starts only after the removal and the reload have run, so its history
		// cleanup concerns an account that is already gone.
		new AccountRefreshTask(this).execute(new Void[0]);
	}
}
