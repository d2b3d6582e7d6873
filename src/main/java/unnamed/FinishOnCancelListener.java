package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Cancelling an alert that closes its screen closes the screen as well.
 */
public final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    private final Context context;

    public FinishOnCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
