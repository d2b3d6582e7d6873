package unnamed;

import com.lormelio.mx.PasteActivity;
import com.lormelio.mx.engine.RecoverableError;

/**
 * Maps ErrorDialogs' callbacks to error recoveries: Skip (onStart) skips, Cancel or back
 * (onPositive) cancels, Overwrite (onNeutral) overwrites, Retry (onNegative) retries. This mapping
 * must match the dialog's button labels.
 */
public final class PasteErrorActionListener implements DialogActionListener {
    private PasteActivity activity;
    private RecoverableError error;

    public PasteErrorActionListener(PasteActivity activity, RecoverableError error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void onStart() {
        this.error.skip();
    }
    
    @Override
    public final void onPositive() {
        this.error.cancel();
    }

    @Override
    public final void onNeutral() {
        this.error.overwrite();
    }

    @Override
    public final void onNegative() {
        this.error.retry();
    }
}
