package unnamed;

/**
 * Listen touch event inside function panel
 * 
 */
public interface TouchInsideListener {

    /**
     * Called with whether the touch was inside the panel.
     * 
     * @param touchInside
     *            true if the touch was inside
     */
    void onTouchInside(boolean touchInside);
}
