/*
 * Set as a dialog's cancel listener, it ends the service list activity whenever that dialog is
 * cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.remote.ServiceListActivity;

/** Cancelling the loading dialog closes the service list. */
public final class ServiceListCancelListener implements DialogInterface.OnCancelListener {

    private final ServiceListActivity activity;

    public ServiceListCancelListener(ServiceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // finish() closes the whole screen, not just the dialog.
        activity.finish();
    }
}
