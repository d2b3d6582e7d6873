/*
 * Makes the captured separator view visible when the posted runnable runs after the panel's views
 * have been inflated.
 */
package unnamed;

import android.view.View;

final class ShowSeparatorRunnable implements Runnable {
    private FontFormatView panel;
    private View separator;

    ShowSeparatorRunnable(FontFormatView panel, View view) {
        this.panel = panel;
        this.separator = view;
    }

    @Override
    public final void run() {
        this.separator.setVisibility(View.VISIBLE);
    }
}
