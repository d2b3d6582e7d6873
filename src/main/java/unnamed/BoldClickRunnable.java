/*
 * Performs a click on the panel's bold button when run, so its click listener fires as it would
 * for a tap.
 */
package unnamed;

final class BoldClickRunnable implements Runnable {

    private FontFormatView panel;

    BoldClickRunnable(FontFormatView panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        this.panel.boldButton.performClick();
    }
}
