/*
 * Saves the account that the web sign-in returned in the task's background step, then in
 * onPostExecute shares the activity's filtered files through the same service. The selected
 * service is looked up from the activity again in each step rather than held by the task. When no
 * service is selected, the account is not added and nothing is shared.
 */
package unnamed;

import android.content.Intent;

import com.lormelio.mx.MxApplication;
import com.lormelio.mx.engine.Service;
import com.lormelio.mx.remote.ShareServiceListActivity;
import com.qo.android.AsyncTask;

/**
 * Stores the account that the web sign-in returned for the service picked for sharing, then shares
 * the files with it.
 */
public final class ShareAccountCreateTask extends AsyncTask<Void, Void, Object> {

    private final ShareServiceListActivity activity;
    private final String accountId;
    private final String accountName;
    private final String accountAccess;
    private final String rootFolderId;
    private final String[] restrictions;
    private final Intent data;
    private final int resultCode;

    public ShareAccountCreateTask(ShareServiceListActivity activity, String accountId, String accountName,
            String accountAccess, String rootFolderId, String[] restrictions, Intent data, int resultCode) {
        this.activity = activity;
        this.accountId = accountId;
        this.accountName = accountName;
        this.accountAccess = accountAccess;
        this.rootFolderId = rootFolderId;
        this.restrictions = restrictions;
        this.data = data;
        this.resultCode = resultCode;
    }

    @Override
    protected Object doInBackground() {
        Service service = ShareServiceListActivity.getSelectedService(activity);
        // Both steps depend on the selected service. A null restrictions array is passed on as an
        // empty array, so addMxAccount never gets null for it.
        if (service != null) {
            ((MxApplication) activity.getApplication()).getAccountManager().addMxAccount(service, accountId,
                    accountName, accountAccess, rootFolderId, true, restrictions == null ? new String[0] : restrictions);
        }
        // The result carries nothing, and onPostExecute does not read it.
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        Service service = ShareServiceListActivity.getSelectedService(activity);
        if (service != null) {
            // This runs only after doInBackground has returned, so sharing starts once
            // addMxAccount has finished.
            ShareServiceListActivity.shareFiles(activity, service, activity.filteredFiles);
        }
    }
}
