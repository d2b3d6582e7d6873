/*
 * Holds the cell menu's labels and icons, which the constructor loads once from resources, and
 * refreshes parts of that menu from the spreadsheet controller's current selection. The static
 * refresh methods read selection and selectionMode from the controller and push heights, widths
 * and merge text into the CellFormatView; ToolbarTextRefresher calls them one after another when
 * it runs. Selection mode 4 disables the height control and mode 3 disables the width control, and
 * both modes force the merge item to its disabled merge label. isCellAvailable and
 * overlapsMergedTable are checks used by the autofit and merge decisions.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashSet;
import java.util.Iterator;

import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.XPOITableData;

public final class MergeMenuState {
  /**
   * The view that every refresh method writes to.
   */
  final CellFormatView toolbarMenu;
  final SpreadsheetController sheet;
  final Context context;
  /**
   * The hide and unhide pairs are chosen by ToolbarTextRefresher, and the merge pair by
   * refreshMergeItem.
   */
  String hideColumnsLabel;
  String hideRowsLabel;
  String mergeCellsLabel;
  /**
   * The icons are set on the merge item only on tablets.
   */
  Drawable mergeIcon;
  String unhideColumnsLabel;
  String unhideRowsLabel;
  String unmergeCellsLabel;
  Drawable splitIcon;

  public MergeMenuState(Context ctx, CellFormatView cellFormatView, SpreadsheetController spreadsheetController) {
    this.context = ctx;
    this.toolbarMenu = cellFormatView;
    this.sheet = spreadsheetController;
    this.hideRowsLabel = this.context.getResources().getString(ResourceIds.getStringId("hide_rows"));
    this.unhideRowsLabel = this.context.getResources().getString(ResourceIds.getStringId("unhide_rows"));
    this.hideColumnsLabel = this.context.getResources().getString(ResourceIds.getStringId("hide_columns"));
    this.unhideColumnsLabel = this.context.getResources().getString(ResourceIds.getStringId("unhide_columns"));
    this.mergeCellsLabel = this.context.getResources().getString(ResourceIds.getStringId("merge_cells"));
    this.unmergeCellsLabel = this.context.getResources().getString(ResourceIds.getStringId("unmerge_cells"));
    int i = ResourceIds.getDrawableId("ged_merge_icon");
    this.mergeIcon = this.context.getResources().getDrawable(i);
    int j = ResourceIds.getDrawableId("ged_split_icon");
    this.splitIcon = this.context.getResources().getDrawable(j);
  }

  // Shows the common row height of the selection, or the default one if the heights differ.
  static void refreshRowHeight(MergeMenuState menuState) {
    Integer previousHeight = null;
    // Fallback height shown when the selected rows differ, and the value shown in mode 4.
    int n = menuState.sheet.getActiveRowSize();
    if (menuState.sheet.selectionMode != 4) {
      menuState.toolbarMenu.setHeightEnabled(true);
      CellRange3 selection = menuState.sheet.selection;
      ChartSheetModel currentSheet = menuState.sheet.getCurrentSheet();
      int i1 = selection.getFirstRow();
      Integer rowHeight = null;
      // Walks the rows first to last, comparing each height with the previous one, and returns at
      // the first mismatch. For example, heights 15, 15, 20 show n, while 15, 15, 15 show 15.
      while (i1 <= selection.getLastRow()) {
        rowHeight = SpreadsheetController.getRowHeightPoints(currentSheet, i1);
        if ((previousHeight != null) && (!rowHeight.equals(previousHeight))) {
          menuState.toolbarMenu.setHeight(n);
          return;
        }
        i1++;
        previousHeight = rowHeight;
      }
      // rowHeight stays null only for an empty range, and then the shown height is left
      // unchanged.
      if (rowHeight != null)
        menuState.toolbarMenu.setHeight(rowHeight.intValue());
      return;
    }
    // In mode 4 the control shows n but cannot be edited.
    menuState.toolbarMenu.setHeight(n);
    menuState.toolbarMenu.setHeightEnabled(false);
  }

  // Shows the common column width of the selection, or the maximal one if the widths differ.
  static void refreshColumnWidth(MergeMenuState menuState) {
    Integer previousWidth = null;
    // Pixel width shown when the column widths differ, and in mode 3.
    int i2 = menuState.sheet.getMaxColumnWidthPx();
    if (menuState.sheet.selectionMode != 3) {
      menuState.toolbarMenu.setWidthEnabled(true);
      CellRange3 selection = menuState.sheet.selection;
      int i3 = selection.getFirstCol();
      Integer columnWidth = null;
      while (i3 <= selection.getLastCol()) {
        columnWidth = menuState.sheet.getColumnPixels(i3);
        if ((previousWidth != null) && (!columnWidth.equals(previousWidth))) {
          // Pixels become characters with integer division before the final step. For example, 64
          // px gives 16384 / 7 = 2340, then 2340 / 256.0 = 9.140625.
          menuState.toolbarMenu.setWidth((i2 << 8) / 7 / 256.0D);
          return;
        }
        i3++;
        previousWidth = columnWidth;
      }
      // columnWidth stays null only for an empty range, and then the shown width is left
      // unchanged.
      if (columnWidth != null)
        menuState.toolbarMenu.setWidth((columnWidth.intValue() << 8) / 7 / 256.0D);
      return;
    }
    // In mode 3 the width is shown but cannot be edited.
    menuState.toolbarMenu.setWidth((i2 << 8) / 7 / 256.0D);
    menuState.toolbarMenu.setWidthEnabled(false);
  }

  // Switches the merge item between merge and unmerge for the current selection.
  static void refreshMergeItem(MergeMenuState menuState) {
    CellRange3 selection = menuState.sheet.selection.normalizeInPlace();
    int i = menuState.sheet.selectionMode;
    // Modes 4 and 3, and selections that partly overlap a table, all go to the final branch, which
    // shows the merge label disabled.
    if ((i != 4) && (i != 3) && (!overlapsMergedTable(menuState.sheet.getCurrentSheet(), selection))) {
      if (!selection.isSingleCell()) {
        // A multi-cell range offers unmerge only when its top-left cell is hidden and the merge
        // range at that cell equals the whole selection. Any other multi-cell range offers merge,
        // enabled.
        if ((menuState.sheet.isCellHidden(selection.topLeftCell(), selection.getSheetIndex())) && (menuState.sheet.getMergeRangeAt(selection.topLeftCell(), selection.getSheetIndex()).equals(selection))) {
          menuState.toolbarMenu.setMergeText(menuState.unmergeCellsLabel, true);
          if (DeviceUtils.isTablet(menuState.context.getResources()))
            menuState.toolbarMenu.setMergeIcon(menuState.splitIcon);
        } else {
          menuState.toolbarMenu.setMergeText(menuState.mergeCellsLabel, true);
          if (DeviceUtils.isTablet(menuState.context.getResources()))
            menuState.toolbarMenu.setMergeIcon(menuState.mergeIcon);
        }
      } else if (menuState.sheet.isInMerge(selection.topLeftCell(), selection.getSheetIndex())) {
        menuState.toolbarMenu.setMergeText(menuState.unmergeCellsLabel, true);
        if (DeviceUtils.isTablet(menuState.context.getResources()))
          menuState.toolbarMenu.setMergeIcon(menuState.splitIcon);
      } else {
        menuState.toolbarMenu.setMergeText(menuState.mergeCellsLabel, false);
        if (DeviceUtils.isTablet(menuState.context.getResources()))
          menuState.toolbarMenu.setMergeIcon(menuState.mergeIcon);
      }
    } else {
      menuState.toolbarMenu.setMergeText(menuState.mergeCellsLabel, false);
      if (DeviceUtils.isTablet(menuState.context.getResources()))
        menuState.toolbarMenu.setMergeIcon(menuState.mergeIcon);
    }
  }

  /**
   * Starts from true and only some paths clear it. A null cell passes only with allowBlank. A cell
   * with a missing or blank format string fails unless allowBlank is set. A cell whose style is
   * hidden passes, and any other cell fails when it lies in a merge.
   */
  public final boolean isCellAvailable(CellEvaluationContext cell, boolean allowBlank) {
    boolean bool = true;
    if (cell == null) {
      if (!allowBlank)
        bool = false;
    } else if ((!allowBlank) && ((cell.getFormatString() == null) || (cell.getFormatString().trim().length() <= 0))) {
      bool = false;
    } else {
      CellStyle cellStyle = cell.getCellStyle();
      if (cellStyle.isHidden()) {
        bool = true;
      } else {
        // The position is built with the active sheet index, so the cell is treated as part of the
        // active sheet.
        CellPosition3 position = new CellPosition3(cell.getRowIndex(), cell.getColumnIndex(), this.sheet.getActiveSheetIndex());
        if (this.sheet.isInMerge(position, this.sheet.getActiveSheetIndex()))
          bool = false;
      }
    }
    return bool;
  }

  /**
   * Only XPOISheet models carry tables here. Any other model, a null id set, or tables without
   * data or a reference give false.
   */
  public static boolean overlapsMergedTable(ChartSheetModel sheetModel, CellRange3 range) {
    if ((sheetModel instanceof XPOISheet)) {
      XPOISheet xSheet = (XPOISheet) sheetModel;
      HashSet<String> tableIds = xSheet.getTableIds();
      if (tableIds != null) {
        Iterator<String> iterator = tableIds.iterator();
        while (iterator.hasNext()) {
          String str1 = iterator.next();
          XPOITableData tableData = xSheet.getTableData(str1);
          if (tableData != null) {
            String str2 = tableData.getReference();
            if (str2 != null) {
              String str3 = CellRefs.getFirstCellRef(str2);
              String str4 = CellRefs.getLastCellRef(str2);
              // Each parsed row and column index is lowered by one before it goes into the
              // CellRange3.
              int i = -1 + CellRefs.parseRowIndex(str3);
              int j = -1 + CellRefs.parseColumnIndex(str3);
              int k = -1 + CellRefs.parseRowIndex(str4);
              int m = -1 + CellRefs.parseColumnIndex(str4);
              CellRange3 tableRange = new CellRange3(i, j, k, m, sheetModel.getWorkbook().indexOfSheet(sheetModel));
              // Returns true at the first table that partly overlaps the range. The HashSet's
              // iteration order does not change the result, because any single hit decides it.
              if (tableRange.partiallyOverlaps(range))
                return true;
            }
          }
        }
      }
    }
    return false;
  }
}
