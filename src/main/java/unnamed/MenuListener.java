package unnamed;

/**
 * Receives the action name of the button chosen on a popup toolbar (PopupToolbarView).
 */
public interface MenuListener {
    void onMenuItemSelected(String action);
}
