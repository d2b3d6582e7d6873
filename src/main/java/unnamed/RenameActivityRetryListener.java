/*
 * Dialog button handler that lets the user try again by resetting the rename screen's name field;
 * nothing is renamed.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.RenameActivity;

public final class RenameActivityRetryListener implements DialogInterface.OnClickListener {
    private RenameActivity activity;

    public RenameActivityRetryListener(RenameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RenameActivity.resetNameField(this.activity);
    }
}
