/*
 * Dialog callback whose cancel does nothing; the stored Quicksheet is never read.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;

public final class NoOpAction implements DialogCallback {
    private Quicksheet quicksheet;

    public NoOpAction(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    @Override
    public final void onCancel() {
    }
}
