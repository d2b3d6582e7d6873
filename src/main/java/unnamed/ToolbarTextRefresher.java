/*
 * Refreshes the whole cell menu of one MergeMenuState when run;
 * SheetSizeController.scheduleMenuUpdate posts it to the view. In order, it builds the number
 * format label, sets the hide or unhide row and column options, calls the height and width
 * refreshers, decides whether autofit is enabled, and updates the merge item last. All values are
 * read from the spreadsheet controller's selection at run time, not when the refresher was
 * created.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import android.text.style.StyleSpan;

final class ToolbarTextRefresher implements Runnable {
  private MergeMenuState owner;

  ToolbarTextRefresher(MergeMenuState mergeMenuState) {
    this.owner = mergeMenuState;
  }

  @Override
  public final void run() {
    int i;
    boolean mergeState = true;
    MergeMenuState numberFormatState = this.owner;
    SpannableStringBuilder numberFormatText = new SpannableStringBuilder();
    String str = numberFormatState.toolbarMenu.getResources().getString(ResourceIds.getStringId("menu_dlg_number_format")) + ": ";
    numberFormatText.append(str);
    numberFormatText.setSpan(new ForegroundColorSpan(-7829368), 0, str.length(), 17);
    int j = numberFormatText.length();
    String[] arrayOfString = numberFormatState.toolbarMenu.getResources().getStringArray(ResourceIds.getArrayId("number_formats"));
    CellRange3 selection = numberFormatState.sheet.selection;
    // Only the selection's first cell decides the number format. A missing cell or style picks
    // index 0 of the number_formats array.
    CellData firstCell = numberFormatState.sheet.getCell(selection.getFirstRow(), selection.getFirstCol());
    if ((firstCell != null) && (firstCell.getStyle() != null)) {
      String formatCode = firstCell.getStyle().getFormatName();
      if (numberFormatState.toolbarMenu != null)
        i = FormatSpec.parse(formatCode, numberFormatState.toolbarMenu.getContext()).index;
      else
        i = 0;
    } else
      i = 0;
    // The parsed index goes straight into the array, so it must lie within the array's length.
    String str1 = arrayOfString[i];
    numberFormatText.append(str1);
    if (!DeviceUtils.isTablet(numberFormatState.context.getResources()))
      numberFormatText.setSpan(new StyleSpan(1), j, j + str1.length(), 17);
    numberFormatState.toolbarMenu.setNumberFormatText(numberFormatText);
    MergeMenuState hideRowsState = this.owner;
    String str2;
    int k;
    // A merged selection picks the unhide-rows label with 17, and otherwise the hide-rows label
    // with 13. The option is enabled unless the selection mode is 4.
    if (hideRowsState.sheet.isSelectionMerged()) {
      str2 = hideRowsState.unhideRowsLabel;
      k = 17;
    } else {
      str2 = hideRowsState.hideRowsLabel;
      k = 13;
    }
    boolean bool1;
    if (hideRowsState.sheet.selectionMode != 4)
      bool1 = true;
    else
      bool1 = false;
    hideRowsState.toolbarMenu.setHideRowsOption(str2, k, bool1);
    MergeMenuState hideColumnsState = this.owner;
    String str3;
    int m;
    // Same choice for columns, driven by isRowSelectionMerged and disabled in mode 3.
    if (hideColumnsState.sheet.isRowSelectionMerged()) {
      str3 = hideColumnsState.unhideColumnsLabel;
      m = 17;
    } else {
      str3 = hideColumnsState.hideColumnsLabel;
      m = 13;
    }
    boolean bool2;
    if (hideColumnsState.sheet.selectionMode != 3)
      bool2 = true;
    else
      bool2 = false;
    hideColumnsState.toolbarMenu.setHideColumnsOption(str3, m, bool2);
    MergeMenuState.refreshRowHeight(this.owner);
    MergeMenuState.refreshColumnWidth(this.owner);
    MergeMenuState autofitState = this.owner;
    CellFormatView toolbarMenu = autofitState.toolbarMenu;
    CellRange3 autofitRange = autofitState.sheet.selection;
    if (autofitRange.isSingleCell()) {
      // A single cell with a hidden style disables autofit. Otherwise isCellAvailable with true
      // decides, and it also accepts a null active cell.
      if ((autofitState.sheet.getActiveCell() == null) || (autofitState.sheet.getActiveCell().getCellStyle() == null) || (!autofitState.sheet.getActiveCell().getCellStyle().isHidden()))
        mergeState = autofitState.isCellAvailable(autofitState.sheet.getActiveCell(), true);
      else
        mergeState = false;
    } else if (((autofitState.sheet.selectionMode != 4) || (autofitRange.getFirstCol() != autofitRange.getLastCol())) && ((autofitState.sheet.selectionMode != 3) || (autofitRange.getFirstRow() != autofitRange.getLastRow())))
      mergeState = false;
    toolbarMenu.setAutofitEnabled(mergeState);
    MergeMenuState.refreshMergeItem(this.owner);
  }
}
