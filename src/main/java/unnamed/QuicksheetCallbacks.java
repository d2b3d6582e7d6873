/*
 * Reacts to sheet tab events by inserting, moving, renaming, removing and switching sheets. Every
 * handler except the move is gated on editing being enabled in the global config. onClear and
 * onEditRequested first commit any pending cell input and hide the formula bar. Inserts and
 * renames go through the actions factory as undoable actions, while removal and switching call the
 * screen directly.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.actions.ActionsFactory;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public final class QuicksheetCallbacks implements SheetTabListener
{
  private Quicksheet quicksheet;
  
  public QuicksheetCallbacks(Quicksheet quicksheet1)
  {
    quicksheet = quicksheet1;
  }
  
  @Override
  public final void onClear()
  {
    if (Config.instance.isEditingEnabled()) {
      if (quicksheet.getSheetViewController().getInputView().isEditing()) {
        quicksheet.getSheetViewController().getInputView().commit();
      }
      quicksheet.hideFormulaBarIfEditing();
      ActionsFactory.getInstance();
      // The insert goes straight through executeAction, unlike the rename below, which is queued.
      UndoableAction action = ActionsFactory.createInsertSheet(quicksheet);
      ActionsFactory.getInstance();
      ActionsFactory.executeAction(action);
    }
  }
  
  @Override
  public final void onSelect(int from, int to)
  {
    // A move first resets the paste state, the editor state and the cached sheet views, and only
    // then changes the workbook order.
    PasteManager.getInstance().reset();
    if (quicksheet.getSheetViewController() != null) {
      quicksheet.getSheetViewController().resetEditorState();
    }
    SpreadsheetController controller = Quicksheet.qsModelOf(quicksheet);
    if (controller.sheetViews != null) {
      controller.sheetViews.clear();
    }
    ChartSheetModel sheet = Quicksheet.qsModelOf(quicksheet).getWorkbook().getSheet(from);
    Quicksheet.qsModelOf(quicksheet).getWorkbook().moveSheet(sheet, to);
    // The tab data is rebuilt from the reordered workbook, and the labels below are read from it
    // in the same order.
    Quicksheet.setDataItems(quicksheet, Quicksheet.buildSheetTabs(quicksheet, Quicksheet.qsModelOf(quicksheet).getWorkbook()));
    List<String> labels = new LinkedList<>();
    DataItem[] sheetTabs = Quicksheet.dataItemsOf(quicksheet);
    for (DataItem sheetTab : sheetTabs) {
      labels.add(sheetTab.label);
    }
    // A target at or past the sheet count drops by one; with 3 sheets, to = 3 gives index 2.
    int index = to;
    if (to >= Quicksheet.qsModelOf(quicksheet).getWorkbook().getSheetCount()) {
      index = to - 1;
    }
    Quicksheet.sheetTabsOf(quicksheet).setSheets(labels, index);
    try
    {
      if (false) {
        throw (IOException) null;
      }
      // The model and its selection are both pointed at the adjusted index, not at the raw target.
      Quicksheet.qsModelOf(quicksheet).switchSheet(index);
      Quicksheet.qsModelOf(quicksheet).selection.setSheetIndex(index);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    // Any showing panel is hidden before the switch is scheduled.
    if (quicksheet.getSheetViewController().getActivePanel() != null && quicksheet.getSheetViewController().getActivePanel().isShowing()) {
      quicksheet.getSheetViewController().getActivePanel().hide();
    }
    quicksheet.scheduleSheetSwitch(index);
  }
  
  @Override
  public final void onInput(int index, String newName)
  {
    if (Config.instance.isEditingEnabled() && Quicksheet.qsModelOf(quicksheet) != null)
    {
      ChartWorkbook workbook = Quicksheet.qsModelOf(quicksheet).getWorkbook();
      if (workbook != null)
      {
        // The current name is read before the rename is built, so the action carries both the old
        // and new names. It is queued rather than executed at once.
        String oldName = workbook.getSheetName(index);
        ActionsFactory.getInstance();
        UndoableAction action = ActionsFactory.createRenameSheet(quicksheet, index, oldName, newName);
        ActionsFactory.getInstance().queueMutation(action);
      }
      if (quicksheet.getSheetViewController().getActivePanel() != null && quicksheet.getSheetViewController().getActivePanel().isShowing()) {
        quicksheet.getSheetViewController().getActivePanel().hide();
      }
    }
  }
  
  @Override
  public final void onIndexChanged(int index)
  {
    if (Config.instance.isEditingEnabled()) {
      // Removes the sheet at the given index; nothing happens when editing is disabled.
      quicksheet.removeSheet(index);
    }
  }
  
  @Override
  public final void onEditRequested(int index)
  {
    if (Config.instance.isEditingEnabled())
    {
      if (quicksheet.getSheetViewController().getInputView().isEditing()) {
        quicksheet.getSheetViewController().getInputView().commit();
      }
      quicksheet.hideFormulaBarIfEditing();
      // A tapped tab switches to its sheet; the tabs follow once the switch is done.
      Quicksheet.switchSheet(quicksheet, index);
    }
  }
}
