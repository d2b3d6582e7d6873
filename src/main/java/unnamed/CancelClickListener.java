package unnamed;

import android.content.DialogInterface;

/** "Cancel" on the upgrade notice: closes it without opening the service list. */
public final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
