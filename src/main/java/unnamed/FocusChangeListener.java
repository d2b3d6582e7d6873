/*
 * Passes a view to the share activity's shared view-event handler when that view gains focus;
 * losing focus is ignored.
 */
package unnamed;

import android.view.View;

import com.lormelio.mx.ShareFilesActivity;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    
    private ShareFilesActivity activity;

    public FocusChangeListener(ShareFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if ( hasFocus ) {
            ShareFilesActivity.handleViewEvent( activity, v );
        }
    }
}
