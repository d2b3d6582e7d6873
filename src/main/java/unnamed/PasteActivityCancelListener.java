/*
 * Connects a paste dialog's cancel event to the running paste task, asking it to stop without
 * finishing the activity here.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.PasteActivity;

public final class PasteActivityCancelListener implements DialogInterface.OnCancelListener {
    private PasteActivity activity;
    private CancellableTask task;

    public PasteActivityCancelListener(PasteActivity activity, CancellableTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Only requests cancellation; the task itself decides when it stops.
        this.task.requestCancel();
    }
}
