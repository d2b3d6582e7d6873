/*
 * The result code is set before finish, so it reaches the activity that started this one for a
 * result.
 */
package unnamed;

import android.view.View;

import com.lormelio.mx.tablet.TabletSearchHomeActivity;

// closes the search screen with result code 2
public final class SearchCloseClickListener implements View.OnClickListener {
    private TabletSearchHomeActivity activity;

    public SearchCloseClickListener(final TabletSearchHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.setResult(2);
        this.activity.finish();
    }
}
