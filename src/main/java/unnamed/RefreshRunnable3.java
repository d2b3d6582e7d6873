package unnamed;

/**
 * Posted by notifyPanelChanged. Skipped while no panel listener is attached.
 */
final class RefreshRunnable3 implements Runnable {
    private FontFormatView panel;

    RefreshRunnable3(FontFormatView panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        if (this.panel.panelListener != null) {
            this.panel.pushActiveColor();
        }
    }
}
