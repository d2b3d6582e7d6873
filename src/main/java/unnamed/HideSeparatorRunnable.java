/*
 * Sets the captured separator view to GONE when run, so it is hidden and takes no space in the
 * layout.
 */
package unnamed;

import android.view.View;

final class HideSeparatorRunnable implements Runnable {
    private FontFormatView panel;
    private View separator;

    HideSeparatorRunnable(FontFormatView panel, View separator) {
        this.panel = panel;
        this.separator = separator;
    }

    @Override
    public final void run() {
        this.separator.setVisibility(View.GONE);
    }
}
