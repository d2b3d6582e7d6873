package unnamed;

/**
 * Told of the sheet changes a pane drawn over the grid must follow: data and cell changes, sheet
 * switches, the document's life cycle, layout changes and redraw requests.
 */
public interface PaneListener {

  void onDataChanged(int sheetIndex, int dataType);

  void onCellsChanged(int sheetIndex, int value);

  void onSheetChanged(int oldIndex, int newIndex);

  void onReset();

  void onSave();

  void onClose();

  void onDetach();

  void onDeactivate();

  void onLayoutChanged(int scrollX, int scrollY);

  void redrawPane();
}
