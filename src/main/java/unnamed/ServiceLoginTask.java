/*
 * Background task that registers the account found by the login web activity with the account
 * manager. It passes the service plus the account id, name, access value, id, publisher flag and
 * restrictions held by the activity. Without a service it does nothing. It always yields null.
 */
package unnamed;

import com.qo.android.AsyncTask;
import com.lormelio.mx.engine.Service;
import com.lormelio.mx.engine.ServiceLoginWebActivity;

public final class ServiceLoginTask
extends AsyncTask {
    private Service service;
    private ServiceLoginWebActivity activity;
    private AccountManager2 accountHandler;

    public ServiceLoginTask(ServiceLoginWebActivity serviceLoginWebActivity, Service service, AccountManager2 accountHandler) {
        this.activity = serviceLoginWebActivity;
        this.service = service;
        this.accountHandler = accountHandler;
    }

    @Override
    protected final Object doInBackground() {
        // The account values are read from the activity when the task runs, not when it is built.
        if (this.service != null) {
            this.accountHandler.addMxAccount(this.service, ServiceLoginWebActivity.getAccountId(this.activity), ServiceLoginWebActivity.getAccountName(this.activity), ServiceLoginWebActivity.getAccountAccess(this.activity), ServiceLoginWebActivity.getId(this.activity), ServiceLoginWebActivity.isPublisher(this.activity), ServiceLoginWebActivity.getRestrictions(this.activity));
        }
        return null;
    }
}
