package unnamed;

import com.lormelio.mx.ShareFilesActivity;

/**
 * {@link CloseListener} of the share screen that does nothing on close.
 */
public final class ShareCallback implements CloseListener {
    
    private ShareFilesActivity activity;

    public ShareCallback(ShareFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClose() {
    }
}
