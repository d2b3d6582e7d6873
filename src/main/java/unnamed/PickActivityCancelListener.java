/*
 * Connects a pick dialog's cancel event to the running pick task, asking it to stop without
 * finishing the activity here.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.PickActivity;

public final class PickActivityCancelListener implements DialogInterface.OnCancelListener {
    private PickActivity activity;
    private CancellableTask task;

    public PickActivityCancelListener(PickActivity activity, CancellableTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Only requests cancellation; the task itself decides when it stops.
        this.task.requestCancel();
    }
}
