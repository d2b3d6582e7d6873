/*
 * As a Runnable it can be posted to run later, so the static keyboard call gets the activity's
 * search field at run time rather than at construction.
 */
package unnamed;

import com.lormelio.mx.tablet.TabletSearchHomeActivity;

// hands the search field back to the activity's keyboard handling
public final class ShowSearchKeyboardRunnable implements Runnable {
    private TabletSearchHomeActivity activity;

    public ShowSearchKeyboardRunnable(final TabletSearchHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TabletSearchHomeActivity.setKeyboardVisible(this.activity, TabletSearchHomeActivity.getSearchField(this.activity));
    }
}
