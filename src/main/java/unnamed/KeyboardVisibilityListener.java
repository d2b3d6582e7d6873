package unnamed;

/**
 * Told when the soft keyboard appears or disappears, with the change in its height.
 */
public interface KeyboardVisibilityListener {

    void onKeyboardVisibilityChanged(boolean visible, int keyboardHeight);
}
