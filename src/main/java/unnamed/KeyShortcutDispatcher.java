package unnamed;

public class KeyShortcutDispatcher {
}
