package unnamed;

import com.qo.android.AsyncTask;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.engine.Account;
import com.lormelio.mx.tablet.FileManagerActivity;

/**
 * Removes the account, then closes search and starts TabletAccountRefreshTask. The fields are
 * package-visible so that task can read them.
 */
public final class RemoveAccountTask extends AsyncTask {
    final Account account;
    final FileManagerActivity activity;

    public RemoveAccountTask(FileManagerActivity parentActivity, Account removedAccount) {
        activity = parentActivity;
        account = removedAccount;
    }

    @Override
    protected final Object doInBackground() {
        ((MxApplication) activity.getApplication()).getAccountManager().removeAccount(account);
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute((Void) obj);
        FileManagerActivity.reloadRegistry(activity);
        (new TabletAccountRefreshTask(this)).execute(new Void[0]);
    }
}
