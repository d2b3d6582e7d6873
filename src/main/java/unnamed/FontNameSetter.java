/*
 * Writes the captured font name onto the panel's font name button when the posted runnable runs.
 */
package unnamed;

final class FontNameSetter implements Runnable {
    private FontFormatView panel;
    private String fontName;

    FontNameSetter(FontFormatView panel, String fontName) {
        this.panel = panel;
        this.fontName = fontName;
    }

    @Override
    public final void run() {
        this.panel.fontNameButton.setText(this.fontName);
    }
}
