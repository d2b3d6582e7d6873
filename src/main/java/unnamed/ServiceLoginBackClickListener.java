/*
 * Back-button handler for the login web screen. Once the congratulations view is showing, it
 * finishes without sharing; otherwise it just closes the activity.
 */
package unnamed;

import android.view.View;

import com.lormelio.mx.engine.ServiceLoginWebActivity;

public final class ServiceLoginBackClickListener
implements View.OnClickListener {
    private ServiceLoginWebActivity activity;

    public ServiceLoginBackClickListener(ServiceLoginWebActivity serviceLoginWebActivity) {
        this.activity = serviceLoginWebActivity;
    }

    @Override
    public final void onClick(View view) {
        if (ServiceLoginWebActivity.isCongratulationsShown(this.activity)) {
            ServiceLoginWebActivity.finishWithoutShare(this.activity);
        } else {
            this.activity.finish();
        }
    }
}
