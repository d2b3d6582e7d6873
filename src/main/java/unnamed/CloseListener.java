package unnamed;

/**
 * Told when a bar or screen closes (or its activity is paused), so that its popups can be
 * dismissed.
 */
public interface CloseListener {

    void onClose();
}
