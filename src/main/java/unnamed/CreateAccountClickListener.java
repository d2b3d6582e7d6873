/*
 * Dialog button handler that passes the service given at construction to the activity's
 * createAccount, whatever the dialog or the button that was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.engine.Service;
import com.lormelio.mx.remote.RepositoryServiceListActivity;

/** "Continue" on the service's confirmation dialog: creates the account. */
public final class CreateAccountClickListener implements DialogInterface.OnClickListener {

    private final RepositoryServiceListActivity activity;
    private final Service service;

    public CreateAccountClickListener(RepositoryServiceListActivity activity, Service service) {
        this.activity = activity;
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.createAccount(service);
    }
}
