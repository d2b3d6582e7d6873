/*
 * On dismissal, clears the SearchManager's cancel listener, stops the search and finishes the
 * activity, the same steps as on cancel; only the cancel listener is cleared, not the dismiss
 * listener.
 */
package unnamed;

import android.app.SearchManager;

import com.lormelio.mx.tablet.TabletSearchHomeActivity;

// handles dismissal of the search
public final class SearchDismissListener implements SearchManager.OnDismissListener {
    private TabletSearchHomeActivity activity;
    private SearchManager searchManager;

    public SearchDismissListener(final TabletSearchHomeActivity activity, final SearchManager searchManager) {
        this.activity = activity;
        this.searchManager = searchManager;
    }

    @Override
    public final void onDismiss() {
        this.searchManager.setOnCancelListener(null);
        this.searchManager.stopSearch();
        this.activity.finish();
    }
}
