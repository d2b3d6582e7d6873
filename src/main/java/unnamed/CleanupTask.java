/*
 * Background task whose only work is reloading the activity's registry through
 * FileManagerActivity.reloadRegistry.
 */
package unnamed;

import com.qo.android.AsyncTask;
import com.lormelio.mx.tablet.FileManagerActivity;

public final class CleanupTask extends AsyncTask {

    private FileManagerActivity activity;

    public CleanupTask(FileManagerActivity context) {
        activity = context;
    }

    @Override
    protected final Object doInBackground() {
        FileManagerActivity.reloadRegistry(activity);
        return null;
    }
}
