package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Cancelling the licence agreement dialog (Back) counts as not accepting it: the dispatcher closes
 * without a result.
 */
public final class EulaCancelListener implements DialogInterface.OnCancelListener {

    private final Activity activity;

    public EulaCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
