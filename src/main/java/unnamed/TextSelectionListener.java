package unnamed;

/**
 * Notified when a text selection changes or is cleared, with its position and anchor.
 */
public interface TextSelectionListener {

    public abstract void onSelectionChanged(int pos, int anchor);

    public abstract void onSelectionCleared(int pos, int anchor);

}
