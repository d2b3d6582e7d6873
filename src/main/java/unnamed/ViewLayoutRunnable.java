package unnamed;

import android.view.View;

/**
 * Asks a view for a new layout pass when it runs (posted with a delay so that pending changes
 * have settled).
 */
public class ViewLayoutRunnable implements Runnable {

    private final View view;

    public ViewLayoutRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.requestLayout();
    }
}
