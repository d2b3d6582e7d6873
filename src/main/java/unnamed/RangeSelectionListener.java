/*
 * Callbacks for a selected cell range being changed, moved or resized.
 */
package unnamed;

public interface RangeSelectionListener {

  void onSelectionChanged(CellRange3 selection, int filterSheetIndex);

  void onRangeMoved(CellRange3 newSelection, CellRange3 oldSelection);

  void onRangeResized(CellRange3 oldSelection, int sheetIndex);
}
