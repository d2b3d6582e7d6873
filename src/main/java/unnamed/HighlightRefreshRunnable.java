/*
 * Invalidates the highlight button when run, so it redraws with the color set just before posting.
 */
package unnamed;

final class HighlightRefreshRunnable implements Runnable {
    private FontFormatView panel;

    HighlightRefreshRunnable(FontFormatView panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        this.panel.highlightButton.invalidate();
    }
}
