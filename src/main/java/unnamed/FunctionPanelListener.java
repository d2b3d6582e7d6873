package unnamed;

/**
 * Listener for events relative to function panel
 * 
 */
public interface FunctionPanelListener {

    /**
     * Function panel has been shown
     */
    void onPanelShown();

    /**
     * Function panel has been hidden.
     */
    void onPanelHidden();
}
