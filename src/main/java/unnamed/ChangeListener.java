package unnamed;

/**
 * Told when the thing it watches has changed.
 */
public interface ChangeListener {

    void onChanged();
}
