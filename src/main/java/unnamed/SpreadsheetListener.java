package unnamed;

/**
 * Told of the sheet model's events that the editor view follows: loading, data and cell changes,
 * range selection, active-cell moves, visible-height changes and file renames.
 */
public interface SpreadsheetListener {

  void onLoadStarted();

  void onLoadFinished();

  void onLoadCancelled();

  void onDataChanged();

  void onSheetUpdated();

  void onCellUpdated(int row, int column);

  void onRangeSelected(CellRange3 range);

  void onCellPositionChanged(int row, int column, int sheet);

  void onVisibleHeightChanged(int height);

  void onFileNameChanged(String fileName);
}
