package unnamed;

/**
 * The Ctrl shortcut that toggles italic on the selected cells through the format panel.
 */
public final class ItalicCallback implements Runnable {
    private final KeyShortcutDispatcher dispatcher;

    public ItalicCallback(KeyShortcutDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        this.dispatcher.quicksheet.getFormatDialog().applyItalic();
    }
}
