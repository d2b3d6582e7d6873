package unnamed;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Watches the fragment back stack of the chart picker: once the user is back at the first page
 * (the stack is empty), the window title returns to the picker's title.
 */
public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    private final FragmentActivity activity;

    public BackStackListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            activity.setTitle(ResourceIds.string("chart_select_chart"));
        }
    }
}
