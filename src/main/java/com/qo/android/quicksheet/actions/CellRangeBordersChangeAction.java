/*
 * Applies a set of border changes to a rectangular cell range on one sheet as an undoable action
 * that can be written to JSON and rebuilt from it. execute first saves a snapshot of each loaded
 * cell in the range into originalBorders, recording that cell's current left, right, top and
 * bottom style and color. It then passes the new borders to the spreadsheet view helper and
 * refreshes the view. undo replays each snapshot onto its own one-cell range through the same view
 * helper, so execute must run first for there to be anything to restore. Only borderInfos, range
 * and sheetIndex travel through JSON; the snapshot and the done flag do not.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.actions.util.JSONUtilityClass;
import com.qo.android.quicksheet.listeners.BordersChangeListener.AFFECTED_BORDERS;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BordersChangeRunnable;
import unnamed.BorderColors;
import unnamed.BorderStyles;
import unnamed.BorderInfo;
import unnamed.CellData;
import unnamed.CellPosition3;
import unnamed.CellRange3;
import unnamed.UndoableAction;

public class CellRangeBordersChangeAction implements UndoableAction {

  public transient ActionsFactory actionsFactory;

  /**
   * The new borders to apply. fromJson creates this set as a LinkedHashSet, which keeps the array
   * order, and appends to any set that is already present.
   */
  private Set<BorderInfo> borderInfos;
  /**
   * Keyed by cell position and cleared at the start of each execute. A cell gets an entry only
   * when loadCell returns non-null data for it.
   */
  private transient HashMap<CellPosition3, HashSet<BorderInfo>> originalBorders;
  public CellRange3 range;
  public int sheetIndex;

  /**
   * Cleared at the start of execute and undo and set true when execute finishes; isDone reports
   * it.
   */
  public transient boolean done = false;

  /**
   * Takes the shared ActionsFactory instance. borderInfos, range and sheetIndex stay unset until
   * fromJson runs, so calling toJson or execute before then finds a null range.
   */
  public CellRangeBordersChangeAction() {
    actionsFactory  = ActionsFactory.getInstance();
    this.originalBorders = new HashMap<CellPosition3, HashSet<BorderInfo>>();
  }

  public CellRangeBordersChangeAction(ActionsFactory action, Set<BorderInfo> borderInfos, CellRange3 range, int sheetIndex) {
    this.actionsFactory = action;
    this.borderInfos = borderInfos;
    this.originalBorders = new HashMap<CellPosition3, HashSet<BorderInfo>>();
    this.sheetIndex = sheetIndex;
    // The action holds a new CellRange3 built from the argument, not the caller's object itself.
    this.range = new CellRange3(range);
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
    // Each border becomes an object holding its color, its style and the ordinal of its
    // AFFECTED_BORDERS value. Because the ordinal is stored, reordering the enum constants changes
    // how previously saved arrays are read back.
    Iterator<BorderInfo> borderInfosCpy = borderInfos.iterator();

    JSONArray barray = new JSONArray();
    while (borderInfosCpy.hasNext()) {
      BorderInfo borderInfo = borderInfosCpy.next();
      JSONObject binfoJSON = new JSONObject();
      binfoJSON.put("color", borderInfo.color);
      binfoJSON.put("affectedBorder", borderInfo.affectedBorder.ordinal());
      binfoJSON.put("style", borderInfo.style);
      barray.put(binfoJSON);
    }
    actionAsJSON.put("borderinfoarray", barray);
    return actionAsJSON;
  }

  @Override
  public final void fromJson(JSONObject jsonObject) throws JSONException {
    if (jsonObject != null) {
      if (jsonObject.has("sheetIndex")) {
        sheetIndex = jsonObject.getInt("sheetIndex");
      }
      // Absent corner keys default to 0, so JSON with no range keys yields a range from (0,0) to
      // (0,0) on the restored sheet.
      int firstRow = jsonObject.has("firstRow") ? jsonObject.getInt("firstRow") : 0;
      int firstCol = jsonObject.has("firstCol") ? jsonObject.getInt("firstCol") : 0;
      int lastRow = jsonObject.has("lastRow") ? jsonObject.getInt("lastRow") : 0;
      int lastCol = jsonObject.has("lastCol") ? jsonObject.getInt("lastCol") : 0;

      // Unlike the other keys, borderinfoarray is required: getJSONArray throws JSONException when
      // it is missing.
      JSONArray borderinfoarray = jsonObject.getJSONArray("borderinfoarray");
      for (int j = 0; j < borderinfoarray.length(); j++) {
        JSONObject borderinfo = borderinfoarray.getJSONObject(j);
        if (borderinfo != null) {
          // A missing color, affectedBorder or style falls back to 0. A missing affectedBorder is
          // then mapped through toAffectedBorders like any stored value of 0.
          int color = 0;
          int affectedBorderInt = 0;
          int style = 0;
          if (borderinfo.has("color")) {
            color = borderinfo.getInt("color");
          }
          if (borderinfo.has("affectedBorder")) {
            affectedBorderInt = borderinfo.getInt("affectedBorder");
          }
          if (borderinfo.has("style")) {
            style = borderinfo.getInt("style");
          }
          AFFECTED_BORDERS affectedBorder = JSONUtilityClass.toAffectedBorders(affectedBorderInt);
          BorderInfo finalBorder = new BorderInfo(affectedBorder, style, color);
          if (borderInfos == null) {
            borderInfos = new LinkedHashSet<BorderInfo>();
          }
          borderInfos.add(finalBorder);
        }
      }
      // The range is built after sheetIndex is read, so it carries the restored sheet index.
      this.range = new CellRange3(firstRow, firstCol, lastRow, lastCol, sheetIndex);
    }
  }

  @Override
  public final boolean execute() {
    done = false;
    /* Get Original borders */
    originalBorders.clear();
    // endCol holds the first column and endRow the last column, so the inner loop runs across
    // columns. For example, rows 2 to 3 with columns 1 to 2 visit (2,1), (2,2), (3,1) and (3,2).
    int col = 0;
    int endCol = range.getFirstCol();
    int endRow = range.getLastCol();
    for (int r = range.getFirstRow(), endR = range.getLastRow(); r <= endR; r++) {
      for (col = endCol; col <= endRow; col++) {
        CellPosition3 position = new CellPosition3(r, col, sheetIndex);
        // loadCell is called with true here. Cells that come back null get no snapshot, so undo
        // does not touch them.
        CellData data = actionsFactory.getSelection().loadCell(position, true, sheetIndex);
        if (data == null) {
          continue;
        }
        HashSet<BorderInfo> borders = new HashSet<BorderInfo>();
        BorderColors borderColors = data.getBorderColors();
        BorderStyles borderStyles = data.borderStyles;
        // Each side is captured as a BorderInfo pairing the cell's current style and color for
        // that side.
        BorderInfo leftBorder = new BorderInfo(AFFECTED_BORDERS.LEFT, borderStyles.getLeft(), borderColors.getLeft());
        BorderInfo rightBorder = new BorderInfo(AFFECTED_BORDERS.RIGHT, borderStyles.getRight(), borderColors.getRight());
        BorderInfo topBorder = new BorderInfo(AFFECTED_BORDERS.TOP, borderStyles.getTop(), borderColors.getTop());
        BorderInfo bottomBorder = new BorderInfo(AFFECTED_BORDERS.BOTTOM, borderStyles.getBottom(), borderColors.getBottom());
        BorderInfo allBorder = null;
        borders.add(leftBorder);
        borders.add(rightBorder);
        borders.add(topBorder);
        borders.add(bottomBorder);
        borders.add(allBorder);
        originalBorders.put(position, borders);
      }
    }
    /* End get Original borders */

    if (actionsFactory.getContext() != null && actionsFactory.getContext().getSpreadsheet().viewHelper != null) {
      // New borders are applied only when a context and a view helper exist. Without them nothing
      // changes on screen, yet done still becomes true.
      actionsFactory.getContext().getSpreadsheet().viewHelper.applyBorders(borderInfos, range, sheetIndex);
      actionsFactory.applyRowFormat(range, sheetIndex);
      actionsFactory.getContext().refresh();
    }
    done = true;
    return true;
  }

  @Override
  public final boolean undo() {
    done = false;
    if (originalBorders != null) {
      if (actionsFactory.getContext() != null && actionsFactory.getContext().getSpreadsheet().viewHelper != null) {
        // Each saved cell is restored through its own one-cell range. HashMap iteration order is
        // unspecified, so cells are restored in no fixed order.
        for (CellPosition3 originalBorderCellPosition : originalBorders.keySet()) {
          int originalBorderCol = originalBorderCellPosition.column;
          int originalBorderRow = originalBorderCellPosition.row;
          CellRange3 originalBorderCellRange = new CellRange3(originalBorderRow, originalBorderCol, sheetIndex);
          HashSet<BorderInfo> originalBorderInfo = originalBorders.get(originalBorderCellPosition);
          if (originalBorderInfo != null) {
            actionsFactory.getContext().getSpreadsheet().viewHelper.applyBorders(originalBorderInfo, originalBorderCellRange, sheetIndex);
          }
        }
        // The final UI work is posted through runOnUi as a BordersChangeRunnable holding this
        // action, rather than done inline.
        actionsFactory.getContext().runOnUi(new BordersChangeRunnable(this));
      }
    } else {
      done = true;
    }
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
    CellRangeBordersChangeAction other = (CellRangeBordersChangeAction) obj;
    if (borderInfos == null) {
      if (other.borderInfos != null) {
        return false;
      }
    } else if (!borderInfos.equals(other.borderInfos)) {
      return false;
    }
    if (sheetIndex != other.sheetIndex) {
      return false;
    }
    if (range == null) {
      if (other.range != null) {
        return false;
      }
    } else if (!range.equals(other.range)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((borderInfos == null) ? 0 : borderInfos.hashCode());
    result = prime * result + sheetIndex;
    result = prime * result + ((range == null) ? 0 : range.hashCode());
    return result;
  }
}
