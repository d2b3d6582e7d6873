/*
 * Sets the captured label's text to the string resource named font_color_short; it is posted, so
 * it runs after the layout has been inflated.
 */
package unnamed;

import android.widget.TextView;

final class FontColorLabelRunnable implements Runnable {
    private FontFormatView panel;
    private TextView label;

    FontColorLabelRunnable(FontFormatView panel, TextView label) {
        this.panel = panel;
        this.label = label;
    }

    @Override
    public final void run() {
        this.label.setText(ResourceIds.getString("font_color_short"));
    }
}
