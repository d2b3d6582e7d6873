package unnamed;

/**
 * An action behind a tool menu entry (draw a line, an oval, a text box ...), run when the entry
 * is chosen.
 */
public interface MenuItemAction {
    void perform();
}
