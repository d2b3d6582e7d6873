/*
 * Performs a click on the panel's underline button when run, so its click listener fires as it
 * would for a tap.
 */
package unnamed;

final class UnderlineClickRunnable implements Runnable {

    private FontFormatView panel;

    UnderlineClickRunnable(FontFormatView panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        this.panel.underlineButton.performClick();
    }
}
