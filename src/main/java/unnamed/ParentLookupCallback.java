/*
 * Ends a parent-folder lookup for a search result: both outcomes first clear the activity's
 * pending browse task and dismiss the progress dialog, then a found parent opens in a file list
 * while a failure is logged and shown in an error dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import com.lormelio.mx.FileListActivity;
import com.lormelio.mx.SearchResultsActivity;
import com.qo.android.R;

import java.util.concurrent.CancellationException;

/**
 * "Browse to" from the search results: once the parent folder of the result is found it is shown
 * in a file list; a failed lookup is reported (a cancelled one ends quietly).
 */
public final class ParentLookupCallback implements ResultCallback2<Uri> {
    private final SearchResultsActivity activity;
    private final ProgressDialog progressDialog;
    private final Uri uri;

    public ParentLookupCallback(SearchResultsActivity activity, ProgressDialog progressDialog, Uri uri) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.uri = uri;
    }

    @Override
    public void onSuccess(Uri parent) {
        SearchResultsActivity.clearPendingBrowseTask(this.activity);
        this.progressDialog.dismiss();
        // A lookup that finds no parent goes through onError2 with null, which clears and
        // dismisses again and, as null is no CancellationException, reports the error.
        if (parent == null) {
            onError2(null);
            return;
        }
        Intent intent = new Intent(this.activity.getBaseContext(), FileListActivity.class);
        intent.setData(parent);
        this.activity.startActivityForResult(intent, 13);
    }

    @Override
    public void onError2(Exception error) {
        SearchResultsActivity.clearPendingBrowseTask(this.activity);
        this.progressDialog.dismiss();
        // Only cancellation ends without a log or dialog.
        if (!(error instanceof CancellationException)) {
            AppLog.logException("Could not find a parent for uri=" + this.uri, error);
            ErrorDialogs.createErrorDialog(this.activity, error,
                    this.activity.getString(R.string.error_could_not_find_parent), null);
        }
    }
}
