package unnamed;

/**
 * Told when the user clears the borders of the selection in the borders panel.
 */
public interface BorderClearListener {

  void clearBorders();
}
