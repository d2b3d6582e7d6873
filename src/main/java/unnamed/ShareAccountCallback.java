package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.lormelio.mx.engine.Service;
import com.lormelio.mx.engine.ServiceLoginWebActivity;
import com.lormelio.mx.remote.ShareServiceListActivity;

/**
 * Receives the login address of the service picked for sharing when it has no account yet, and
 * opens the web sign-in on it (request 36).
 */
public final class ShareAccountCallback implements ResultCallback2<String> {

    private final ShareServiceListActivity activity;

    public ShareAccountCallback(ShareServiceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String loginUrl) {
        try {
            activity.dismissDialog(0);
        } catch (IllegalArgumentException e) {
            // The loading dialog was already closed.
        }
        Service service = ShareServiceListActivity.getSelectedService(activity);
        Intent intent = new Intent(activity, ServiceLoginWebActivity.class);
        intent.setData(Uri.parse(loginUrl));
        if (service != null) {
            intent.putExtra("service_id", service.getDisplayName());
        }
        // A sharing account is a publisher account: its sign-in ends without a repository root.
        intent.putExtra("publisher", true);
        activity.startActivityForResult(intent, 36);
    }

    @Override
    public void onError2(Exception error) {
        activity.showConnectionError(error);
    }
}
