package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Decline button of the licence agreement dialog: the app is not used, so the dispatcher closes
 * without a result.
 */
public final class EulaDeclineListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public EulaDeclineListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
