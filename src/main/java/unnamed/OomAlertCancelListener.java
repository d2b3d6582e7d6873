package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * Cancelling the out-of-memory alert: a document of the multi-document view is closed (with
 * result 200, so that it leaves the view); otherwise only the alert closes.
 */
public final class OomAlertCancelListener implements DialogInterface.OnCancelListener {

    private final OfficeActivity activity;

    public OomAlertCancelListener(OfficeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.isMultiDocumentIntent()) {
            activity.getIntent().putExtra("FinishActivityResult", 200);
            activity.finish();
        }
    }
}
