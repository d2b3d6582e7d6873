package unnamed;

import android.view.View;

import com.lormelio.mx.tablet.FileBrowserListActivity;

/**
 * The Copy button of the tablet's folder picker: returns the folder on screen with result code
 * 8, upon which the file manager copies the files there.
 */
public final class CopyHereClickListener implements View.OnClickListener {
    private final FileBrowserListActivity activity;

    public CopyHereClickListener(FileBrowserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FileBrowserListActivity.finishWithResult(this.activity, 8);
    }
}
