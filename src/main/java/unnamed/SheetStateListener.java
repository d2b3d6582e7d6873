package unnamed;

/**
 * Told when the sheet's in-cell editor starts editing, so the edited cell can be scrolled into
 * view.
 */
public interface SheetStateListener {

  void scrollToSelection();
}
