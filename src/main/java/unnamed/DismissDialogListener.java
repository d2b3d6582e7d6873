/*
 * Button handler for the alert built by AlertResultCallback; it only closes the dialog, which in
 * turn runs that alert's dismiss listener.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    private AlertResultCallback owner;

    DismissDialogListener(AlertResultCallback alertResultCallback) {
        this.owner = alertResultCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
