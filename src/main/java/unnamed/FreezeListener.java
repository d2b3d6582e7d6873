package unnamed;

/**
 * Told when the user starts, moves and ends a selection gesture on the sheet, so frozen panes can
 * follow it.
 */
public interface FreezeListener {

  void onSelectionStart();

  void onSelectionChanged(int sheetIndex, int type);

  void onSelectionEnd();
}
