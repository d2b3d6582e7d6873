/*
 * Makes the captured no-fill layout visible when the posted runnable runs after the panel's views
 * have been inflated.
 */
package unnamed;

import android.view.View;

final class ShowNoFillLayoutRunnable implements Runnable {
    private FontFormatView panel;
    private View layout;

    ShowNoFillLayoutRunnable(FontFormatView panel, View layout) {
        this.panel = panel;
        this.layout = layout;
    }

    @Override
    public final void run() {
        this.layout.setVisibility(View.VISIBLE);
    }
}
