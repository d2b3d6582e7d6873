/*
 * Submits the registration only when the network is connected. Otherwise it shows an information
 * dialog with an OK button that CloseClickListener handles.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.lormelio.mx.register.RegisterActivity;

public final class RegisterClickListener implements View.OnClickListener {
    private RegisterActivity activity;
    private Activity parentActivity;

    public RegisterClickListener(RegisterActivity activity, Activity parentActivity) {
        this.activity = activity;
        this.parentActivity = parentActivity;
    }

    @Override
    public final void onClick(View v) {
        if (!IoUtils.isNetworkConnected(this.parentActivity)) {
            int message = ResourceIds.string("error_could_not_connect");
            DialogBuilder builder = new DialogBuilder(this.parentActivity);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            Dialog alert = builder.setMessage(message).setPositiveButton(android.R.string.ok, new CloseClickListener()).create();
            // The key listener from KeyListeners is attached before show, so key handling is in
            // place as soon as the dialog appears.
            alert.setOnKeyListener(KeyListeners.getDialogKeyListener());
            alert.show();
            // This return keeps submitRegistration from running while offline.
            return;
        }
        this.activity.submitRegistration();
    }
}
