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

/**
 * Resize and merge menu logic behind the cell format view. Every size change is queued as an
 * undoable action and then reported to all registered refresh listeners.
 */
public final class SheetSizeController implements CancelListener2 {
  public OffsetListener sheetView;
  SpreadsheetController sheet;
  ArrayList<ToolboxRefreshListener> listeners = new ArrayList<ToolboxRefreshListener>();
  MergeMenuState menuState;
  public CellFormatView menuController;

  public SheetSizeController(Context paramContext, SpreadsheetController paramSpreadsheetController, String paramString) {
    this.sheet = paramSpreadsheetController;
    this.menuController = new CellFormatView(paramContext, paramString);
    // This controller is both the change and the cancel listener of the view it creates, and the
    // menu state works on that same view.
    this.menuController.setChangeListener(this);
    this.menuState = new MergeMenuState(paramContext, this.menuController, this.sheet);
    this.menuController.setFormatListener(this);
  }

  @Override
  public final void onCancel() {
    // The menu is refreshed on cancel only while the touch feature is enabled.
    if (TouchFeature.instance.isEnabled()) {
      scheduleMenuUpdate();
    }
  }

  // Returns -1 when no cell needs a different size than the current one.
  final float getAutoColumnWidth() {
    float f1 = -1.0F;
    ChartRow localChartRow = this.sheet.getColumnCell(this.sheet.getActiveSheetIndex(), this.sheet.selection.getFirstRow());
    if (localChartRow != null) {
      float f2 = -1.0F;
      Iterator localIterator = localChartRow.getCellList().iterator();
      while (localIterator.hasNext()) {
        CellEvaluationContext localCellEvaluationContext = (CellEvaluationContext) localIterator.next();
        if (this.menuState.isCellAvailable(localCellEvaluationContext, false)) {
          // The measured value is divided by 20 and truncated, e.g. 250 becomes 12. Only cells
          // passing isCellAvailable with false count, so cells with a blank format string are
          // skipped, and so are merged cells unless their style is hidden.
          int i = (int) (CellLayoutHelper.measure(this.sheet.getCellAt(localCellEvaluationContext.getRowIndex(), localCellEvaluationContext.getColumnIndex()), this.sheet) / 20.0F);
          f2 = f2 < i ? i : f2;
        }
      }
      // An unchanged result keeps -1, so the caller queues no resize.
      if (this.sheet.getRowHeightPointsAt(this.sheet.selection.getFirstRow()) != f2)
        f1 = f2;
    }
    return f1;
  }

  // Returns -1 when no cell needs a different size than the current one.
  final float getAutoRowHeight() {
    float f1 = -1.0F;
    Iterator localIterator = this.sheet.getRowsOf().iterator();
    while (localIterator.hasNext()) {
      ChartRow localChartRow = (ChartRow) localIterator.next();
      CellEvaluationContext localCellEvaluationContext = localChartRow.getCell(this.sheet.getSelectionColumn());
      if (this.menuState.isCellAvailable(localCellEvaluationContext, false)) {
        CellData localCellData = this.sheet.getCellAt(localCellEvaluationContext.getRowIndex(), localCellEvaluationContext.getColumnIndex());
        CellTextRenderer localCellTextRenderer;
        if (localCellData.isAlternate()) {
          localCellTextRenderer = new AlternateCellRenderer(localCellData);
        } else {
          localCellTextRenderer = new CellTextRenderer(localCellData);
        }
        int i = localCellTextRenderer.indent;
        // The text is measured at its point size times the density; a column pixel is 15 twips, so
        // e.g. indent 4 plus width 101 at density 2 gives 70, which becomes 10 after the division by 7.
        float f2 = (i + localCellTextRenderer.getMeasuredWidth()) / CellData.getDensity() * 20.0F / 15.0F;
        // Keeps the largest width seen. Because f1 starts at -1, the first available cell always
        // replaces it.
        if (!(f1 < f2))
          f2 = f1;
        f1 = f2;
      }
    }
    if (f1 != -1.0F) {
      // Rounds up, so a width of 71 gives 11, not 10.
      f1 = (float)Math.ceil(f1 / 7.0F);
      if (7 * (int) f1 == this.sheet.getColumnPixels(this.sheet.getSelectionColumn()))
        f1 = -1.0F;
    }
    return f1;
  }

  public final void scheduleMenuUpdate() {
    MergeMenuState localMergeMenuState = this.menuState;
    // The refresh runs later through the view's post, not within this call.
    localMergeMenuState.toolbarMenu.post(new ToolbarTextRefresher(localMergeMenuState));
  }

  public final void notifyListeners() {
    // Listeners must not add or remove listeners from onRefresh, or the ArrayList iterator throws
    // ConcurrentModificationException.
    Iterator localIterator = this.listeners.iterator();
    while (localIterator.hasNext()) {
      ((ToolboxRefreshListener) localIterator.next()).onRefresh();
    }
  }

  final void applyRowColumnSizes(float paramFloat1, float paramFloat2) {
    LinkedList<UndoableAction> localLinkedList = new LinkedList<>();
    // -1 means no change, as returned by the auto size getters, and that size is skipped.
    if (paramFloat2 != -1.0F) {
      // Resize actions carry the old value and the delta from it, not the target value.
      localLinkedList.add(ActionsFactory.getInstance().createResizeRow(this.sheet.getActiveSheetIndex(), this.sheet.selection.getFirstRow(), this.sheet.getRowHeightPointsAt(this.sheet.selection.getFirstRow()), Math.round(paramFloat2) - this.sheet.getRowHeightPointsAt(this.sheet.selection.getFirstRow()), true));
    }
    if (paramFloat1 != -1.0F) {
      // Same conversion as in setColumnWidth, (7 × round(256 × value)) >> 8, so 10 gives 70.
      int i = 7 * Math.round(256.0F * paramFloat1) >> 8;
      localLinkedList.add(ActionsFactory.getInstance().createResizeColumn(this.sheet.getActiveSheetIndex(), this.sheet.getSelectionColumn(), this.sheet.getColumnPixels(this.sheet.getSelectionColumn()), i - this.sheet.getColumnPixels(this.sheet.getSelectionColumn()), true));
    }
    // Both resizes go into one complex action, so a single undo reverts them. When both values are
    // -1, nothing is queued or notified.
    if (localLinkedList.size() > 0) {
      UndoableAction localUndoableAction = ActionsFactory.getInstance().createComplex(localLinkedList);
      ActionsFactory.getInstance().queueAction(localUndoableAction);
      notifyListeners();
    }
  }

  static UndoableAction createUnmergeAction(CellRange3 paramCellRange3, Callback paramCallback) {
    UndoableAction localUndoableAction = ActionsFactory.getInstance().createUnmergeCells(paramCellRange3);
    ((UnmergeCellsAction) localUndoableAction).setCallback(paramCallback);
    return localUndoableAction;
  }

  public final void setRowHeight(double paramDouble) {
    // Math.round rounds halves up, so 12.5 becomes 13.
    int i = (int) Math.round(paramDouble);
    CellRange3 localCellRange3 = this.sheet.selection;
    HashMap<Integer, Integer> localHashMap = new HashMap<>();
    ChartSheetModel localChartSheetModel = this.sheet.getCurrentSheet();
    // Old sizes are read for every row first, so each action can store its own delta.
    for (int j = localCellRange3.getFirstRow(); j <= localCellRange3.getLastRow(); j++)
      localHashMap.put(j, SpreadsheetController.getRowHeightPoints(localChartSheetModel, j));
    LinkedList<UndoableAction> localLinkedList = new LinkedList<>();
    // HashMap iteration keeps no row order, so the actions are queued in no particular order.
    for (Map.Entry localEntry : localHashMap.entrySet())
      localLinkedList.add(ActionsFactory.getInstance().createResizeRow(this.sheet.getActiveSheetIndex(), (Integer) localEntry.getKey(), (Integer) localEntry.getValue(), i - (Integer) localEntry.getValue(), false));
    UndoableAction localUndoableAction;
    // A single row is queued as is, without a complex wrapper.
    if (localLinkedList.size() == 1) {
      localUndoableAction = localLinkedList.getFirst();
    } else {
      localUndoableAction = ActionsFactory.getInstance().createComplex(localLinkedList);
    }
    ActionsFactory.getInstance().queueAction(localUndoableAction);
    notifyListeners();
  }

  public final void setColumnWidth(double paramDouble) {
    // Converts the width in characters to the stored 1/256 based units.
    int i = 7 * (int)Math.round(256.0D * paramDouble) >> 8;
    CellRange3 localCellRange3 = this.sheet.selection;
    HashMap<Integer, Integer> localHashMap = new HashMap<>();
    for (int j = localCellRange3.getFirstCol(); j <= localCellRange3.getLastCol(); j++)
      localHashMap.put(j, this.sheet.getColumnPixels(j));
    LinkedList<UndoableAction> localLinkedList = new LinkedList<>();
    for (Map.Entry localEntry : localHashMap.entrySet())
      localLinkedList.add(ActionsFactory.getInstance().createResizeColumn(this.sheet.getActiveSheetIndex(), (Integer) localEntry.getKey(), (Integer) localEntry.getValue(), i - (Integer) localEntry.getValue(), false));
    UndoableAction localUndoableAction;
    if (localLinkedList.size() == 1) {
      localUndoableAction = localLinkedList.getFirst();
    } else {
      localUndoableAction = ActionsFactory.getInstance().createComplex(localLinkedList);
    }
    ActionsFactory.getInstance().queueAction(localUndoableAction);
    notifyListeners();
  }
}
