/*
 * Sets the italic button's checked state to the captured flag when the panel's message queue runs
 * this posted runnable.
 */
package unnamed;

final class ItalicChecker implements Runnable {
    private FontFormatView panel;
    private boolean checked;

    ItalicChecker(FontFormatView panel, boolean checked) {
        this.panel = panel;
        this.checked = checked;
    }

    @Override
    public final void run() {
        this.panel.italicButton.setChecked(this.checked);
    }
}
