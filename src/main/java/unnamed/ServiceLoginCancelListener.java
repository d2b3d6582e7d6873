/*
 * Closes the login web activity when its dialog is cancelled, without setting any result code
 * itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.engine.ServiceLoginWebActivity;

public final class ServiceLoginCancelListener
implements DialogInterface.OnCancelListener {
    private ServiceLoginWebActivity activity;

    public ServiceLoginCancelListener(ServiceLoginWebActivity serviceLoginWebActivity) {
        this.activity = serviceLoginWebActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
