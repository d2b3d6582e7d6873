/*
 * Finishes the pick screen when its dialog is dismissed, without setting any result of its own.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.PickActivity;

public final class PickActivityDismissListener implements DialogInterface.OnDismissListener {
    private PickActivity activity;

    public PickActivityDismissListener(PickActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
