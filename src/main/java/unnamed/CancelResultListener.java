/*
 * Sets the share activity's result to RESULT_CANCELED whenever the attached dialog is dismissed,
 * by any means; it does not finish the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.lormelio.mx.ShareFilesActivity;

public final class CancelResultListener implements DialogInterface.OnDismissListener {
    
    private ShareFilesActivity activity;

    public CancelResultListener(ShareFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.setResult( Activity.RESULT_CANCELED );
    }
}
