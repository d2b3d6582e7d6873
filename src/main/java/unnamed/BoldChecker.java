/*
 * Sets the bold button's checked state to the captured flag when the panel's message queue runs
 * this posted runnable.
 */
package unnamed;

final class BoldChecker implements Runnable {
    private FontFormatView panel;
    private boolean checked;

    BoldChecker(FontFormatView panel, boolean checked) {
        this.panel = panel;
        this.checked = checked;
    }

    @Override
    public final void run() {
        this.panel.boldButton.setChecked(this.checked);
    }
}
