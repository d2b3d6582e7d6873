/*
 * Stops a search-result browse lookup when its dialog is cancelled: the task is asked to stop
 * first, then the activity's pending browse task is cleared, so both share the activity and task
 * given at construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.SearchResultsActivity;

/**
 * Cancelling the "finding parent folder" progress cancels the lookup.
 */
public final class CancelBrowseListener implements DialogInterface.OnCancelListener {
    private final SearchResultsActivity activity;
    private final CancellableTask task;

    public CancelBrowseListener(SearchResultsActivity activity, CancellableTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only a request; this listener does not wait for the task to end.
        this.task.requestCancel();
        SearchResultsActivity.clearPendingBrowseTask(this.activity);
    }
}
