/*
 * On any dismissal of the dialog, sets result code 0 (Activity.RESULT_CANCELED) and then finishes
 * the login activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.engine.ServiceLoginWebActivity;

public final class ServiceLoginDismissListener
implements DialogInterface.OnDismissListener {
    private ServiceLoginWebActivity activity;

    public ServiceLoginDismissListener(ServiceLoginWebActivity serviceLoginWebActivity) {
        this.activity = serviceLoginWebActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.setResult(0);
        this.activity.finish();
    }
}
