package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.remote.ServiceListActivity;

/** Closing the "no services" error closes the service list too. */
public final class ServiceListDismissListener implements DialogInterface.OnDismissListener {

    private final ServiceListActivity activity;

    public ServiceListDismissListener(ServiceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
