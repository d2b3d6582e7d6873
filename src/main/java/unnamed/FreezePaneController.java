/*
 * Keeps the frozen row and column panes in step with the sheet. updatePane reads the active
 * sheet's freeze position, builds a FreezePane model (a corner, column and row section under one
 * root when both are frozen, otherwise a single frame) and rebuilds paneLayout from it; clearPane
 * drops it. Selection, range, value and refresh callbacks post work onto paneLayout's queue, the
 * range and value ones only while the layout is shown, while scroll callbacks lay the panes out
 * again at once. The row and column lookups answer from the model when it covers a point and fall
 * back to the touch controller otherwise.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

import com.qo.android.quicksheet.freezepane.model.FreezePane;
import com.qo.android.quicksheet.freezepane.ui.FreezePaneLayout;

public final class FreezePaneController implements SelectionListener3, RangeListener, RangeChangeListener, RefreshListener, ViewportListener, ValueListener, Refreshable3,
    FreezeListener, PaneListener {
  public final SpreadsheetController sheet;
  public final FreezePaneLayout paneLayout;
  /**
   * Null until updatePane builds a pane and again after clearPane; the lookups and size getters
   * check for null first.
   */
  public FreezePane freezePane;
  public final SheetEditorController host;
  private FreezePaneCalculator paneCalculator;

  private FreezePaneComponents paneHelper;

  /**
   * Read by updatePane, which does nothing while it is true; volatile so a write from any thread
   * is seen.
   */
  public volatile boolean updating;

  public FreezePaneController(final FreezePaneLayout paneLayout, final SpreadsheetController sheet, final SheetEditorController host) {
    this.paneLayout = paneLayout;
    this.sheet = sheet;
    this.host = host;
    paneCalculator = new FreezePaneCalculator(host, sheet);
    paneHelper = new FreezePaneComponents(host.getQuicksheet(), paneLayout, host);
    this.paneLayout.setController(this);
    // Registering last means the viewport listeners only reach a controller whose fields are all set.
    this.host.getTouchController().addScrollListener(this);
  }

  @Override
  public final void onSelectionStart() {}

  @Override
  public final void onSelectionChanged(final int sheetIndex, final int type) {}

  @Override
  public final void onSelectionEnd() {
    // The refresh is posted rather than run in this callback, and it is posted even while the
    // layout is hidden.
    refreshPaneAsync();
  }

  @Override
  public final void onRangeStart(final int sheetIndex, final int start, final int end) {
    if (!paneLayout.isShown()) {
      return;
    }

    // Posted rather than run here, so the pane refresh happens after this callback returns.
    paneLayout.post(new RefreshPaneOnRangeStartRunnable(this));
  }

  @Override
  public final void onDataChanged(final int sheetIndex, final int dataType) {}

  @Override
  public final void onCellsChanged(final int sheetIndex, final int value) {}

  @Override
  public final void onRangeEnd(final int sheetIndex, final int start, final int end) {
    if (paneLayout.isShown()) {
      paneLayout.post(new RefreshPaneRunnable(this));
    }
  }

  @Override
  public final void onRangeChanged(final int sheetIndex, final int start, final int end) {
    if (!paneLayout.isShown()) {
      return;
    }

    paneLayout.post(new ScrollToTopRunnable(this));
  }

  @Override
  public final void onRangeCleared(final int sheetIndex, final int start, final int end) {
    if (!paneLayout.isShown()) {
      return;
    }

    paneLayout.post(new ScrollToBottomRunnable(this));
  }

  @Override
  public final void onValueChanged(final int selectedIndex) {
    if (!paneLayout.isShown()) {
      return;
    }

    refreshPaneAsync();
  }

  @Override
  public final void onSheetChanged(final int oldIndex, final int newIndex) {}

  @Override
  public final void onScrollChanged(final int newScrollX, final int newScrollY) {
    // The panes follow the grid's scroll.
    onLayoutChanged(newScrollX, newScrollY);
  }

  @Override
  public final void onLayoutChanged() {
    // A finished scroll gesture: the panes are drawn again at their final place.
    redrawPane();
  }

  @Override
  public final void onRefreshStart() {}

  @Override
  public final void onRefreshEnd() {}

  @Override
  public final void refresh() {
    refreshPaneAsync();
  }

  @Override
  public final void onReset() {}

  @Override
  public final void onSave() {}

  @Override
  public final void onClose() {}

  @Override
  public final void onDetach() {}

  @Override
  public final void onDeactivate() {}

  //////////////////////////////////////////////////////////////////////////////////////////////////
  // Freeze and unfreeze panes
  //////////////////////////////////////////////////////////////////////////////////////////////////

  public final int getRowPosition(final int currentPosition) {
    // A result of -1 means the pane has no mapping for this position, so the vertical scroll offset is
    // used instead.
    if (freezePane != null) {
      // A pane offset of -1 means no mapping; any other value, including 0, is returned.
      final int pos = freezePane.getRowOffset(currentPosition);
      if (pos != -1) {
        return pos;
      }
    }
    return host.getTouchController().getScrollY();
  }

  public final int getRowAtPoint(final Point point) {
    // The model answers only when it exists, the layout is shown and the point lies in a visible
    // pane cell; otherwise the grid's first visible row is used.
    if (freezePane != null && paneLayout.isShown() && freezePane.isVisibleCell(point.x, point.y)) {
      return freezePane.getRowAtPoint(point);
    }
    return host.getTouchController().getFirstVisibleRow();
  }

  public final int getRowAtCell(final PixelPoint cellPoint) {
    // Same as getRowAtPoint, but the test is isFrozenCell on the cell point.
    if (freezePane != null && paneLayout.isShown() && freezePane.isFrozenCell(cellPoint.x, cellPoint.y)) {
      return freezePane.getRowAtPixel(cellPoint);
    }
    return host.getTouchController().getFirstVisibleRow();
  }

  /**
   * Column form of getRowPosition, falling back to the horizontal scroll.
   */
  public final int getColumnPosition(final int currentPosition) {
    if (freezePane != null) {
      final int pos = freezePane.getColumnOffset(currentPosition);
      if (pos != -1) {
        return pos;
      }
    }
    return host.getTouchController().getScrollX();
  }

  public final int getColumnAtPoint(final Point point) {
    if (freezePane != null && paneLayout.isShown() && freezePane.isVisibleCell(point.x, point.y)) {
      return freezePane.getColumnAtPoint(point);
    }
    return host.getTouchController().getFirstVisibleColumn();
  }

  public final int getColumnAtCell(final PixelPoint cellpoint) {
    if (freezePane != null && paneLayout.isShown() && freezePane.isFrozenCell(cellpoint.x, cellpoint.y)) {
      return freezePane.getColumnAtPixel(cellpoint);
    }
    return host.getTouchController().getFirstVisibleColumn();
  }

  public final void applyFreezeLocation(final FreezePane.Location loc, final int scrollX, final int scrollY) {
    // 11 stays the mode for any location not listed in the switch.
    int freezeLocation = 11;

    switch (loc) {
      case CORNER_FREEZE_PANE:
        freezeLocation = 7;
        break;
      case ROW_FREEZE_PANE:
        freezeLocation = 3;
        break;
      case COLUMN_FREEZE_PANE:
        freezeLocation = 5;
        break;
      default:
        break;
    }

    // freezePane must be non-null here, as updatePane leaves it.
    freezePane.setFreezeMode(freezeLocation);
    // Lays the panes out again at the given scroll, then redraws them.
    onLayoutChanged(scrollX, scrollY);

    redrawPane();
  }

  public final boolean isFrozenAt(int newCol, int newRow) {
    return freezePane != null ? freezePane.isFrozenCell(newCol, newRow) : false;
  }

  public final void applyLayout(final int orientation) {
    paneLayout.setOrientation(orientation);
  }

  @Override
  public final void onLayoutChanged(final int scrollX, final int scrollY) {
    if (paneLayout.isShown()) {
      // The viewport takes the grid's current size before the panes are reset and laid out at the
      // given scroll; invalidate then schedules a redraw.
      paneLayout.setViewportSize(host.getGridWidth(), host.getGridHeight());
      paneLayout.resetPanes();

      // A new FreezePaneHost wrapping this controller is handed to each layout pass.
      final FreezePaneHost paneHost = new FreezePaneHost(this);
      paneLayout.layoutPanes(scrollX, scrollY, paneHost);

      paneLayout.invalidate();
    }
  }

  @Override
  public final void redrawPane() {
    if (paneLayout.isShown()) {
      // Unlike onLayoutChanged, this redraws the panes in place without resizing or laying them
      // out again.
      paneLayout.refreshPanes();
      paneLayout.invalidate();
    }
  }

  /** Moves the frozen panes down by the height of a panel shown over the top of the grid. */
  public final void setTopOffset(final int offset) {
    paneLayout.setTranslationY(offset);
  }

  public final int getPaneWidth() {
    // With no pane, sizes and counts read as 0.
    return freezePane != null ? freezePane.getFrozenWidth() : 0;
  }

  public final int getPaneHeight() {
    return freezePane != null ? freezePane.getFrozenHeight() : 0;
  }

  public final int getFrozenColumnCount() {
    return freezePane != null ? freezePane.getFrozenColumn() : 0;
  }

  public final int getFrozenRowCount() {
    return freezePane != null ? freezePane.getFrozenRow() : 0;
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////
  // Update freeze and unfreeze panes
  //////////////////////////////////////////////////////////////////////////////////////////////////

  public final void updatePane() {
    // Skipped with no sheet, no workbook loaded, or while updating is set.
    if (sheet != null && sheet.getWorkbook() != null && !updating) {
      final CellPosition3 point = sheet.getFreezePosition(sheet.getActiveSheetIndex());

      // A null position, or one at row 0 and column 0, means nothing is frozen; freezePane is then
      // left as it was.
      if (point != null && (point.row != 0 || point.column != 0)) {
        final FreezePaneCalculator calculator = paneCalculator;
        FreezePane pane;
        if (point.row != 0 && point.column != 0) {
          // Both rows and columns are frozen: build the corner, column and row sections.
          final int sheetIndex = point.sheetIndex;
          final int rows = point.row;
          final int columns = point.column;
          // right and bottom are the touch controller's offsets of column index columns and row
          // index rows, the first ones past the frozen area.
          final int right = host.getTouchController().getColumnOffset(columns);
          final int bottom = host.getTouchController().getRowOffset(rows);
          final int left = calculator.scrollHorizontally(right);
          final int top = calculator.scrollVertically(bottom);
          final int firstRow = host.getTouchController().findRowAt(top);
          final int firstColumn = host.getTouchController().findColumnAt(left);
          final Rect bounds = new Rect(0, 0, right - left, bottom - top);
          // The range runs from the row and column found at top and left to rows - 1 and columns -
          // 1; a freeze at row 2, column 3 ends the corner at row 1, column 2.
          final CellRange3 range = new CellRange3(firstRow, firstColumn, rows - 1, columns - 1, sheetIndex);
          final FreezePaneState corner = new CornerFreezePane(range, bounds, left, top);
          final FreezePaneState columnPane = calculator.buildHorizontalFrame(sheetIndex, columns);
          final FreezePaneState rowPane = calculator.buildVerticalFrame(sheetIndex, rows);
          // The unfrozen area starts one past the corner's last column (its model bottom) and last
          // row (its model right). All three sections share this one instance, so they agree on it.
          final FreezePaneBounds freezeBounds = new FreezePaneBounds(corner.getModelBottom() + 1, corner.getModelRight() + 1,
              corner.getFrozenWidth(), corner.getFrozenHeight(), corner.getFrozenRow(), corner.getFrozenColumn());
          corner.setGroup(freezeBounds);
          columnPane.setGroup(freezeBounds);
          rowPane.setGroup(freezeBounds);
          // The root holds the row, column and corner sections, added in that order.
          final FreezePaneRoot composite = new FreezePaneRoot();
          pane = composite;
          composite.addItem(rowPane);
          composite.addItem(columnPane);
          composite.addItem(corner);
        } else {
          // Both counts nonzero is handled above, so one count here is 0: frozen columns only give
          // a horizontal frame, frozen rows only a vertical one.
          pane = point.row == 0 ? calculator.buildHorizontalFrame(point.sheetIndex, point.column)
              : point.column == 0 ? calculator.buildVerticalFrame(point.sheetIndex, point.row) : null;
        }
        freezePane = pane;
        // The layout is emptied and resized to the grid before the new pane receives the helper;
        // paneLayout then rebuilds its panes from it and is redrawn.
        if (paneHelper != null) {
          final FreezePaneComponents helper = paneHelper;
          final FreezePane current = freezePane;
          helper.layout.removeAllViews();
          helper.layout.setViewportSize(helper.host.getGridWidth(), helper.host.getGridHeight());
          current.setComponents(helper);
        }
        if (paneLayout != null) {
          paneLayout.rebuildPanes();
          paneLayout.invalidate();
        }
      }
    }
  }

  public final void clearPane() {
    // After clearing, the getters return 0 and the lookups fall back to the touch controller.
    paneLayout.clear();
    freezePane = null;
  }

  public final void refreshPaneAsync() {
    // The pane's selection listener, or null when there is no pane, goes to the posted runnable.
    final SelectionListener5 listener = freezePane != null ? freezePane.getSelectionListener() : null;
    paneLayout.post(new ScrollAndRedrawRunnable(this, listener));
  }

  @Override
  public final void clearSelection() {
    // The log line is written as soon as the work is posted, before the runnable runs.
    paneLayout.post(new UpdatePaneRunnable(this));
    AppLog.logVerbose("TESTPOINT: freeze is finished");
  }

  @Override
  public final void setSelectedIndex(final int sheetIndex) {
    // Only a change matching the active sheet clears the panes; the log line is written either
    // way.
    if (sheet.getActiveSheetIndex() == sheetIndex) {
      paneLayout.post(new ClearPaneRunnable(this));
    }
    AppLog.logVerbose("TESTPOINT: unfreeze is finished");
  }
}
