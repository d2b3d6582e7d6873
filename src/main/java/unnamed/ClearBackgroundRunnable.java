/*
 * Deferred step that sets the given sheet grid view's background to -1, which as an ARGB int is
 * opaque white.
 */
package unnamed;

import com.qo.android.quicksheet.QSSheetGridView;

public final class ClearBackgroundRunnable implements Runnable {
    private QSSheetGridView view;

    public ClearBackgroundRunnable(QSSheetGridView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setBackgroundColor(-1);
    }
}
