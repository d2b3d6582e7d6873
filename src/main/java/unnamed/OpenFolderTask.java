/*
 * Shows a found folder. If a layout for the folder's URI already exists, that layout is only
 * refreshed when a refresh is pending. Otherwise a new folder view is added, labelled with the
 * formatted path and backed by the given adapter. generateId is called in both cases.
 */
package unnamed;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.mbrowser.MbFolderLayout;
import com.lormelio.mx.mbrowser.MbHomeActivity;

import java.io.File;

public final class OpenFolderTask implements Runnable {
    private MbFileListAdapter adapter;
    private MbHomeActivity activity;
    private File folder;
    private String folderPath;

    public OpenFolderTask(MbHomeActivity activity, File folder, String folderPath, MbFileListAdapter adapter) {
        this.activity = activity;
        this.folder = folder;
        this.folderPath = folderPath;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        MbFolderLayout folderLayout = MbHomeActivity.findFolderLayout(this.activity, new MxFile(this.folder).getUri());
        if (folderLayout != null) {
            folderLayout.refreshIfPending();
        } else {
            // The adapter passed in is used only on this branch, where no existing layout matched
            // the URI.
            MbHomeActivity.addFolderView(this.activity, MbHomeActivity.formatPathLabel(this.activity, this.folderPath), this.adapter);
        }
        MbHomeActivity.generateId(this.activity);
    }
}
