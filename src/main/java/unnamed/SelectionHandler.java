/*
 * Drives touch editing of the sheet's cell selection: it hit-tests points against the handles of a
 * DragPointLayout, maps cell ranges to rectangles, and grows or shrinks the selection while a
 * handle is dragged. The selection lives in the sheet model behind the touch controller;
 * getActiveRange reads it and setActiveRange writes it. selectionType holds the handle in use. The
 * autofill methods call into that handle, and cancelSelection compares the selection with
 * originalRange and then clears selectionType.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;

import com.qo.android.quicksheet.QSInlineView;

import java.util.ArrayList;
import java.util.List;

public class SelectionHandler implements Detachable, Releasable {
  public int anchorType;
  public long lastUpdateTime;
  public Bounds viewport;
  /**
   * Handle in use, or null; autoFillForward and autoFillBackward call it, so it must be set before
   * either runs.
   */
  public DragPoint selectionType;
  /**
   * Added to the sheet model as a view listener in initHandles; the hit tests read its handle
   * bounds.
   */
  public DragPointLayout handles;
  public SelectionRenderer overlayView;
  /**
   * Must be non-null when cancelSelection runs, which compares against it and may restore it.
   */
  public CellRange3 originalRange;
  public int pendingCount;
  public List<FreezePaneController> views = new ArrayList();
  /**
   * While false, canHandleTouch returns true.
   */
  private volatile boolean enabled = true;
  public SpreadsheetTouchController sheetView;
  /** Editor the selection belongs to. */
  public SheetEditorController controller;

  /**
   * Handles are built and registered with the sheet model before the overlay, which receives this
   * handler.
   */
  public SelectionHandler(SpreadsheetTouchController controller, Context context)
  {
    this.sheetView = controller;
    this.controller = controller.sheetHost;
    initHandles(controller);
    initOverlay(context);
  }

  /**
   * Moves the start (direction below zero) or the end (direction above zero) of the
   * coords pair to the position, clamped to [0, limit], unless that would invert the pair.
   */
  public static void clampRange(int direction, int[] coords, int limit, int position)
  {
    // Position is clamped first: -3 becomes 0, and 12 with limit 9 becomes 9.
    if (position < 0)
      position = 0;
    int i;
    if (position > limit)
      i = limit;
    else
      i = position;

    // A wrong-size or inverted pair is logged and left unchanged.
    if (coords.length != 2) {
      AppLog.logErrorMessage("Wrong coords size");
      return;
    }

    int j = coords[0];
    int k = coords[1];

    if (j > k) {
      AppLog.logErrorMessage("Wrong coords orientation");
      return;
    }

    // With coords {2,5}: direction -1 and position 3 gives {3,5}, position 7 gives {2,5};
    // direction 1 and position 7 gives {2,7}, position 1 gives {2,5}; direction 0 gives {2,5}.
    if (direction < 0) {
      if (i <= k) {
        j = i;
        i = k;
      } else {
        i = k;
      }
    } else if ((direction <= 0) || (i < j)) {
      i = k;
    }

    coords[0] = j;
    coords[1] = i;
  }

  @Deprecated
  public final int getVisibleWidth()
  {
    return this.viewport.getFirstColumn();
  }

  public final Rect getSelectionBounds()
  {
    return getRangeBounds(getActiveRange());
  }

  /**
   * For a merge-widened selection spanning several columns, left moves to the offset of its second
   * column and right to that of its last, e.g. offset(3) and offset(5) for columns 2 to 5; rows
   * are handled the same way, then the drag point builds the result from these edges and rect.
   */
  public final Rect computeRect(DragPoint dragPoint, Rect rect)
  {
    int i = rect.left;
    int j = rect.top;
    int k = rect.right;
    int n = rect.bottom;
    CellRange3 activeRange = getActiveRange().copy();
    CellRange3 mergedRange = expandToMerged(activeRange);
    if (mergedRange.getColumnSpan() > 1)
    {
      i = this.sheetView.getColumnOffset(1 + mergedRange.getFirstCol());
      k = this.sheetView.getColumnOffset(mergedRange.getLastCol());
    }
    if (mergedRange.getRowSpan() > 1) {
      j = this.sheetView.getRowOffset(1 + mergedRange.getFirstRow());
      n = this.sheetView.getRowOffset(mergedRange.getLastRow());
    }
    return dragPoint.computeRect(i, j, k, n, rect);
  }

  public final Rect getRangeBounds(CellRange3 range)
  {
    return getRangeRect(range, this.sheetView.getScrollX(), this.sheetView.getScrollY());
  }

  /**
   * A single cell comes from cellRectAt; other ranges are normalized, widened over merged cells
   * and span from their first column and row offsets to the offsets one past their last.
   */
  public final Rect getRangeRect(CellRange3 range, int scrollX, int scrollY)
  {
    Rect rect;
    if (range.isSingleCell())
      rect = this.sheetView.cellRectAt(range.topLeftCell(), true, scrollX, scrollY);
    else {
      CellRange3 normalizedRange = range.copy().normalizeInPlace();
      CellRange3 mergedRange = expandToMerged(normalizedRange);
      // Edges are made scroll-relative here and shifted back by rect.offset below: column 3 at
      // 100, column 5 at 250 and scrollX 40 give 60 and 210, then 100 and 250.
      int j = this.sheetView.getColumnOffset(mergedRange.getFirstCol()) - scrollX;
      int k = this.sheetView.getRowOffset(mergedRange.getFirstRow()) - scrollY;
      int l = this.sheetView.getColumnOffset(1 + mergedRange.getLastCol()) - scrollX;
      int i1 = this.sheetView.getRowOffset(1 + mergedRange.getLastRow()) - scrollY;
      // Mode 4 stretches the rectangle over the viewport height and mode 3 over its width,
      // starting at the scroll position once shifted.
      if (this.sheetView.getSheetModel().selectionMode == 4)
      {
        k = 0;
        i1 = this.sheetView.getViewportHeight();
      }
      else if (this.sheetView.getSheetModel().selectionMode == 3)
      {
        l = this.sheetView.getViewportWidth();
        j = 0;
      }

      rect = new Rect(j, k, l, i1);
    }
    rect.offset(scrollX, scrollY);

    return rect;
  }

  /**
   * Returns the model's selection reference itself, so callers that change it change the
   * selection; computeRect copies it first.
   */
  public CellRange3 getActiveRange()
  {
    return this.sheetView.getSheetModel().selection;
  }

  // Grows the range until it covers every merged region it overlaps.
  public final CellRange3 expandToMerged(CellRange3 range)
  {
    // Full-row and full-column ranges come back as the same object. Others grow on a new range,
    // with each merge checked once, in list order, against the range grown so far; e.g. row 3,
    // column 2 inside a merge of rows 2 to 4 and columns 1 to 3 becomes that merge.
    CellRange3 expanded;
    if ((range.isFullColumn()) || (range.isFullRow()))
      expanded = range;
    else {
      expanded = new CellRange3(range);
      List<CellRange3> mergeRanges = this.sheetView.getSheetModel().getMergeRanges(this.sheetView.getSheetModel().getActiveSheetIndex());
      if (mergeRanges != null) {
        for (CellRange3 mergeRange : mergeRanges) {
          // shifted by one to the selection's indexing
          CellRange3 merged = new CellRange3(mergeRange.getFirstRow() - 1, mergeRange.getFirstCol() - 1, mergeRange.getLastRow() - 1, mergeRange.getLastCol() - 1, range.getSheetIndex());
          if (expanded.overlaps(merged)) {
            int j = Math.min(expanded.getFirstRow(), merged.getFirstRow());
            int k = Math.max(expanded.getLastRow(), merged.getLastRow());
            int l = Math.min(expanded.getFirstCol(), merged.getFirstCol());
            int i1 = Math.max(expanded.getLastCol(), merged.getLastCol());
            expanded = new CellRange3(j, l, k, i1, range.getSheetIndex());
          }
        }
      }
    }

    return expanded;
  }

  @Override
  public final void onDetach()
  {
  }

  public void initOverlay(Context context)
  {
    this.overlayView = new SelectionRenderer(context);
    this.overlayView.setCursorState(this);
  }

  public void initHandles(SpreadsheetTouchController controller)
  {
    this.handles = new DragPointLayout(controller);
    controller.getSheetModel().addViewListener(this.handles);
  }

  /**
   * Only enabling asks the sheet grid to redraw.
   */
  public final void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
    if (enabled)
      this.sheetView.getSheetEditorController().getSheetGrid().postInvalidate();
  }

  public final boolean hasSelection()
  {
    return this.selectionType != null;
  }

  public final boolean hitTopHandle(float x, float y)
  {
    Rect bounds = this.handles.selectPoint.getBounds();
    return bounds.contains((int)x, (int)y);
  }

  /**
   * Mode 4 moves the point up by offsetY before testing leftPoint; hitEndHandle does the same with
   * rightPoint.
   */
  public final boolean hitStartHandle(float x, float y, int offsetY)
  {
    boolean bool = false;
    if (this.sheetView.getSheetModel().selectionMode == 4)
    {
      Rect bounds = this.handles.leftPoint.getBounds();
      bool = bounds.contains((int)x, (int)y - offsetY);
    }
    else {
      Rect bounds = this.handles.leftPoint.getBounds();
      bool = bounds.contains((int)x, (int)y);
    }
    return bool;
  }

  /**
   * Stops at the first hit; start and end take offsetY, corner and right take offsetX, the
   * autofill area takes both.
   */
  public final boolean hitAnyHandle(float x, float y, int offsetX, int offsetY)
  {
    boolean bool = false;
    if ((hitStartHandle(x, y, offsetY)) || (hitEndHandle(x, y, offsetY)) || (hitCornerHandle(x, y, offsetX)) || (hitRightHandle(x, y, offsetX)) || (hitTopHandle(x, y)) || (hitBottomHandle(x, y)) || (hitSelectionArea(x, y, offsetX, offsetY))) {
      bool = true;
    }

    return bool;
  }

  /**
   * Insets the viewport by half a handle per side and moves the point into view coordinates: a
   * viewport 800 wide, handles 40 wide and scrollX 100 leave x from 120 to 879 inside.
   */
  public final boolean isOutsideView(int x, int y)
  {
    Rect rect = new Rect();
    rect.left = (this.handles.leftPoint.width / 2);
    rect.right = (this.sheetView.getViewportWidth() - this.handles.rightPoint.width / 2);
    rect.top = (this.handles.topPoint.height / 2);
    rect.bottom = (this.sheetView.getViewportHeight() - this.handles.rightPoint.height / 2);
    return !rect.contains(x - this.sheetView.getScrollX(), y - this.sheetView.getScrollY());
  }

  @Deprecated
  public final int getVisibleHeight()
  {
    return this.viewport.getFirstRow();
  }

  public final boolean hitBottomHandle(float x, float y)
  {
    Rect bounds = this.handles.cornerPoint.getBounds();
    return bounds.contains((int)x, (int)y);
  }

  public final boolean hitEndHandle(float x, float y, int offsetY)
  {
    boolean bool = false;
    if (this.sheetView.getSheetModel().selectionMode == 4) {
      Rect bounds = this.handles.rightPoint.getBounds();
      bool = bounds.contains((int)x, (int)y - offsetY);
    }
    else {
      Rect bounds = this.handles.rightPoint.getBounds();
      bool = bounds.contains((int)x, (int)y);
    }
    return bool;
  }

  /**
   * Mode 4 moves y up by offsetY, mode 3 moves x left by offsetX, and other modes test the point
   * as given.
   */
  public boolean hitSelectionArea(float x, float y, int offsetX, int offsetY)
  {
    boolean bool = false;
    if (this.sheetView.getSheetModel().selectionMode == 4)
      bool = this.handles.autofillPoint.getBounds().contains((int)x, (int)y - offsetY);
    else if (this.sheetView.getSheetModel().selectionMode == 3)
      bool = this.handles.autofillPoint.getBounds().contains((int)x - offsetX, (int)y);
    else
      bool = this.handles.autofillPoint.getBounds().contains((int)x, (int)y);
    return bool;
  }

  public void setActiveRange(CellRange3 range)
  {
    this.sheetView.getSheetModel().setSelection(range);
  }

  /**
   * Resets each registered pane layout's frame; refreshViews walks the same list to refresh them.
   */
  public final void resetViews()
  {
    CellRange3 selection = this.sheetView.getSheetModel().selection;
    for (FreezePaneController controller : this.views)
      controller.paneLayout.resetFrame();
  }

  public void applyRange(CellRange3 range)
  {
    this.handles.updateLayout(range);
  }

  public final void refreshViews()
  {
    CellRange3 selection = this.sheetView.getSheetModel().selection;
    for (FreezePaneController controller : this.views)
      controller.paneLayout.refreshFrame();
  }

  public final boolean isFillSelection()
  {
    return (this.selectionType != null) && ((this.selectionType instanceof AutofillDragPoint));
  }

  /**
   * Only mode 3 moves x left by offsetX; hitRightHandle does the same with bottomPoint.
   */
  public final boolean hitCornerHandle(float x, float y, int offsetX)
  {
    boolean bool = false;
    if (this.sheetView.getSheetModel().selectionMode == 3) {
      bool = this.handles.topPoint.getBounds().contains((int)x - offsetX, (int)y);
    } else {
      bool = this.handles.topPoint.getBounds().contains((int)x, (int)y);
    }

    return bool;
  }

  /**
   * True only when an inline view exists and is hidden; the input view is dereferenced unchecked,
   * so it must exist.
   */
  public boolean isEditorOpen()
  {
    QSInlineView inlineView = this.sheetView.getSheetEditorController().getInputView().getInlineView();
    return (inlineView != null) && !inlineView.isShown();
  }

  /**
   * Lets the handle grow the range and widens it over merged cells. It then pushes the moved edge
   * out while the model reports that column selected or that row styled, and stores and redraws
   * the result; a handle type that matches no branch keeps the merged range.
   */
  public final void autoFillForward()
  {
    CellRange3 activeRange = getActiveRange();
    CellRange3 movedRange = this.selectionType.expandRange(activeRange);
    CellRange3 mergedRange = expandToMerged(movedRange);
    CellRange3 newRange = new CellRange3(mergedRange);
    SpreadsheetController model = this.sheetView.getSheetModel();
    int i;
    if ((this.selectionType instanceof LeftDragPoint)) {
      // Walks start at the edge itself: first column 5, with columns 5 and 4 selected and 3 not,
      // ends at 3.
      for (i = newRange.getFirstCol(); model.isColumnSelected(i); i--) {
        newRange.setFirstCol(i - 1);
      }
    }
    else if ((this.selectionType instanceof RightEdgeHandle)) {
      for (i = newRange.getLastCol(); model.isColumnSelected(i); i++) {
        newRange.setLastCol(i + 1);
      }
    }
    else if ((this.selectionType instanceof TopEdgeHandle)) {
      for (i = newRange.getFirstRow(); model.isColumnStyled(i); i--) {
        newRange.setFirstRow(i - 1);
      }
    }
    else if ((this.selectionType instanceof BottomDragPoint)) {
      for (i = newRange.getLastRow(); model.isColumnStyled(i); i++) {
        newRange.setLastRow(i + 1);
      }
    }
    else if ((this.selectionType instanceof SelectDragPoint)) {
      // Last column and last row both take i + 1: from last column 4 with only column 4 selected,
      // both become 5.
      for (i = newRange.getLastCol(); model.isColumnSelected(i); i++) {
        newRange.setLastCol(i + 1);
        newRange.setLastRow(i + 1);
      }
    }
    else if ((this.selectionType instanceof AutofillDragPoint)) {
      // Autofill pushes the top-left corner out first, then the bottom-right corner, moving a row
      // edge and a column edge together.
      for (i = newRange.getFirstRow(); model.isColumnStyled(i); i--) {
        newRange.setFirstRow(i - 1);
        newRange.setFirstCol(i - 1);
      }
      for (i = newRange.getLastCol(); model.isColumnSelected(i); i++) {
        newRange.setLastCol(i + 1);
        newRange.setLastRow(i + 1);
      }
    }
    setActiveRange(newRange);
    this.sheetView.refreshSheetView();
  }

  /**
   * True when the handler is disabled, the input view is editing, or the active panel is showing;
   * a missing input view or panel counts as neither.
   */
  public final boolean canHandleTouch()
  {
    return (!this.enabled) || ((this.sheetView.getSheetEditorController().getInputView() != null) && (this.sheetView.getSheetEditorController().getInputView().isEditing())) || ((this.sheetView.getSheetEditorController().getActivePanel() != null) && (this.sheetView.getSheetEditorController().getActivePanel().isShowing()));
  }

  public final boolean hitRightHandle(float x, float y, int offsetX)
  {
    boolean bool = false;
    if (this.sheetView.getSheetModel().selectionMode == 3) {
      bool = this.handles.bottomPoint.getBounds().contains((int)x - offsetX, (int)y);
    } else {
      bool = this.handles.bottomPoint.getBounds().contains((int)x, (int)y);
    }

    return bool;
  }

  /**
   * Lets the handle shrink the range and adjusts edges that cut into merged regions. It then pulls
   * the moved edge inward while that column is selected or that row styled; SelectDragPoint and
   * other types get no inward walk.
   */
  public final void autoFillBackward()
  {
    CellRange3 activeRange = getActiveRange();
    CellRange3 movedRange = this.selectionType.shrinkRange(activeRange);
    CellRange3 shrunkRange = new CellRange3(movedRange);

    // Keep the range clear of merged regions it only partly covers
    List<CellRange3> mergeRanges = this.sheetView.getSheetModel().getMergeRanges(this.sheetView.getSheetModel().getActiveSheetIndex());
    if (mergeRanges != null) {
      for (CellRange3 mergeRange : mergeRanges) {
        CellRange3 merged = new CellRange3(mergeRange.getFirstRow() - 1, mergeRange.getFirstCol() - 1, mergeRange.getLastRow() - 1, mergeRange.getLastCol() - 1, movedRange.getSheetIndex());
        if (shrunkRange.overlaps(merged)) {
          // A first row inside a merge jumps past the merge if the range also extends beyond it,
          // and otherwise moves up one: with merged rows 4 to 6, rows 5 to 9 become 7 to 9 and
          // rows 5 to 6 become 4 to 6; the other edges mirror this.
          if (shrunkRange.getFirstRow() > merged.getFirstRow()) {
            if (shrunkRange.getLastRow() > merged.getLastRow())
              shrunkRange.setFirstRow(merged.getLastRow() + 1);
            else
              shrunkRange.setFirstRow(shrunkRange.getFirstRow() - 1);
          }
          if (shrunkRange.getLastRow() < merged.getLastRow()) {
            if (shrunkRange.getFirstRow() < merged.getFirstRow())
              shrunkRange.setLastRow(merged.getFirstRow() - 1);
            else
              shrunkRange.setLastRow(shrunkRange.getLastRow() + 1);
          }
          if (shrunkRange.getFirstCol() > merged.getFirstCol()) {
            if (shrunkRange.getLastCol() > merged.getLastCol())
              shrunkRange.setFirstCol(merged.getLastCol() + 1);
            else
              shrunkRange.setFirstCol(shrunkRange.getFirstCol() - 1);
          }
          if (shrunkRange.getLastCol() < merged.getLastCol()) {
            if (shrunkRange.getFirstCol() < merged.getFirstCol())
              shrunkRange.setLastCol(merged.getFirstCol() - 1);
            else
              shrunkRange.setLastCol(shrunkRange.getLastCol() + 1);
          }
        }
      }
    }
    CellRange3 newRange = new CellRange3(shrunkRange);
    SpreadsheetController model = this.sheetView.getSheetModel();
    int i;
    if ((this.selectionType instanceof LeftDragPoint)) {
      // First column 3, with columns 3 and 4 selected and 5 not, ends at 5.
      for (i = newRange.getFirstCol(); model.isColumnSelected(i); i++) {
        newRange.setFirstCol(i + 1);
      }
    }
    else if ((this.selectionType instanceof RightEdgeHandle)) {
      for (i = newRange.getLastCol(); model.isColumnSelected(i); i--) {
        newRange.setLastCol(i - 1);
      }
    }
    else if ((this.selectionType instanceof TopEdgeHandle)) {
      for (i = newRange.getFirstRow(); model.isColumnStyled(i); i++) {
        newRange.setFirstRow(i + 1);
      }
    }
    else if ((this.selectionType instanceof BottomDragPoint)) {
      for (i = newRange.getLastRow(); model.isColumnStyled(i); i--) {
        newRange.setLastRow(i - 1);
      }
    }
    else if (!(this.selectionType instanceof SelectDragPoint)) {
      DragPoint dragPoint = this.selectionType;
    }
    setActiveRange(newRange);
    this.sheetView.refreshSheetView();
  }

  /**
   * A changed range sets the selection mode again: to its current value if that is 3 or 4,
   * otherwise to 2.
   */
  public void cancelSelection()
  {
    CellRange3 activeRange = getActiveRange();
    boolean changed = false;
    if (!this.originalRange.equals(activeRange))
      changed = true;
    if (changed)
      if (this.sheetView.getSheetModel().selectionMode == 4)
        this.sheetView.getSheetModel().setSelectionMode(4);
      else if (this.sheetView.getSheetModel().selectionMode == 3)
        this.sheetView.getSheetModel().setSelectionMode(3);
      else
        this.sheetView.getSheetModel().setSelectionMode(2);
    // isFilling is read before selectionType is cleared, since the check needs the handle.
    boolean isAutofill = this.selectionType instanceof AutofillDragPoint;
    int i;
    if (isAutofill)
      i = !((AutofillDragPoint)this.selectionType).isFilling() ? 1 : 0;
    else
      i = 0;
    this.selectionType = null;
    if (isAutofill)
      if (i != 0)
      {
        // A non-filling autofill handle ends with the selection set to a range of zeros, then a
        // range of ones, then back to originalRange.
        this.sheetView.getSheetModel().setSelection(new CellRange3(0, 0, 0, 0));
        this.sheetView.getSheetModel().setSelection(new CellRange3(1, 1, 1, 1));
        this.sheetView.getSheetModel().setSelection(this.originalRange);
      }
    this.sheetView.refreshSheetView();
  }

  /**
   * Lays the handles out on a new range built from the model's current selection.
   */
  public final void reselectActive()
  {
    applyRange(new CellRange3(this.sheetView.getSheetModel().selection));
  }

  @Override
  public final void release()
  {
  }
}
