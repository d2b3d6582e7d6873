/*
 * Describes the visible strip of frozen rows or columns for the freeze pane. Each builder looks up
 * the offset where the frozen block ends and uses the matching scroll method to keep that edge
 * inside the view. It then reads the scroll position and viewport size from the touch controller
 * and maps them to cell indices. The result joins the frozen cell range, a rectangle the size of
 * the visible strip, and the scroll origin.
 */
package unnamed;

import android.graphics.Rect;

public final class FreezePaneCalculator
{
  private final SheetEditorController host;
  public final SpreadsheetController positionMapper;

  public FreezePaneCalculator(SheetEditorController host, SpreadsheetController positionMapper)
  {
    this.host = host;
    this.positionMapper = positionMapper;
  }

  // Scrolls up so that the offset stays at least 100 below the top of the view.
  public final int scrollVertically(int offset)
  {
    int i = offset - this.host.getTouchController().getFirstVisibleRow();
    if (i < 100) {
      this.host.getTouchController().scrollBy(0, -(100 - i));
    }
    return this.host.getTouchController().getFirstVisibleRow();
  }

  /**
   * The range runs from the row at the top of the view to row frozenRows - 1, across the columns
   * seen from the viewport's left edge to its right edge.
   */
  public final FreezePaneState buildVerticalFrame(int sheetIndex, int frozenRows)
  {
    int offset = this.positionMapper.getRowOffsetIfCached(frozenRows);
    int j = scrollVertically(offset);
    int k = this.host.getTouchController().getFirstVisibleColumn();
    int l = this.host.getTouchController().getViewportWidth();
    int i1 = this.positionMapper.findRowAtOffset(j);
    int i2 = this.positionMapper.findColumnAtOffset(k);
    int i3 = this.positionMapper.findColumnAtOffset(k + l);

    // If the frozen rows end at 300 and the view starts at 250, it scrolls back 50 (if scrollBy
    // moves the full amount), so the strip is 100 tall and viewport-wide.
    Rect bounds = new Rect(0, 0, l, offset - j);
    CellRange3 range = new CellRange3(i1, i2, frozenRows - 1, i3, sheetIndex);

    return new HorizontalFreezePane(range, bounds, k, j);
  }

  // Scrolls left so that the offset stays at least 100 right of the view's left edge.
  public final int scrollHorizontally(int offset)
  {
    int i = offset - this.host.getTouchController().getFirstVisibleColumn();
    if (i < 100) {
      this.host.getTouchController().scrollBy(-(100 - i), 0);
    }
    return this.host.getTouchController().getFirstVisibleColumn();
  }

  public final FreezePaneState buildHorizontalFrame(int sheetIndex, int frozenColumns)
  {
    int offset = this.positionMapper.getColumnOffsetIfCached(frozenColumns);
    int i = scrollHorizontally(offset);
    int j = this.host.getTouchController().getFirstVisibleRow();
    int k = this.host.getTouchController().getViewportHeight();
    int l = this.positionMapper.findRowAtOffset(j);
    int i1 = this.positionMapper.findRowAtOffset(j + k);
    int i2 = this.positionMapper.findColumnAtOffset(i);

    Rect bounds = new Rect(0, 0, offset - i, k);
    // Columns mirror the row case: rows from the view's top to its bottom, columns from the first
    // visible one to frozenColumns - 1.
    CellRange3 range = new CellRange3(l, i2, i1, frozenColumns - 1, sheetIndex);

    return new VerticalFreezePane(range, bounds, i, j);
  }
}
