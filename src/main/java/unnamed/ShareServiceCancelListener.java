/*
 * Cancelling the warning dialog only empties the activity's filteredFiles list, in place, so any
 * other holder of that list sees it empty too; the service and file-system manager given to the
 * constructor are stored, and onCancel does not read them.
 */
package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.engine.Service;
import com.lormelio.mx.remote.ShareServiceListActivity;

/** Backing out of the "some files cannot be shared" warning drops the filtered selection. */
public final class ShareServiceCancelListener implements DialogInterface.OnCancelListener {

    private final ShareServiceListActivity activity;
    private final Service service;
    private final FileSystemManager appStore;

    public ShareServiceCancelListener(ShareServiceListActivity activity, Service service, FileSystemManager appStore) {
        this.activity = activity;
        this.service = service;
        this.appStore = appStore;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.filteredFiles.clear();
    }
}
