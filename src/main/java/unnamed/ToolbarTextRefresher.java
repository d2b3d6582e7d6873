package unnamed;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import android.text.style.StyleSpan;

/**
 * Posted by scheduleMenuUpdate; rebuilds every toolbar item from the current selection in one
 * pass.
 */
final class ToolbarTextRefresher implements Runnable {
  private MergeMenuState owner;

  ToolbarTextRefresher(MergeMenuState paramMergeMenuState) {
    this.owner = paramMergeMenuState;
  }

  @Override
  public final void run() {
    int i;
    boolean mergeState = true;
    MergeMenuState localMergeMenuState1 = this.owner;
    SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder();
    String str = localMergeMenuState1.toolbarMenu.getResources().getString(ResourceIds.getStringId("menu_dlg_number_format")) + ": ";
    localSpannableStringBuilder.append(str);
    // -7829368 is Color.GRAY and 17 is SPAN_INCLUSIVE_EXCLUSIVE, so only the label prefix is gray.
    localSpannableStringBuilder.setSpan(new ForegroundColorSpan(-7829368), 0, str.length(), 17);
    // j marks where the format name starts, so the style span covers only the name.
    int j = localSpannableStringBuilder.length();
    String[] arrayOfString = localMergeMenuState1.toolbarMenu.getResources().getStringArray(ResourceIds.getArrayId("number_formats"));
    CellRange3 localCellRange31 = localMergeMenuState1.sheet.selection;
    CellData localCellData = localMergeMenuState1.sheet.getCell(localCellRange31.getFirstRow(), localCellRange31.getFirstCol());
    if ((localCellData != null) && (localCellData.getStyle() != null)) {
      String formatCode = localCellData.getStyle().getFormatName();
      if (localMergeMenuState1.toolbarMenu != null)
        i = FormatSpec.parse(formatCode, localMergeMenuState1.toolbarMenu.getContext()).index;
      else
        i = 0;
    } else
      i = 0;
    // The index from FormatSpec must lie within the number_formats array. 0 is used when the first
    // cell or its format is null.
    String str1 = arrayOfString[i];
    localSpannableStringBuilder.append(str1);
    if (!DeviceUtils.isTablet(localMergeMenuState1.context.getResources()))
      localSpannableStringBuilder.setSpan(new StyleSpan(1), j, j + str1.length(), 17);
    localMergeMenuState1.toolbarMenu.setNumberFormatText(localSpannableStringBuilder);
    MergeMenuState localMergeMenuState2 = this.owner;
    String str2;
    int k;
    if (localMergeMenuState2.sheet.isSelectionMerged()) {
      str2 = localMergeMenuState2.unhideRowsLabel;
      k = 17;
    } else {
      str2 = localMergeMenuState2.hideRowsLabel;
      k = 13;
    }
    boolean bool1;
    // The row hide item is disabled in selection mode 4 and the column item in mode 3, matching
    // the size controls.
    if (localMergeMenuState2.sheet.selectionMode != 4)
      bool1 = true;
    else
      bool1 = false;
    localMergeMenuState2.toolbarMenu.setHideRowsOption(str2, k, bool1);
    MergeMenuState localMergeMenuState3 = this.owner;
    String str3;
    int m;
    if (localMergeMenuState3.sheet.isRowSelectionMerged()) {
      str3 = localMergeMenuState3.unhideColumnsLabel;
      m = 17;
    } else {
      str3 = localMergeMenuState3.hideColumnsLabel;
      m = 13;
    }
    boolean bool2;
    if (localMergeMenuState3.sheet.selectionMode != 3)
      bool2 = true;
    else
      bool2 = false;
    localMergeMenuState3.toolbarMenu.setHideColumnsOption(str3, m, bool2);
    MergeMenuState.refreshRowHeight(this.owner);
    MergeMenuState.refreshColumnWidth(this.owner);
    MergeMenuState localMergeMenuState4 = this.owner;
    CellFormatView localCellFormatView = localMergeMenuState4.toolbarMenu;
    CellRange3 localCellRange34 = localMergeMenuState4.sheet.selection;
    if (localCellRange34.isSingleCell()) {
      // A single cell with a hidden style disables autofit. Otherwise isCellAvailable with true
      // decides, and it also accepts a null active cell.
      if ((localMergeMenuState4.sheet.getActiveCell() == null) || (localMergeMenuState4.sheet.getActiveCell().getCellStyle() == null) || (!localMergeMenuState4.sheet.getActiveCell().getCellStyle().isHidden()))
        mergeState = localMergeMenuState4.isCellAvailable(localMergeMenuState4.sheet.getActiveCell(), true);
      else
        mergeState = false;
    } else if (((localMergeMenuState4.sheet.selectionMode != 4) || (localCellRange34.getFirstCol() != localCellRange34.getLastCol())) && ((localMergeMenuState4.sheet.selectionMode != 3) || (localCellRange34.getFirstRow() != localCellRange34.getLastRow())))
      mergeState = false;
    localCellFormatView.setAutofitEnabled(mergeState);
    // The merge item's label and icon are set after its enabled state.
    MergeMenuState.refreshMergeItem(this.owner);
  }
}
