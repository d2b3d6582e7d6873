/*
 * Sets the highlight button's color from the captured components when run; Color.rgb packs them as
 * opaque, so 255, 0, 0 gives 0xFFFF0000.
 */
package unnamed;

import android.graphics.Color;

final class HighlightColorRunnable implements Runnable {
    private FontFormatView panel;
    private int red;
    private int green;
    private int blue;

    HighlightColorRunnable(FontFormatView panel, int red, int green, int blue) {
        this.panel = panel;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public final void run() {
        this.panel.highlightButton.setColor(Color.rgb(this.red, this.green, this.blue));
    }
}
