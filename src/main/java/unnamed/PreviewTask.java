/*
 * Builds a preview of one file once the tap delay has passed. If the file system registry can
 * access the file, it builds a selection for the file's Uri and name using the activity's current
 * multiselect mode and sort order. It seeds that selection with the file's permissions and posts
 * it to the UI thread. Otherwise it asks the activity to open the file. setFile must be called
 * before scheduling, because run reads the file.
 */
package unnamed;

import android.net.Uri;

import com.lormelio.mx.FileListModel;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.tablet.FileManagerActivity;

import java.util.TimerTask;

final class PreviewTask extends TimerTask {
    MxFile file;
    final ItemClickPreviewListener owner;

    PreviewTask(ItemClickPreviewListener itemClickPreviewListener) {
        this.owner = itemClickPreviewListener;
    }

    public final void setFile(MxFile file2) {
        this.file = file2;
    }

    @Override
    public final void run() {
        if (this.owner.activity.getFileSystemRegistry().canAccess(this.file)) {
            FileManagerActivity fileManagerActivity = this.owner.activity;
            FileListModel.MultiselectMode multiselectMode = FileManagerActivity.getMultiselectMode();
            FileListModel.SortBy sortBy = this.owner.activity.getSortOrder();
            Uri uri = this.file.getUri();
            String name = this.file.getName();
            this.owner.activity.getFileSystemRegistry().getOperations(this.file.getUri());
            FileListSelection previewModel = new FileListSelection(multiselectMode, sortBy, uri, name);
            previewModel.setSelectedNames(this.file.getPermissions());
            // run executes on the timer's thread, so the view changes are posted to the UI thread.
            this.owner.activity.runOnUiThread(new PreviewDisplayRunnable(this, previewModel));
            return;
        }
        this.owner.activity.openFile(this.file);
    }
}
