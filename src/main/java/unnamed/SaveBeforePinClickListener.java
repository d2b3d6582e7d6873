package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;

/**
 * "Save" button of the message that a new document must be saved before it can be pinned to the
 * home-screen widget: closes the message and saves the document.
 */
public final class SaveBeforePinClickListener implements DialogInterface.OnClickListener {

    private final OfficeActivity activity;

    public SaveBeforePinClickListener(OfficeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.saveDocument();
    }
}
