package unnamed;

import com.lormelio.mx.PasteActivity;
import com.lormelio.mx.engine.RecoverableError;

/**
 * Maps dialog events to error recoveries: start retries, positive aborts, neutral skips, negative
 * replaces. This mapping must match the dialog's button labels.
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
        this.error.retry();
    }
    
    @Override
    public final void onPositive() {
        this.error.abort();
    }

    @Override
    public final void onNeutral() {
        this.error.skip();
    }

    @Override
    public final void onNegative() {
        this.error.replace();
    }
}
