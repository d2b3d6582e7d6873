/*
 * Tracks a formula range pick as two ranges: startRange, fixed when a range is applied, and
 * endRange, the range the user has moved to, which getActiveRange hands to the renderer.
 * applyRange resets both and clears confirmed. onRangeSelected and setActiveRange move only
 * endRange, set confirmed and notify the listener, so isEditorOpen, and with it handle drawing,
 * turns on only after the first such update.
 */
package unnamed;

import android.content.Context;

/**
 * Instances of this class handle updating the formula range selection for the range reference
 * selection mode.
 * 
 */
public final class FormulaRangeSelection extends SelectionHandler implements TabSelectionListener {
  /**
   * Package-visible so DragPointRenderer can outline it.
   */
  CellRange3 startRange;

  private boolean confirmed;

  private CellRange3 endRange;
  public FormulaRangeListener listener;

  public FormulaRangeSelection(final SpreadsheetTouchController screen, final Context ctx) {
    super(screen, ctx);
  }

  @Override
  public final void applyRange(final CellRange3 range) {
    startRange = range;
    endRange = range;
    confirmed = false;
    super.applyRange(range);
  }

  private void notifyListener(final CellRange3 range) {
    if (listener != null) {
      listener.onRangeChanged(range);
    }
  }

  @Override
  public final boolean isEditorOpen() {
    return confirmed;
  }

  /**
   * Always false, so no touch counts as a hit on the selection area.
   */
  @Override
  public final boolean hitSelectionArea(final float px, final float py, final int scrollX, final int scrollY) {
    return false;
  }

  @Override
  public final void cancelSelection() {
    selectionType = null;
  }

  @Override
  public final CellRange3 getActiveRange() {
    return endRange;
  }

  @Override
  public final void onTabSelected(final int sheetIndex) {
    // Do nothing so far
  }

  @Override
  public final void initOverlay(final Context ctx) {
    overlayView = new DragPointRenderer(ctx);
    overlayView.setCursorState(this);
  }

  @Override
  public final void initHandles(final SpreadsheetTouchController screen) {
    handles = new DragPointLayout(screen);
  }

  @Override
  public final void onRangeSelected(final CellRange3 range) {
    // Calls super.applyRange, not this class's override, so startRange and confirmed are not
    // reset.
    super.applyRange(range);
    confirmed = true;
    final CellRange3 previousEnd = endRange;
    final CellRange3 previousStart = startRange;
    endRange = range;
    notifyListener(range);
  }

  @Override
  public final void setActiveRange(final CellRange3 range) {
    super.applyRange(range);
    confirmed = true;
    final CellRange3 previousEnd = endRange;
    final CellRange3 previousStart = startRange;
    endRange = range;
    notifyListener(range);
    // Unlike onRangeSelected, this also moves the drag handles to the new range.
    handles.updateLayout(range);
  }
}
