/*
 * Runnable that, for a special folder only, adds the search panel to the scroll view and clears
 * the busy state.
 */
package unnamed;

import com.lormelio.mx.tablet.FileManagerActivity;

public final class StopLoadingRunnable implements Runnable {
    private FileManagerActivity activity;

    public StopLoadingRunnable(FileManagerActivity parentActivity) {
        activity = parentActivity;
    }

    @Override
    public final void run() {
        // For other folders the busy state is left as it is.
        if (activity.isSpecialFolder()) {
            FileManagerActivity.getScrollView(activity).addSearchPanel();
            activity.setBusyState(false);
        }
    }
}
