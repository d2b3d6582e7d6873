/*
 * On search cancellation, removes the cancel listener from the SearchManager, stops the search and
 * finishes the activity, in that order; no activity result is set.
 */
package unnamed;

import android.app.SearchManager;

import com.lormelio.mx.tablet.TabletSearchHomeActivity;

// handles cancellation of the search
public final class SearchCancelListener implements SearchManager.OnCancelListener {
    private TabletSearchHomeActivity activity;
    private SearchManager searchManager;

    public SearchCancelListener(final TabletSearchHomeActivity activity, final SearchManager searchManager) {
        this.activity = activity;
        this.searchManager = searchManager;
    }

    @Override
    public final void onCancel() {
        this.searchManager.setOnCancelListener(null);
        this.searchManager.stopSearch();
        this.activity.finish();
    }
}
