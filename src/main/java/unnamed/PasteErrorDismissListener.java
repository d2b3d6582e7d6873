/*
 * Answers a click on any button of the attached dialog, whatever its index, by calling cancel on
 * the pending recoverable paste error instead of skip, overwrite or retry.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.PasteActivity;
import com.lormelio.mx.engine.RecoverableError;

public final class PasteErrorDismissListener implements DialogInterface.OnClickListener {
    private PasteActivity activity;
    private RecoverableError error;

    public PasteErrorDismissListener(PasteActivity activity, RecoverableError error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.error.cancel();
    }
}
