package unnamed;

import android.view.View;

import com.lormelio.mx.tablet.FileBrowserListActivity;

/**
 * The Move button of the tablet's folder picker: returns the folder on screen with result code
 * 9, upon which the file manager moves the files there.
 */
public final class MoveHereClickListener implements View.OnClickListener {
    private final FileBrowserListActivity activity;

    public MoveHereClickListener(FileBrowserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FileBrowserListActivity.finishWithResult(this.activity, 9);
    }
}
