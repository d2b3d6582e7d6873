/*
 * Sets the font size button's text to the captured string when the posted runnable runs on the
 * panel's queue.
 */
package unnamed;

final class FontSizeTextRunnable implements Runnable {
    private FontFormatView panel;
    private String text;

    FontSizeTextRunnable(FontFormatView panel, String text) {
        this.panel = panel;
        this.text = text;
    }

    @Override
    public final void run() {
        this.panel.fontSizeButton.setText(this.text);
    }
}
