/*
 * Second step after RemoveAccountTask. It drops the removed account's URIs from the recent files,
 * notifies widgets if any were dropped, reloads the file system list and browses to the current
 * info again.
 */
package unnamed;

import com.qo.android.AsyncTask;
import com.lormelio.mx.tablet.FileManagerActivity;

final class TabletAccountRefreshTask extends AsyncTask {
    private RemoveAccountTask parentTask;

    TabletAccountRefreshTask(RemoveAccountTask removeAccountTask) {
        parentTask = removeAccountTask;
    }

    @Override
    protected final Object doInBackground() {
        // Removes the account's files from the recent files. The Boolean result decides whether a
        // change notice is sent.
        return parentTask.activity.getRecentFiles().removeByUriPrefix(parentTask.account.getAccountUri().toString());
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // The result is the Boolean from removeByUriPrefix. A null result would fail on unboxing.
        super.onPostExecute((Boolean) obj);
        if ((Boolean) obj) {
            IoUtils.notifyHomeWidgets(parentTask.activity, null);
        }
        // Reloaded whether or not recent files changed.
        FileManagerActivity.reloadFileSystemsAnimated(parentTask.activity);
        // With no current info, no browse takes place.
        if (FileManagerActivity.getCurrentInfo(parentTask.activity) != null) {
            FileManagerActivity.browseToUri(parentTask.activity, FileManagerActivity.getCurrentInfo(parentTask.activity).m_uri);
        }
    }
}
