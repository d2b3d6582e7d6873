/*
 * Continue-button handler that finishes the login web activity through finishWithShare, the same
 * path as the toolbox continue item.
 */
package unnamed;

import android.view.View;

import com.lormelio.mx.engine.ServiceLoginWebActivity;

public final class ServiceLoginContinueClickListener
implements View.OnClickListener {
    private ServiceLoginWebActivity activity;

    public ServiceLoginContinueClickListener(ServiceLoginWebActivity serviceLoginWebActivity) {
        this.activity = serviceLoginWebActivity;
    }

    @Override
    public final void onClick(View view) {
        ServiceLoginWebActivity.finishWithShare(this.activity);
    }
}
