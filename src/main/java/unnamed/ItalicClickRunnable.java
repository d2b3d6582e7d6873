/*
 * Performs a click on the panel's italic button when run, so its click listener fires as it would
 * for a tap.
 */
package unnamed;

final class ItalicClickRunnable implements Runnable {

    private FontFormatView panel;

    ItalicClickRunnable(FontFormatView panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        this.panel.italicButton.performClick();
    }
}
