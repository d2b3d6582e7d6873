/*
 * Removes the account in doInBackground, then reports RESULT_OK and closes the activity in
 * onPostExecute; the task keeps no state beyond its three constructor arguments.
 */
package unnamed;

import android.app.Activity;

import com.lormelio.mx.engine.Account;
import com.qo.android.AsyncTask;

/** Signs out of an account after sharing (the share screen's "logout" choice), then closes. */
public final class AccountLogoutTask extends AsyncTask<Void, Void, Object> {

    private final Activity activity;
    private final AccountManager2 accountManager;
    private final Account account;

    public AccountLogoutTask(Activity activity, AccountManager2 accountManager, Account account) {
        this.activity = activity;
        this.accountManager = accountManager;
        this.account = account;
    }

    @Override
    protected Object doInBackground() {
        // The step returns null, and RESULT_OK is set without checking anything from this step.
        accountManager.removeAccount(account);
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
