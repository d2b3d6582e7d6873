/*
 * Pushes the active color button's color to the panel listener when run, and skips the push when
 * no panel listener is attached.
 */
package unnamed;

final class PushActiveColorRunnable implements Runnable {
    private FontFormatView panel;

    PushActiveColorRunnable(FontFormatView panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        if (this.panel.panelListener != null) {
            this.panel.pushActiveColor();
        }
    }
}
