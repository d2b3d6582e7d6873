package unnamed;

/**
 * Told when the document is closed.
 */
public interface DocumentOperationListener2 {

    void onClose();
}
