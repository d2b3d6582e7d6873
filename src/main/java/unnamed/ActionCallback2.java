package unnamed;

/**
 * Base class for an action.
 */
public abstract class ActionCallback2
{

    /**
     * Implement this method to supply the action.
     */
    public abstract void perform();
}
