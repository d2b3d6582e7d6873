/*
 * Dismiss listener that sets a cancelled result on the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.tablet.FileManagerActivity;

public final class TabletCancelOnDismissListener implements DialogInterface.OnDismissListener {
    private FileManagerActivity activity;

    public TabletCancelOnDismissListener(FileManagerActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Result code 0 is Activity.RESULT_CANCELED. The activity is not finished here, so it
        // stays open.
        activity.setResult(0);
    }
}
