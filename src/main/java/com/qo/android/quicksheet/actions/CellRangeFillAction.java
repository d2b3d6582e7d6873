/*
 * Sets one fill color on every eligible non-empty cell of a range as an undoable action that can
 * be saved as JSON. execute makes two passes. The first records each cell's current fill as an RGB
 * int in originalFillColors. The second writes the new color, after which the viewport cache is
 * invalidated, row formatting is applied and the view is refreshed. undo walks the same range and
 * writes back the recorded colors, so it depends on execute having created originalFillColors
 * first. The JSON form carries only the color, the sheet index and the range corners.
 */
package com.qo.android.quicksheet.actions;

import android.graphics.Color;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UndoableAction;
import unnamed.CellData;
import unnamed.CellPosition3;
import unnamed.CellRange3;
import unnamed.ShortArrayProvider;

public class CellRangeFillAction implements UndoableAction {
  private ActionsFactory actionsFactory;
  /**
   * Created by execute. Every cell in the range gets an entry, with 0 for empty cells and for
   * cells without a ready style sheet.
   */
  private transient HashMap<CellPosition3, Integer> originalFillColors;
  private int fillColor;
  private CellRange3 range;
  private int sheetIndex;

  private transient boolean done = false;

  public CellRangeFillAction() {
    actionsFactory = ActionsFactory.getInstance();
  }

  /**
   * The range comes from the current selection and sheetIndex from the workbook's index of the
   * current sheet, both read when the action is constructed.
   */
  public CellRangeFillAction(ActionsFactory action, int newFillColor) {
    this.actionsFactory = action;
    this.fillColor = newFillColor;
    this.range = new CellRange3(actionsFactory.getSelection().selection);
    this.sheetIndex = actionsFactory.getSelection().getWorkbook().indexOfSheet(actionsFactory.getSelection().getCurrentSheet());
  }

  @Override
  public final JSONObject toJson() throws JSONException {
    final JSONObject actionAsJSON = new JSONObject();
    actionAsJSON.put("actionId", getClass().getCanonicalName());
    actionAsJSON.put("newFillColor", fillColor);
    actionAsJSON.put("sheetIndex", sheetIndex);
    actionAsJSON.put("firstRow", range.getFirstRow());
    actionAsJSON.put("firstCol", range.getFirstCol());
    actionAsJSON.put("lastRow", range.getLastRow());
    actionAsJSON.put("lastCol", range.getLastCol());
    return actionAsJSON;
  }

  @Override
  public final void fromJson(JSONObject jsonObject) throws JSONException {
    if (jsonObject != null) {
      // Every field is read only when newFillColor is present. Without that key, an action made by
      // the no-arg constructor keeps a null range.
      if (jsonObject.has("newFillColor")) {
        fillColor = jsonObject.getInt("newFillColor");
        if (jsonObject.has("sheetIndex")) {
          sheetIndex = jsonObject.getInt("sheetIndex");
        }
        int firstRow = jsonObject.has("firstRow") ? jsonObject.getInt("firstRow") : 0;
        int firstCol = jsonObject.has("firstCol") ? jsonObject.getInt("firstCol") : 0;
        int lastRow = jsonObject.has("lastRow") ? jsonObject.getInt("lastRow") : 0;
        int lastCol = jsonObject.has("lastCol") ? jsonObject.getInt("lastCol") : 0;
        this.range = new CellRange3(firstRow, firstCol, lastRow, lastCol, sheetIndex);
      }
    }
  }

  @Override
  public final boolean execute() {
    done = false;
    originalFillColors = new HashMap<CellPosition3, Integer>();
    int colS = range.getFirstCol();
    int colE = range.getLastCol();
    int rowS = range.getFirstRow();
    int rowE = range.getLastRow();
    for (int r = rowS; r <= rowE; r++) {
      for (int c = colS; c <= colE; c++) {
        CellPosition3 position = new CellPosition3(r, c, sheetIndex);
        // The first pass loads cells with false and the second with true. Reading in a separate
        // pass ensures every original color is captured before any cell is changed.
        CellData data = actionsFactory.getSelection().loadCell(position, false, sheetIndex);
        if (data == null || data.getValue() == null) {
          originalFillColors.put(position, 0);
        } else {
          ShortArrayProvider fill = data.getStyle() != null ? data.getStyle().getStyleSheet() : null;
          // A present, ready style sheet gives the color from its first three values via
          // Color.rgb, which packs them with full alpha. For example, values 255, 128 and 0 give
          // 0xFFFF8000.
          Integer originalFillColor = fill == null || !fill.isReady() ? 0 :
              Color.rgb(fill.getValues()[0], fill.getValues()[1], fill.getValues()[2]);
          originalFillColors.put(position, originalFillColor);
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
        // A cell is filled when it is not in a merged cell, when the range is a single cell, or
        // when containsMergedArea(position, range) is true. undo applies the same test, so it
        // restores the cells changed here.
        if (!actionsFactory.getSheetModel().isInMergeCell(position) || range.isSingleCell() || actionsFactory.getContext().containsMergedArea(position, range)) {
          data.setFillColor(fillColor);
          actionsFactory.getSheetModel().invalidateCell(position);
        }
      }
    }
    actionsFactory.getSheetModel().invalidateViewportCache();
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
          // A position with no recorded entry is restored to 0, which is also the value recorded
          // for cells that were empty during execute.
          Integer originalFillColor = this.originalFillColors.get(position);
          data.setFillColor(originalFillColor != null ? originalFillColor : 0);
          actionsFactory.getSheetModel().invalidateCell(position);
        }
      }
    }
    actionsFactory.getSheetModel().invalidateViewportCache();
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
    CellRangeFillAction other = (CellRangeFillAction) obj;
    if (fillColor != other.fillColor) {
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
    result = prime * result + fillColor;
    result = prime * result + ((range == null) ? 0 : range.hashCode());
    result = prime * result + sheetIndex;
    return result;
  }
}
