/*
 * When the result alert closes, reports RESULT_OK with an empty intent and finishes the share
 * activity, so any way of dismissing that alert counts as success.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class FinishWithResultListener implements DialogInterface.OnDismissListener {
    private AlertResultCallback owner;

    FinishWithResultListener(AlertResultCallback alertResultCallback) {
        this.owner = alertResultCallback;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Intent intent = new Intent();
        owner.activity.setResult( Activity.RESULT_OK, intent );
        owner.activity.finish();
    }
}
