package unnamed;

/**
 * The Ctrl shortcut that toggles bold on the selected cells through the format panel.
 */
public final class BoldCallback implements Runnable {
    private final KeyShortcutDispatcher dispatcher;

    public BoldCallback(KeyShortcutDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        this.dispatcher.quicksheet.getFormatDialog().applyBold();
    }
}
