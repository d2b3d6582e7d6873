package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.lormelio.mx.engine.Service;
import com.lormelio.mx.engine.ServiceLoginWebActivity;
import com.lormelio.mx.remote.RepositoryServiceListActivity;

/**
 * Receives the login address of the service picked for a new account and opens the web sign-in
 * on it (request 0); its result comes back to the service list.
 */
public final class AccountCallback implements ResultCallback2<String> {

    private final RepositoryServiceListActivity activity;

    public AccountCallback(RepositoryServiceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String loginUrl) {
        try {
            activity.dismissDialog(0);
        } catch (IllegalArgumentException e) {
            // The loading dialog was already closed.
        }
        Service service = RepositoryServiceListActivity.getSelectedService(activity);
        Intent intent = new Intent(activity, ServiceLoginWebActivity.class);
        intent.setData(Uri.parse(loginUrl));
        if (service != null) {
            intent.putExtra("service_id", service.getDisplayName());
        }
        activity.startActivityForResult(intent, 0);
    }

    @Override
    public void onError2(Exception error) {
        activity.showConnectionError(error);
    }
}
