/*
 * Sends every click on the attached view to the share activity's shared view-event handler, the
 * same one FocusChangeListener uses when a view gains focus.
 */
package unnamed;

import android.view.View;

import com.lormelio.mx.ShareFilesActivity;

public final class ShareClickListener implements View.OnClickListener {
    
    private ShareFilesActivity activity;

    public ShareClickListener(ShareFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ShareFilesActivity.handleViewEvent( activity, v );
    }
}
