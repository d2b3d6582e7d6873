/*
 * When the attached dialog is cancelled, for example by a back press, the pending recoverable
 * paste error is resolved with cancel instead of skip, overwrite or retry.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.PasteActivity;
import com.lormelio.mx.engine.RecoverableError;

public final class PasteErrorAbortListener implements DialogInterface.OnCancelListener {
    private PasteActivity activity;
    private RecoverableError error;

    public PasteErrorAbortListener(PasteActivity activity, RecoverableError error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.error.cancel();
    }
}
