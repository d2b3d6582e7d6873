package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.PasteActivity;
import com.lormelio.mx.engine.RecoverableError;

/**
 * Handles the positive button of a recoverable-error dialog; the error object itself decides what
 * happens next.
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
        this.error.onPositive();
    }
}
