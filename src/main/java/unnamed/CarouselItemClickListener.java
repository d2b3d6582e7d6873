/*
 * Opens the carousel's tapped entry, looked up in the activity's file list model.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lormelio.mx.SearchResultsActivity;

/**
 * Taps in the search results carousel open the tapped result.
 */
public final class CarouselItemClickListener implements AdapterView.OnItemClickListener {
    private final SearchResultsActivity activity;

    public CarouselItemClickListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter position is used directly as the index into the model's files; the tapped
        // view and row id are ignored.
        SearchResultItemOpener.open(this.activity,
                SearchResultsActivity.getFileListModel(this.activity).getFileAt(position));
    }
}
