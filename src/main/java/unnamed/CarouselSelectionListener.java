package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lormelio.mx.SearchResultsActivity;

/**
 * The item centred in the search results carousel decides which toolbar actions apply, so the
 * toolbar is updated whenever it changes.
 */
public final class CarouselSelectionListener implements AdapterView.OnItemSelectedListener {
    private final SearchResultsActivity activity;

    public CarouselSelectionListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        SearchResultsActivity.refreshMenuItems(this.activity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        SearchResultsActivity.refreshMenuItems(this.activity);
    }
}
