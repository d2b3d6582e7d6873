package unnamed;

/**
 * Callback notified when the panel of <code>SearchPanelRegistry</code> is cleared.
 */
public interface PanelCallback {

    /**
     * Reset.
     */
    void onReset();

}
