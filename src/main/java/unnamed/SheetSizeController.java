/*
 * Backs the cell-size part of the format toolbox. It builds the CellFormatView and a
 * MergeMenuState over the same spreadsheet controller, and registers itself as the view's change
 * and format listener. It turns user input into undoable resize actions queued through the
 * ActionsFactory singleton. setRowHeight and setColumnWidth resize every selected row or column to
 * one value. applyRowColumnSizes takes the autofit results of getAutoColumnWidth and
 * getAutoRowHeight, where -1 means no change. Every queued change is followed by notifyListeners,
 * which calls onRefresh on each registered ToolboxRefreshListener.
 */
package unnamed;

import android.content.Context;

import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.actions.HasActionCallback.Callback;
import com.qo.android.quicksheet.actions.UnmergeCellsAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public final class SheetSizeController implements CancelListener2 {
  public OffsetListener sheetView;
  SpreadsheetController sheet;
  /**
   * Called in list order by notifyListeners after each queued resize.
   */
  ArrayList<ToolboxRefreshListener> listeners = new ArrayList<ToolboxRefreshListener>();
  MergeMenuState menuState;
  public CellFormatView menuController;

  public SheetSizeController(Context context, SpreadsheetController spreadsheetController, String layoutName) {
    this.sheet = spreadsheetController;
    this.menuController = new CellFormatView(context, layoutName);
    this.menuController.setChangeListener(this);
    this.menuState = new MergeMenuState(context, this.menuController, this.sheet);
    this.menuController.setFormatListener(this);
  }

  @Override
  public final void onCancel() {
    if (TouchFeature.instance.isEnabled()) {
      scheduleMenuUpdate();
    }
  }

  // Returns -1 when no cell needs a different size than the current one.
  final float getAutoColumnWidth() {
    float f1 = -1.0F;
    // Reads the cells of the first selected row on the active sheet. A missing row leaves the
    // result at -1.
    ChartRow row = this.sheet.getColumnCell(this.sheet.getActiveSheetIndex(), this.sheet.selection.getFirstRow());
    if (row != null) {
      float f2 = -1.0F;
      Iterator cellIterator = row.getCellList().iterator();
      while (cellIterator.hasNext()) {
        CellEvaluationContext cell = (CellEvaluationContext) cellIterator.next();
        if (this.menuState.isCellAvailable(cell, false)) {
          // Each measurement is divided by 20 and truncated to int, and f2 keeps the largest
          // value. If no cell is available, f2 stays at -1.
          int i = (int) (CellLayoutHelper.measure(this.sheet.getCellAt(cell.getRowIndex(), cell.getColumnIndex()), this.sheet) / 20.0F);
          f2 = f2 < i ? i : f2;
        }
      }
      // The maximum is returned only when it differs from the first selected row's height in
      // points.
      if (this.sheet.getRowHeightPointsAt(this.sheet.selection.getFirstRow()) != f2)
        f1 = f2;
    }
    return f1;
  }

  // Returns -1 when no cell needs a different size than the current one.
  final float getAutoRowHeight() {
    float f1 = -1.0F;
    Iterator rowIterator = this.sheet.getRowsOf().iterator();
    while (rowIterator.hasNext()) {
      ChartRow row = (ChartRow) rowIterator.next();
      // getCell may yield null for a row with no cell in that column, and isCellAvailable with
      // false rejects null, so such rows are skipped.
      CellEvaluationContext cell = row.getCell(this.sheet.getSelectionColumn());
      if (this.menuState.isCellAvailable(cell, false)) {
        CellData cellData = this.sheet.getCellAt(cell.getRowIndex(), cell.getColumnIndex());
        CellTextRenderer renderer;
        if (cellData.isAlternate()) {
          renderer = new AlternateCellRenderer(cellData);
        } else {
          renderer = new CellTextRenderer(cellData);
        }
        int i = renderer.indent;
        // The text is measured at its point size times the density; a column pixel is 15 twips, so
        // e.g. indent 4 plus width 101 at density 2 gives 70, which becomes 10 after the division by 7.
        float f2 = (i + renderer.getMeasuredWidth()) / CellData.getDensity() * 20.0F / 15.0F;
        if (!(f1 < f2))
          f2 = f1;
        f1 = f2;
      }
    }
    if (f1 != -1.0F) {
      // The maximum is rounded up to a whole number of 7 px units. -1 is kept when 7 times that
      // value already equals the column's pixels, for example a result of 10 against a 70 px
      // column.
      f1 = (float)Math.ceil(f1 / 7.0F);
      if (7 * (int) f1 == this.sheet.getColumnPixels(this.sheet.getSelectionColumn()))
        f1 = -1.0F;
    }
    return f1;
  }

  public final void scheduleMenuUpdate() {
    MergeMenuState mergeMenuState = this.menuState;
    // The refresher runs later through the view's post queue rather than at once, so it reads the
    // selection as it stands when it executes.
    mergeMenuState.toolbarMenu.post(new ToolbarTextRefresher(mergeMenuState));
  }

  public final void notifyListeners() {
    Iterator listenerIterator = this.listeners.iterator();
    while (listenerIterator.hasNext()) {
      ((ToolboxRefreshListener) listenerIterator.next()).onRefresh();
    }
  }

  final void applyRowColumnSizes(float columnWidth, float rowHeight) {
    LinkedList<UndoableAction> actions = new LinkedList<>();
    if (rowHeight != -1.0F) {
      // The row action gets the first selected row's current height and the delta to the rounded
      // target height.
      actions.add(ActionsFactory.getInstance().createResizeRow(this.sheet.getActiveSheetIndex(), this.sheet.selection.getFirstRow(), this.sheet.getRowHeightPointsAt(this.sheet.selection.getFirstRow()), Math.round(rowHeight) - this.sheet.getRowHeightPointsAt(this.sheet.selection.getFirstRow()), true));
    }
    if (columnWidth != -1.0F) {
      // Characters become pixels as 7 * round(256 * w) >> 8. For example, 8.43 gives 2158, times 7
      // is 15106, shifted right by 8 is 59.
      int i = 7 * Math.round(256.0F * columnWidth) >> 8;
      actions.add(ActionsFactory.getInstance().createResizeColumn(this.sheet.getActiveSheetIndex(), this.sheet.getSelectionColumn(), this.sheet.getColumnPixels(this.sheet.getSelectionColumn()), i - this.sheet.getColumnPixels(this.sheet.getSelectionColumn()), true));
    }
    // Both resizes are wrapped in one complex action. Nothing is queued or notified when both
    // inputs are -1.
    if (actions.size() > 0) {
      UndoableAction action = ActionsFactory.getInstance().createComplex(actions);
      ActionsFactory.getInstance().queueAction(action);
      notifyListeners();
    }
  }

  static UndoableAction createUnmergeAction(CellRange3 range, Callback callback) {
    UndoableAction action = ActionsFactory.getInstance().createUnmergeCells(range);
    ((UnmergeCellsAction) action).setCallback(callback);
    return action;
  }

  public final void setRowHeight(double height) {
    int i = (int) Math.round(height);
    CellRange3 selection = this.sheet.selection;
    // The old height of every selected row is captured first, so each action resizes by its own
    // delta to reach the same target.
    HashMap<Integer, Integer> oldHeights = new HashMap<>();
    ChartSheetModel currentSheet = this.sheet.getCurrentSheet();
    for (int j = selection.getFirstRow(); j <= selection.getLastRow(); j++)
      oldHeights.put(j, SpreadsheetController.getRowHeightPoints(currentSheet, j));
    LinkedList<UndoableAction> actions = new LinkedList<>();
    for (Map.Entry entry : oldHeights.entrySet())
      actions.add(ActionsFactory.getInstance().createResizeRow(this.sheet.getActiveSheetIndex(), (Integer) entry.getKey(), (Integer) entry.getValue(), i - (Integer) entry.getValue(), false));
    UndoableAction action;
    // A one-row selection queues the bare action, and larger ones a complex action. A range whose
    // first row is past its last gives no entries and queues an empty complex action.
    if (actions.size() == 1) {
      action = actions.getFirst();
    } else {
      action = ActionsFactory.getInstance().createComplex(actions);
    }
    ActionsFactory.getInstance().queueAction(action);
    notifyListeners();
  }

  public final void setColumnWidth(double width) {
    // Converts the width in characters to the stored 1/256 based units.
    int i = 7 * (int)Math.round(256.0D * width) >> 8;
    CellRange3 selection = this.sheet.selection;
    // Same pattern as setRowHeight, using each selected column's current pixel width as its start
    // value.
    HashMap<Integer, Integer> oldWidths = new HashMap<>();
    for (int j = selection.getFirstCol(); j <= selection.getLastCol(); j++)
      oldWidths.put(j, this.sheet.getColumnPixels(j));
    LinkedList<UndoableAction> actions = new LinkedList<>();
    for (Map.Entry entry : oldWidths.entrySet())
      actions.add(ActionsFactory.getInstance().createResizeColumn(this.sheet.getActiveSheetIndex(), (Integer) entry.getKey(), (Integer) entry.getValue(), i - (Integer) entry.getValue(), false));
    UndoableAction action;
    if (actions.size() == 1) {
      action = actions.getFirst();
    } else {
      action = ActionsFactory.getInstance().createComplex(actions);
    }
    ActionsFactory.getInstance().queueAction(action);
    notifyListeners();
  }
}
