package unnamed;

/**
 * Told when a message dialog built by {@link DialogHolder} is closed with its button.
 */
public interface DialogCallback {

    void onCancel();
}
