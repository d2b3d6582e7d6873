package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.PasteActivity;
import com.lormelio.mx.engine.RecoverableError;

/**
 * Handles the Skip button (positive slot) of PasteActivity's recoverable-error dialog: the
 * failed file is skipped.
 */
public final class RecoverableErrorPositiveListener implements DialogInterface.OnClickListener {
    private PasteActivity activity;
    private RecoverableError error;

    public RecoverableErrorPositiveListener(PasteActivity activity, RecoverableError error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.error.skip();
    }
}
