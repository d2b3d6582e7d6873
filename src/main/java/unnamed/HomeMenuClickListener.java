package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lormelio.mx.home_screen.HomeActivity;

/**
 * The home screen's second grid: Browse lists all documents, Search starts the search.
 */
public final class HomeMenuClickListener implements AdapterView.OnItemClickListener {
    /**
     * The app list index that shows documents of every type (HomeActivity.startAppList lists the
     * wildcard extensions for it, and the list screens label it as the file manager).
     */
    private static final int ALL_DOCUMENTS = 5;

    private final HomeActivity activity;

    public HomeMenuClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            if (this.activity.checkMemory()) {
                HomeActivity.launchAppList(this.activity, ALL_DOCUMENTS);
            }
        } else if (position == 1) {
            this.activity.onSearchRequested();
        }
    }
}
