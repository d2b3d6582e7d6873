package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.lormelio.mx.home_screen.HomeActivity;

/**
 * The home screen's app grid (Word, Sheet, Slides, PDF): lists the documents of the tapped app,
 * unless memory is low.
 */
public final class HomeItemClickListener implements AdapterView.OnItemClickListener {
    /** App list index (0 Word, 1 Slides, 2 Sheet, 3 PDF) of each grid position. */
    private static final int[] APP_INDEX_OF_POSITION = { 0, 2, 1, 3 };

    private final HomeActivity activity;

    public HomeItemClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0 && position < APP_INDEX_OF_POSITION.length && this.activity.checkMemory()) {
            HomeActivity.launchAppList(this.activity, APP_INDEX_OF_POSITION[position]);
        }
    }
}
