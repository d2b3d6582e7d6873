/*
 * Keeps the spreadsheet editor's action bar in step with app state: item visibility, the enabled
 * flags for undo, redo, insert, delete, chart, file and link items, and the freeze items. It
 * listens to tab, selection, undo/redo, panel and replace events. Many updates are posted to the
 * action bar as small runnables that read this object's public fields when they run, not when
 * posted. The constructor builds the format drop-down and registers with the search panel
 * registry. release and dismissPopup close popups.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickcommon.actionbar.QOStaticActionBar;
import com.qo.android.quickcommon.undoredo.UndoRedoEvent;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.UndoRedoContainer;

import java.util.ArrayList;
import java.util.List;

public final class QuicksheetMenu implements DismissCallback, MenuRefreshListener, UndoRedoListener,
        SelectionListener3, TabSelectionListener, PopupListener, Dismissible, PanelCallback, ReplaceListener,
        ToolboxCallbacks {

    /**
     * Only mode 0 lets refreshModeMenu rebuild the menus; resetMode returns to it.
     */
    public int mode = 0;
    public NumberFormatController numberFormatController;
    /**
     * insertColumnEnabled is false on tab 3 and insertRowEnabled on tab 4. onRangeSelected applies
     * each to both the insert and delete items.
     */
    private boolean insertColumnEnabled = true;
    private boolean insertRowEnabled = true;
    /**
     * Read by ChartMenuRunnable when it runs. onTabSelected recomputes it.
     */
    public boolean chartEnabled = true;

    private RestoreProgressDialog progressDialog;
    private ToolboxPopup dropDownMenu;
    public QOStaticActionBar actionBar;
    /**
     * Undo and redo item ids, passed to setAllEnabledExcept to leave them out of the blanket flag.
     */
    private List<Integer> menuItemIds;
    Quicksheet quicksheet;

    public QuicksheetMenu(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
        actionBar = quicksheet.getStaticActionBar();
        actionBar.addLayoutListener(this);
        // Layout and drawable resources for the drop-down attached to the format item, shown over
        // a transparent background color.
        int menuId = ResourceIds.getId("menu_quicksheet_menu_format");
        int menuLayout = ResourceIds.getLayoutId("ged_actionbar_dd_layout");
        int toolboxLayout = ResourceIds.getLayoutId("ged_actionbar_dd_item_layout");
        int separator = ResourceIds.getDrawableId("ged_actionbar_devider");
        int customLayout = ResourceIds.getLayoutId("sm_toolbar_custom_view");
        int arrow = ResourceIds.getDrawableId("ged_actionbar_dd_quicksheet_arrow");
        int bgColor = android.R.color.transparent;
        ToolboxLayout toolboxLayout2 = new ToolboxLayout(menuLayout, toolboxLayout, separator, customLayout, arrow, bgColor);
        // Attached to the format item's view as found in the action bar at construction time.
        dropDownMenu = new ToolboxPopup(actionBar.findItemView(menuId), null, toolboxLayout2, null);
        dropDownMenu.setScrollerBackground(ResourceIds.getDrawableId("ged_actionbar_dd_quicksheet_background"));
        SearchPanelRegistry.setCallback(this);
        int undo = ResourceIds.getId("menu_quicksheet_undo");
        int redo = ResourceIds.getId("menu_quicksheet_redo");
        menuItemIds = new ArrayList<>();
        menuItemIds.add(undo);
        menuItemIds.add(redo);
    }

    static boolean isTabletWithoutPanel() {
        return !SearchPanelRegistry.hasPanel() && DeviceUtils.isTablet();
    }

    private void refreshAllMenus() {
        // Each item in this group gets 0 on a tablet and 8 otherwise. The items below reuse the
        // same two values under their own conditions.
        actionBar.onSizeChanged(ResourceIds.getId("menu_quicksheet_undo"), DeviceUtils.isTablet() ? 0 : 8);
        actionBar.onSizeChanged(ResourceIds.getId("menu_quicksheet_redo"), DeviceUtils.isTablet() ? 0 : 8);
        actionBar.onSizeChanged(ResourceIds.getId("menu_quicksheet_add_link"), DeviceUtils.isTablet() ? 0 : 8);
        actionBar.onSizeChanged(ResourceIds.getId("menu_quicksheet_edit_link"), DeviceUtils.isTablet() ? 0 : 8);
        actionBar.onSizeChanged(ResourceIds.getId("menu_quicksheet_menu_format"), DeviceUtils.isTablet() ? 0 : 8);
        actionBar.onSizeChanged(ResourceIds.getId("menu_quicksheet_row_col"), DeviceUtils.isTablet() ? 0 : 8);
        actionBar.onSizeChanged(ResourceIds.getId("menu_quicksheet_freeze"), DeviceUtils.isTablet() ? 0 : 8);
        actionBar.onSizeChanged(ResourceIds.getId("menu_quicksheet_chart"), DeviceUtils.isTablet() ? 0 : 8);
        // New gets 8 for an externally opened document on any device.
        actionBar.onSizeChanged(ResourceIds.getId("menu_new"),
                quicksheet.isExternallyOpened() ? 8 : DeviceUtils.isTablet() ? 0 : 8);
        // Save gets 0 only for a writable document on a tablet that is either not externally
        // opened or can be written.
        actionBar.onSizeChanged(ResourceIds.getId("menu_quicksheet_save"),
                quicksheet.isWritable() && DeviceUtils.isTablet()
                        && (!quicksheet.isExternallyOpened() || quicksheet.canWriteDocument())
                        ? 0 : 8);
        actionBar.onSizeChanged(ResourceIds.getId("check_for_updates"), 8);
        // Pin to favorites gets 8 for an external document or a local URI.
        actionBar.onSizeChanged(ResourceIds.getId("menu_pin_favorites"), quicksheet.isExternallyOpened() || UriUtils.isLocalUri(quicksheet.documentUri) ? 8 : 0);
        actionBar.onSizeChanged(ResourceIds.getId("menu_picker"), quicksheet.isExternallyOpened() ? 8 : 0);
        actionBar.onSizeChanged(ResourceIds.getId("menu_quicksheet_send_by_email"),
                quicksheet.isExternallyOpened() && DeviceUtils.isTablet() ? 8 : 0);
        // All items except undo and redo follow formula edit mode here. Undo and redo get their
        // flags from UndoRedoMenuRunnable.
        actionBar.setAllEnabledExcept(quicksheet.isFormulaEditMode(), menuItemIds);
        // These posts queue behind one another on the action bar and run in this order.
        postFileMenuUpdate();
        postRefresh();
        updateUndoRedo();
        updateChartItem();
        if(quicksheet.isFormulaEditMode()) {
            updateEditMenu();
        }
    }

    private void postRefresh() {
        actionBar.post(new MenuFormatUpdater(this));
    }

    public final View getMenuItemView(int menuId) {
        return actionBar.findItemView(menuId);
    }

    @Override
    public final void onMenuRefresh() {
        postRefresh();
    }

    /**
     * A tab change in the format toolbox refreshes the action bar items like a menu refresh.
     */
    @Override
    public final void onToolboxChanged() {
        postRefresh();
    }

    @Override
    public final void onTabSelected(int tab) {
        // Tab 3 disables the column items and tab 4 the row items. The chart needs neither tab, a
        // loaded workbook and xlsx format.
        insertColumnEnabled = tab != 3;
        insertRowEnabled = tab != 4;
        chartEnabled = tab != 3 && tab != 4 && quicksheet.getSheetViewController().getSpreadsheet().getWorkbook() != null && quicksheet.getSheetViewController().getSpreadsheet().xlsxFormat;
        // Tab 0 posts ResetModeRunnable. Other tabs post ResetStateTask only on tablets.
        switch(tab) {
            case 0:
                actionBar.post(new ResetModeRunnable(this));
                break;
            default:
                if(DeviceUtils.isTablet()) {
                    actionBar.post(new ResetStateTask(this));
                }
        }
    }

    @Override
    public final void onUndoRedoEvent(UndoRedoEvent evt) {
        // Other event types leave the menus as they are.
        if(evt.type == UndoRedoEvent.Event.REDO_FINISHED
                || evt.type == UndoRedoEvent.Event.UNDO_FINISHED
                || evt.type == UndoRedoEvent.Event.STACK_CLEARED) {
            updateUndoRedo();
            updateEditMenu();
        }
    }

    @Override
    public final void onRangeSelected(CellRange3 cellRange) {
        // With a search panel present, none of these flags change.
        if(!SearchPanelRegistry.hasPanel()) {
            actionBar.onFlagChanged(ResourceIds.getId("menu_quicksheet_insert_row"), insertRowEnabled);
            actionBar.onFlagChanged(ResourceIds.getId("menu_quicksheet_delete_row"), insertRowEnabled);
            actionBar.onFlagChanged(ResourceIds.getId("menu_quicksheet_insert_column"), insertColumnEnabled);
            actionBar.onFlagChanged(ResourceIds.getId("menu_quicksheet_delete_column"), insertColumnEnabled);
            updateChartItem();
            updateEditMenu();
        }
    }

    /**
     * true enables the three freeze items and disables unfreeze, and false does the opposite.
     * Items not found in the bar are skipped.
     */
    public final void updateFreezeMenu(boolean show) {
        ToolboxItem menuItem = actionBar.findItem(ResourceIds.getId("menu_quicksheet_freeze_panes"));
        if(menuItem != null) {
            menuItem.enabled = show;
        }
        menuItem = actionBar.findItem(ResourceIds.getId("menu_quicksheet_freeze_top_row"));
        if(menuItem != null) {
            menuItem.enabled = show;
        }
        menuItem = actionBar.findItem(ResourceIds.getId("menu_quicksheet_freeze_first_column"));
        if(menuItem != null) {
            menuItem.enabled = show;
        }
        menuItem = actionBar.findItem(ResourceIds.getId("menu_quicksheet_unfreeze"));
        if(menuItem != null) {
            menuItem.enabled = !show;
        }
    }

    @Override
    public final void onDismissed() {
        // A drop-down that is visible is shown again after the dismissal.
        if(dropDownMenu != null && dropDownMenu.isVisible()) {
            dropDownMenu.reshow();
        }
        if(numberFormatController != null) {
            numberFormatController.hidePopups();
        }
    }

    @Override
    public final void onPopupClosed() {
        dismissPopup();
    }

    public final void refreshModeMenu() {
        switch(mode) {
            case 0:
                refreshAllMenus();
                break;
            default:
                break;
        }
    }

    public final void resetMode() {
        mode = 0;
        refreshAllMenus();
    }

    public final void postFileMenuUpdate() {
        actionBar.post(new FileMenuRunnable(this));
    }

    /**
     * On phones the three editing checks stay false, so only the undo stack decides.
     */
    public final void updateUndoRedo() {
        boolean edit = false;
        boolean numberFormat = false;
        boolean chart = false;
        if(DeviceUtils.isTablet()) {
            edit = quicksheet.getSheetViewController().getInputView().isEditing();
            numberFormat = quicksheet.getFormulaBarController().isActive();
            chart = quicksheet.getSheetViewController().getFloatingToolbar().isShown();
        }

        boolean editing = edit || numberFormat || chart;
        // Computed now and applied later by the posted runnable, which also requires formula edit
        // mode.
        boolean undoEnabled = UndoRedoContainer.getInstance().canUndo() && !editing;
        boolean redoEnabled = UndoRedoContainer.getInstance().canRedo() && !editing;

        actionBar.post(new UndoRedoMenuRunnable(this, undoEnabled, redoEnabled));
    }

    public final void updateChartItem() {
        actionBar.post(new ChartMenuRunnable(this));
    }

    public final void updateEditMenu() {
        SpreadsheetController model = quicksheet.getSheetViewController().getSpreadsheet();
        SheetEditorController controller = quicksheet.getSheetViewController();
        int row = model.getSelectionColumn();
        boolean isLink = false;
        CellData cell = model.getCellAt(model.selection.getFirstRow(), row);
        NamedEntry dataFormat = null;
        if (cell != null) {
            CellEvaluationContext evaluationContext = cell.getEvaluationContext();
            if (evaluationContext != null) {
                dataFormat = evaluationContext.getDataFormat();
            }
        }
        // A data format of kind 3 or 1 on a writable document shows the link items. A missing
        // cell, context or format hides them.
        if (dataFormat != null && (dataFormat.getKind() == 3 || dataFormat.getKind() == 1) && quicksheet.isWritable()) {
            isLink = true;
        }
        if(isLink) {
            actionBar.post(new LinkMenuShowTask(this));
        } else {
            actionBar.post(new LinkMenuHideTask(this));
        }
    }

    /**
     * Any selection index enables the freeze items, and clearSelection disables them.
     */
    @Override
    public final void setSelectedIndex(int selection) {
        updateFreezeMenu(true);
    }

    @Override
    public final void onReset() {
        // Replays the current selection so the insert, delete, chart and edit items are rechecked.
        onRangeSelected(quicksheet.getSheetViewController().getSpreadsheet().selection);
    }

    @Override
    public final void clearSelection() {
        updateFreezeMenu(false);
    }

    @Override
    public final void dismiss2() {
        updateUndoRedo();
        updateEditMenu();
    }

    @Override
    public final void onReplaceStart() {
        // A dialog still open is closed before a new one replaces it.
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new RestoreProgressDialog(quicksheet, quicksheet.getString(ResourceIds.getStringId("please_wait")), null);
        progressDialog.show();
        progressDialog.start();
    }

    @Override
    public final void onReplaceEnd() {
        // progressDialog is null until onReplaceStart has run once.
        progressDialog.dismiss();
    }

    /**
     * Ends action mode and closes the drop-down and the number format popups. dismissPopup does
     * only the last of these.
     */
    public final void release() {
        actionBar.finishActionMode();
        if(dropDownMenu != null) {
            dropDownMenu.dismiss();
        }
        if(numberFormatController != null) {
            numberFormatController.dismissPopups();
        }
    }

    public final void dismissPopup() {
        if(numberFormatController != null) {
            numberFormatController.dismissPopups();
        }
    }

}
