package unnamed;

/**
 * The Ctrl shortcut that toggles underline on the selected cells through the format panel.
 */
public final class UnderlineCallback implements Runnable {
    private final KeyShortcutDispatcher dispatcher;

    public UnderlineCallback(KeyShortcutDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        this.dispatcher.quicksheet.getFormatDialog().applyUnderline();
    }
}
