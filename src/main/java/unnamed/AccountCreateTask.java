/*
 * Holds the sign-in result in final fields, stores the account in doInBackground, then sets the
 * activity result in onPostExecute. The service is read from the activity when the background step
 * runs, not when the task is built.
 */
package unnamed;

import android.app.Activity;

import com.lormelio.mx.MxApplication;
import com.lormelio.mx.engine.Service;
import com.lormelio.mx.remote.RepositoryServiceListActivity;
import com.qo.android.AsyncTask;

/**
 * Stores the account that the web sign-in returned for the picked service, then reports it to the
 * screen that opened the service list.
 */
public final class AccountCreateTask extends AsyncTask<Void, Void, Object> {

    private final RepositoryServiceListActivity activity;
    private final String accountId;
    private final String accountName;
    private final String accountAccess;
    private final String rootFolderId;
    private final String[] restrictions;
    private final int resultCode;

    public AccountCreateTask(RepositoryServiceListActivity activity, String accountId, String accountName,
            String accountAccess, String rootFolderId, String[] restrictions, int resultCode) {
        this.activity = activity;
        this.accountId = accountId;
        this.accountName = accountName;
        this.accountAccess = accountAccess;
        this.rootFolderId = rootFolderId;
        this.restrictions = restrictions;
        this.resultCode = resultCode;
    }

    @Override
    protected Object doInBackground() {
        Service service = RepositoryServiceListActivity.getSelectedService(activity);
        // With no service selected nothing is stored, yet onPostExecute still sets the result. A
        // null restrictions array is passed on as an empty one.
        if (service != null) {
            ((MxApplication) activity.getApplication()).getAccountManager().addMxAccount(service, accountId,
                    accountName, accountAccess, rootFolderId, false, restrictions == null ? new String[0] : restrictions);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Any code other than RESULT_OK is reported as RESULT_CANCELED: resultCode -1 gives
        // RESULT_OK, resultCode 1 gives RESULT_CANCELED.
        activity.setResult(resultCode == Activity.RESULT_OK ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        if (activity.finishOnSelect) {
            activity.finish();
        }
    }
}
