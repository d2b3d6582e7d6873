package unnamed;

import android.content.DialogInterface;

import com.lormelio.mx.tablet.FileBrowserListActivity;

/**
 * Closes the tablet's folder picker when its loading progress is cancelled or its error message
 * goes away.
 */
public final class BrowserCloseListener implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    private final FileBrowserListActivity activity;

    public BrowserCloseListener(FileBrowserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
