/*
 * Invalidates the highlight button when run, so it redraws after its color was cleared.
 */
package unnamed;

final class HighlightResetRunnable implements Runnable {

    private FontFormatView panel;

    HighlightResetRunnable(FontFormatView panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        this.panel.highlightButton.invalidate();
    }
}
