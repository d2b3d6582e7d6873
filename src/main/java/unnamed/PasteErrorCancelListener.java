/*
 * Answers a cancel of the attached dialog by calling cancel on the pending recoverable paste
 * error, which ends the operation instead of skipping, overwriting or retrying.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.PasteActivity;
import com.lormelio.mx.engine.RecoverableError;

public final class PasteErrorCancelListener implements DialogInterface.OnCancelListener {
    private PasteActivity activity;
    private RecoverableError error;

    public PasteErrorCancelListener(PasteActivity activity, RecoverableError error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.error.cancel();
    }
}
