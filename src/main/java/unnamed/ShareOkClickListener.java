/*
 * Handles a dialog button by sharing the activity's filtered files through the service given at
 * construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.engine.Service;
import com.lormelio.mx.remote.ShareServiceListActivity;

/** OK on the "some files cannot be shared" warning: shares the files that passed the filter. */
public final class ShareOkClickListener implements DialogInterface.OnClickListener {

    private final ShareServiceListActivity activity;
    private final Service service;
    private final FileSystemManager appStore;

    public ShareOkClickListener(ShareServiceListActivity activity, Service service, FileSystemManager appStore) {
        this.activity = activity;
        this.service = service;
        this.appStore = appStore;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When no file passed the filter, the click does nothing. Neither the dialog nor which
        // button was pressed affects what happens.
        if (!activity.filteredFiles.isEmpty()) {
            ShareServiceListActivity.shareFiles(activity, service, activity.filteredFiles);
        }
    }
}
