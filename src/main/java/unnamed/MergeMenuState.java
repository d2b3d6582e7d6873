package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashSet;
import java.util.Iterator;

import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.XPOITableData;

/**
 * Menu labels and icons are loaded once in the constructor. The static methods set the toolbar's
 * size and merge items from the current selection.
 */
public final class MergeMenuState {
  final CellFormatView toolbarMenu;
  final SpreadsheetController sheet;
  final Context context;
  String hideColumnsLabel;
  String hideRowsLabel;
  String mergeCellsLabel;
  Drawable mergeIcon;
  String unhideColumnsLabel;
  String unhideRowsLabel;
  String unmergeCellsLabel;
  Drawable splitIcon;

  public MergeMenuState(Context paramContext, CellFormatView paramCellFormatView, SpreadsheetController paramSpreadsheetController) {
    this.context = paramContext;
    this.toolbarMenu = paramCellFormatView;
    this.sheet = paramSpreadsheetController;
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
  static void refreshRowHeight(MergeMenuState paramMergeMenuState) {
    Integer localInteger1 = null;
    int n = paramMergeMenuState.sheet.getActiveRowSize();
    // Selection mode 4 disables the row controls and shows the default value.
    if (paramMergeMenuState.sheet.selectionMode != 4) {
      paramMergeMenuState.toolbarMenu.setHeightEnabled(true);
      CellRange3 localCellRange3 = paramMergeMenuState.sheet.selection;
      ChartSheetModel localChartSheetModel = paramMergeMenuState.sheet.getCurrentSheet();
      int i1 = localCellRange3.getFirstRow();
      Integer localInteger2 = null;
      while (i1 <= localCellRange3.getLastRow()) {
        localInteger2 = SpreadsheetController.getColumnWidthChars(localChartSheetModel, i1);
        // Stops at the first row that differs, so heights 15, 15, 20 show the default.
        if ((localInteger1 != null) && (!localInteger2.equals(localInteger1))) {
          paramMergeMenuState.toolbarMenu.setHeight(n);
          return;
        }
        i1++;
        localInteger1 = localInteger2;
      }
      // localInteger2 stays null only for an empty range, and then the shown height is left
      // unchanged.
      if (localInteger2 != null)
        paramMergeMenuState.toolbarMenu.setHeight(localInteger2.intValue());
      return;
    }
    paramMergeMenuState.toolbarMenu.setHeight(n);
    paramMergeMenuState.toolbarMenu.setHeightEnabled(false);
  }

  // Shows the common column width of the selection, or the maximal one if the widths differ.
  static void refreshColumnWidth(MergeMenuState paramMergeMenuState) {
    Integer localInteger1 = null;
    int i2 = paramMergeMenuState.sheet.getMaxColumnWidthPx();
    // Selection mode 3 disables the column controls and shows the maximal width.
    if (paramMergeMenuState.sheet.selectionMode != 3) {
      paramMergeMenuState.toolbarMenu.setWidthEnabled(true);
      CellRange3 localCellRange3 = paramMergeMenuState.sheet.selection;
      int i3 = localCellRange3.getFirstCol();
      Integer localInteger2 = null;
      while (i3 <= localCellRange3.getLastCol()) {
        localInteger2 = paramMergeMenuState.sheet.getColumnPixels(i3);
        if ((localInteger1 != null) && (!localInteger2.equals(localInteger1))) {
          // Integer division by 7 happens before the division by 256.0: 64 px gives 16384 / 7 =
          // 2340, then 2340 / 256.0 = 9.140625.
          paramMergeMenuState.toolbarMenu.setWidth((i2 << 8) / 7 / 256.0D);
          return;
        }
        i3++;
        localInteger1 = localInteger2;
      }
      // localInteger2 stays null only for an empty range, and then the shown width is left
      // unchanged.
      if (localInteger2 != null)
        paramMergeMenuState.toolbarMenu.setWidth((localInteger2.intValue() << 8) / 7 / 256.0D);
      return;
    }
    paramMergeMenuState.toolbarMenu.setWidth((i2 << 8) / 7 / 256.0D);
    paramMergeMenuState.toolbarMenu.setWidthEnabled(false);
  }

  // Switches the merge item between merge and unmerge for the current selection.
  static void refreshMergeItem(MergeMenuState paramMergeMenuState) {
    CellRange3 localCellRange3 = paramMergeMenuState.sheet.selection.normalizeInPlace();
    int i = paramMergeMenuState.sheet.selectionMode;
    // Modes 4 and 3, and any selection partially overlapping a table, show merge disabled.
    if ((i != 4) && (i != 3) && (!overlapsMergedTable(paramMergeMenuState.sheet.getCurrentSheet(), localCellRange3))) {
      if (!localCellRange3.isSingleCell()) {
        // A multi-cell selection offers unmerge only when its top-left cell is hidden and the
        // merge there equals the selection exactly. Any other range offers merge, enabled.
        if ((paramMergeMenuState.sheet.isCellHidden(localCellRange3.topLeftCell(), localCellRange3.getSheetIndex())) && (paramMergeMenuState.sheet.getMergeRangeAt(localCellRange3.topLeftCell(), localCellRange3.getSheetIndex()).equals(localCellRange3))) {
          paramMergeMenuState.toolbarMenu.setMergeText(paramMergeMenuState.unmergeCellsLabel, true);
          // Icons are switched only on tablets.
          if (DeviceUtils.isTablet(paramMergeMenuState.context.getResources()))
            paramMergeMenuState.toolbarMenu.setMergeIcon(paramMergeMenuState.splitIcon);
        } else {
          paramMergeMenuState.toolbarMenu.setMergeText(paramMergeMenuState.mergeCellsLabel, true);
          if (DeviceUtils.isTablet(paramMergeMenuState.context.getResources()))
            paramMergeMenuState.toolbarMenu.setMergeIcon(paramMergeMenuState.mergeIcon);
        }
      } else if (paramMergeMenuState.sheet.isInMerge(localCellRange3.topLeftCell(), localCellRange3.getSheetIndex())) {
        paramMergeMenuState.toolbarMenu.setMergeText(paramMergeMenuState.unmergeCellsLabel, true);
        if (DeviceUtils.isTablet(paramMergeMenuState.context.getResources()))
          paramMergeMenuState.toolbarMenu.setMergeIcon(paramMergeMenuState.splitIcon);
      } else {
        paramMergeMenuState.toolbarMenu.setMergeText(paramMergeMenuState.mergeCellsLabel, false);
        if (DeviceUtils.isTablet(paramMergeMenuState.context.getResources()))
          paramMergeMenuState.toolbarMenu.setMergeIcon(paramMergeMenuState.mergeIcon);
      }
    } else {
      paramMergeMenuState.toolbarMenu.setMergeText(paramMergeMenuState.mergeCellsLabel, false);
      if (DeviceUtils.isTablet(paramMergeMenuState.context.getResources()))
        paramMergeMenuState.toolbarMenu.setMergeIcon(paramMergeMenuState.mergeIcon);
    }
  }

  /**
   * With the flag true, a null cell and a blank format string are accepted; with false, both are
   * rejected. Past that, a hidden style counts as available, and otherwise a cell inside a merge
   * does not.
   */
  public final boolean isCellAvailable(CellEvaluationContext paramCellEvaluationContext, boolean paramBoolean) {
    boolean bool = true;
    if (paramCellEvaluationContext == null) {
      if (!paramBoolean)
        bool = false;
    } else if ((!paramBoolean) && ((paramCellEvaluationContext.getFormatString() == null) || (paramCellEvaluationContext.getFormatString().trim().length() <= 0))) {
      bool = false;
    } else {
      // The cell style must not be null here.
      CellStyle localCellStyleData = paramCellEvaluationContext.getCellStyle();
      if (localCellStyleData.isHidden()) {
        bool = true;
      } else {
        CellPosition3 localCellPosition3 = new CellPosition3(paramCellEvaluationContext.getRowIndex(), paramCellEvaluationContext.getColumnIndex(), this.sheet.getActiveSheetIndex());
        if (this.sheet.isInMerge(localCellPosition3, this.sheet.getActiveSheetIndex()))
          bool = false;
      }
    }
    return bool;
  }

  /**
   * Only XPOISheet models are checked; any other model returns false.
   */
  public static boolean overlapsMergedTable(ChartSheetModel paramChartSheetModel, CellRange3 paramCellRange3) {
    if ((paramChartSheetModel instanceof XPOISheet)) {
      XPOISheet localXPOISheet = (XPOISheet) paramChartSheetModel;
      HashSet<String> localHashSet = localXPOISheet.getTableIds();
      if (localHashSet != null) {
        Iterator<String> localIterator = localHashSet.iterator();
        while (localIterator.hasNext()) {
          String str1 = localIterator.next();
          XPOITableData localXPOITableData = localXPOISheet.getTableData(str1);
          if (localXPOITableData != null) {
            String str2 = localXPOITableData.getReference();
            if (str2 != null) {
              String str3 = CellRefs.getFirstCellRef(str2);
              String str4 = CellRefs.getLastCellRef(str2);
              // Parsed row and column indices are lowered by one before the range is built.
              int i = -1 + CellRefs.parseRowIndex(str3);
              int j = -1 + CellRefs.parseColumnIndex(str3);
              int k = -1 + CellRefs.parseRowIndex(str4);
              int m = -1 + CellRefs.parseColumnIndex(str4);
              CellRange3 localCellRange3 = new CellRange3(i, j, k, m, paramChartSheetModel.getWorkbook().indexOfSheet(paramChartSheetModel));
              // Returns at the first table that partially overlaps the range.
              if (localCellRange3.partiallyOverlaps(paramCellRange3))
                return true;
            }
          }
        }
      }
    }
    return false;
  }
}
