package unnamed;

/**
 * Listener on replace events.
 */
public interface ReplaceListener {

    /**
     * On replace start.
     */
    void onReplaceStart();

    /**
     * On replace end.
     */
    void onReplaceEnd();
}
