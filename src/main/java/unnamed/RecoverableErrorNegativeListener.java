package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.PasteActivity;
import com.lormelio.mx.engine.RecoverableError;

/**
 * Handles the negative button of a recoverable-error dialog; the error object itself decides the
 * follow-up.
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
        this.error.onNegative();
    }
}
