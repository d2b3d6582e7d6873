/*
 * When run with a true flag and a panel listener present, switches that listener back to swatch
 * mode and clears its color selection; a false flag does nothing.
 */
package unnamed;

final class FontStateRunnable implements Runnable {
    private FontFormatView panel;
    private boolean checked;

    FontStateRunnable(FontFormatView panel, boolean checked) {
        this.panel = panel;
        this.checked = checked;
    }

    @Override
    public final void run() {
        if (this.panel.panelListener != null && this.checked) {
            this.panel.panelListener.setColorMode(ColorMode.SWATCHES);
            this.panel.panelListener.clearColorSelection();
        }
    }
}
