/*
 * Dismiss listener that holds an activity reference and runs no code when its dialog is dismissed.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.tablet.FileManagerActivity;

public final class EmptyDismissListener implements DialogInterface.OnDismissListener {
    private FileManagerActivity activity;

    public EmptyDismissListener(FileManagerActivity parentActivity) {
        activity = parentActivity;
    }

    /**
     * The body is empty, so a dismiss triggers nothing here.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
