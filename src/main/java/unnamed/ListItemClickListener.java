/*
 * Handles a tap in the search results list. It fetches the adapter's item at the tapped position
 * and, when that item is an MxFile, hands it to SearchResultItemOpener together with the activity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lormelio.mx.SearchResultsActivity;
import com.lormelio.mx.engine.MxFile;

/**
 * Taps in the search results list open the tapped result.
 */
public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    private final SearchResultsActivity activity;

    public ListItemClickListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object item = adapterView.getAdapter().getItem(position);
        // Items of any other type, and null, are ignored.
        if (item instanceof MxFile) {
            SearchResultItemOpener.open(this.activity, (MxFile) item);
        }
    }
}
