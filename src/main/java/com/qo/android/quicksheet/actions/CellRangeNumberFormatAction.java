/*
 * Sets a number format name on every eligible non-empty cell of a range as an undoable action that
 * can be saved as JSON. execute first records the format name of each non-empty cell that has a
 * style. It then applies the new name, invalidates each changed cell and the sheet model, applies
 * row formatting and refreshes. undo reapplies the recorded names over the same range and uses
 * "General" where none was recorded. It therefore relies on execute having run to create
 * originalFormats.
 */
package com.qo.android.quicksheet.actions;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UndoableAction;
import unnamed.CellData;
import unnamed.CellPosition3;
import unnamed.CellRange3;
import unnamed.CellStyle;

public class CellRangeNumberFormatAction implements UndoableAction {
  /**
   * Rebuilt by each execute. It holds entries only for cells that had a value and a non-null
   * style, so every other cell restores as General.
   */
  private HashMap<CellPosition3, String> originalFormats;
  private ActionsFactory actionsFactory;
  private String numberFormat;
  private CellRange3 range;
  private int sheetIndex;

  private transient boolean done = false;

  public CellRangeNumberFormatAction() {
    actionsFactory = ActionsFactory.getInstance();
  }

  public CellRangeNumberFormatAction(ActionsFactory action, String numberFormat) {
    this.actionsFactory = action;
    this.numberFormat = numberFormat;
    this.range = new CellRange3(actionsFactory.getSelection().selection);
    // The range comes from the current selection and sheetIndex from the selection's active sheet
    // index, both read when the action is constructed.
    this.sheetIndex = actionsFactory.getSelection().getActiveSheetIndex();
  }

  @Override
  public final JSONObject toJson() throws JSONException {
    final JSONObject actionAsJSON = new JSONObject();
    actionAsJSON.put("actionId", getClass().getCanonicalName());
    actionAsJSON.put("sheetIndex", sheetIndex);
    actionAsJSON.put("firstRow", range.getFirstRow());
    actionAsJSON.put("firstCol", range.getFirstCol());
    actionAsJSON.put("lastRow", range.getLastRow());
    actionAsJSON.put("lastCol", range.getLastCol());
    actionAsJSON.put("destinationNumberFormat", numberFormat);
    return actionAsJSON;
  }

  @Override
  public final void fromJson(JSONObject jsonObject) throws JSONException {
    if (jsonObject != null) {
      if (jsonObject.has("sheetIndex")) {
        sheetIndex = jsonObject.getInt("sheetIndex");
      }
      // Absent corner keys default to 0. Unlike the fill action, the corners and sheet index are
      // read even when the format key is absent, in which case numberFormat keeps its current
      // value.
      int firstRow = jsonObject.has("firstRow") ? jsonObject.getInt("firstRow") : 0;
      int firstCol = jsonObject.has("firstCol") ? jsonObject.getInt("firstCol") : 0;
      int lastRow = jsonObject.has("lastRow") ? jsonObject.getInt("lastRow") : 0;
      int lastCol = jsonObject.has("lastCol") ? jsonObject.getInt("lastCol") : 0;
      if (jsonObject.has("destinationNumberFormat")) {
        numberFormat = jsonObject.getString("destinationNumberFormat");
      }
      this.range = new CellRange3(firstRow, firstCol, lastRow, lastCol, sheetIndex);
    }
  }

  @Override
  public final boolean execute() {
    done = false;
    originalFormats = new HashMap<CellPosition3, String>();
    int colS = range.getFirstCol();
    int colE = range.getLastCol();
    int rowS = range.getFirstRow();
    int rowE = range.getLastRow();
    for (int r = rowS; r <= rowE; r++) {
      for (int c = colS; c <= colE; c++) {
        CellPosition3 position = new CellPosition3(r, c, sheetIndex);
        // The snapshot pass loads cells with false and skips empty ones, so empty cells never get
        // an entry.
        CellData data = actionsFactory.getSelection().loadCell(position, false, sheetIndex);
        if (data == null || data.getValue() == null) {
          continue;
        }
        CellStyle cellStyle = data.getStyle();
        if (cellStyle != null) {
          String originalFormat = cellStyle.getFormatName();
          originalFormats.put(position, originalFormat);
        }
      }
    }
    for (int r = rowS; r <= rowE; r++) {
      for (int c = colS; c <= colE; c++) {
        CellPosition3 position = new CellPosition3(r, c, sheetIndex);
        CellData data = actionsFactory.getSelection().loadCell(position, true, sheetIndex);
        if (data == null || data.getValue() == null) {
          continue;
        }
        // Uses the same merge test as undo: a cell inside a merged cell is changed only when the
        // range is a single cell or containsMergedArea(position, range) is true.
        if (!actionsFactory.getSheetModel().isInMergeCell(position) || range.isSingleCell() || actionsFactory.getContext().containsMergedArea(position, range)) {
          data.setFormatName(numberFormat);
          data.setStyleIndex(data.getStyleIndex());
          actionsFactory.getSheetModel().invalidateCell(position);
        }
      }
    }
    // The sheet model is invalidated here, whereas the fill action calls refreshCells().
    actionsFactory.getSheetModel().invalidate();
    actionsFactory.applyRowFormat(range, sheetIndex);
    actionsFactory.getContext().refresh();
    done = true;
    return true;
  }

  @Override
  public final boolean undo() {
    done = false;
    int colS = range.getFirstCol();
    int colE = range.getLastCol();
    int rowS = range.getFirstRow();
    int rowE = range.getLastRow();
    for (int r = rowS; r <= rowE; r++) {
      for (int c = colS; c <= colE; c++) {
        CellPosition3 position = new CellPosition3(r, c, sheetIndex);
        CellData data = actionsFactory.getSelection().loadCell(position, true, sheetIndex);
        if (data == null || data.getValue() == null) {
          continue;
        }
        if (!actionsFactory.getSheetModel().isInMergeCell(position) || range.isSingleCell() || actionsFactory.getContext().containsMergedArea(position, range)) {
          // Any cell without a recorded name falls back to General. This covers cells that had no
          // style, or were empty, when execute ran.
          String originalFormat = this.originalFormats.get(position);
          if (originalFormat == null) {
            originalFormat = "General";
          }
          data.setFormatName(originalFormat);
          data.setStyleIndex(data.getStyleIndex());
          actionsFactory.getSheetModel().invalidateCell(position);
        }
      }
    }
    actionsFactory.getSheetModel().invalidate();
    // Row formatting and the refresh run after every cell is restored, in the same order as in
    // execute.
    actionsFactory.applyRowFormat(range, sheetIndex);
    actionsFactory.getContext().refresh();
    done = true;
    return true;
  }

  @Override
  public final boolean isDone() {
    return done;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    CellRangeNumberFormatAction other = (CellRangeNumberFormatAction) obj;
    if (numberFormat == null) {
      if (other.numberFormat != null) {
        return false;
      }
    } else if (!numberFormat.equals(other.numberFormat)) {
      return false;
    }
    if (range == null) {
      if (other.range != null) {
        return false;
      }
    } else if (!range.equals(other.range)) {
      return false;
    }
    if (sheetIndex != other.sheetIndex) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((numberFormat == null) ? 0 : numberFormat.hashCode());
    result = prime * result + ((range == null) ? 0 : range.hashCode());
    result = prime * result + sheetIndex;
    return result;
  }
}
