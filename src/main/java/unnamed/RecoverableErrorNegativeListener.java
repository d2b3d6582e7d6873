package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.PasteActivity;
import com.lormelio.mx.engine.RecoverableError;

/**
 * Handles the Cancel button (negative slot) of PasteActivity's recoverable-error dialog: the
 * operation is cancelled.
 */
public final class RecoverableErrorNegativeListener implements DialogInterface.OnClickListener {
    private PasteActivity activity;
    private RecoverableError error;

    public RecoverableErrorNegativeListener(PasteActivity activity, RecoverableError error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.error.cancel();
    }
}
