/*
 * Groups the spreadsheet editor's cell commands and the dialogs and toasts they need. Commands
 * that change the sheet (inserting rows or columns, pasting) are first checked against sheet
 * limits. If they pass, they are built through ActionsFactory and queued as undoable actions; if
 * not, a limit toast is shown instead. Copy and cut go through the PasteManager singleton, which
 * also holds the copied range that a later paste checks. The dialog methods build a dialog or
 * popup from the current selection and show it, using the context kept by ActionContext.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.Toast;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.copypaste.MergedCellException;

public final class CellActionsDialogs extends ActionContext {

    /**
     * Instantiates a new cells actions dialogs.
     * 
     * @param activity
     *            the activity
     */
    public CellActionsDialogs(final Context activity) {
        // The context goes to ActionContext, and the instance methods use it for resources, toasts
        // and dialogs. The note, cell and chooser dialogs cast it to OfficeActivity, so it must be
        // an activity there.
        super(activity);
    }

    /**
     * Resets the model selection and refreshes the sheet.
     * 
     * @param model
     *            the model
     * @param sheetContext
     *            the sheet context
     */
    public static void clearAndRefresh(SpreadsheetController model, SheetEditorController sheetContext) {
        // The selection is rebuilt from the current sheet first. Then the grid layout is reset and
        // invalidated, and the controller is refreshed.
        model.setSelectionFromSheet(model.getCurrentSheet());
        sheetContext.getSheetGrid().resetLayout();
        sheetContext.getSheetGrid().invalidate();
        sheetContext.refresh();
    }

    /**
     * Opens the panel, or closes it when it is already showing.
     * 
     * @param model
     *            the model
     * @param quicksheet
     *            the quicksheet
     * @param editDlgDismissListener
     *            the edit dlg dismiss listener
     * 
     * @return false if a new panel was opened, true otherwise
     */
    public static boolean startEditIfAllowed(SpreadsheetController model, Quicksheet quicksheet, DialogInterface.OnDismissListener editDlgDismissListener) {
        // Starts as true, so every path that opens no new panel returns true, including a locked
        // or read-only sheet, where nothing else happens.
        boolean editorClosed = true;

        if (!quicksheet.isInteractionLocked()) {
        	LegacyCallback controlPanel = quicksheet.getSheetViewController().getActivePanel();
            if (quicksheet.isWritable()) {
                // A new editor session opens only when there is no active panel or the active one
                // is not showing. A showing panel is hidden and cleared as active instead, so
                // repeated calls toggle the editor.
                if ((controlPanel == null) || ((controlPanel != null) && (!controlPanel.isShowing()))) {
                    CellEditorSession newCallback = new CellEditorSession(quicksheet, editDlgDismissListener);

                    SheetEditorController cont = quicksheet.getSheetViewController();

                    // The mediator and the replacer are attached to the controller and given to
                    // the session before it is shown. On tablets, the panel navigator also
                    // receives search progress, and the cast requires it to implement
                    // SearchProgressListener.
                    Mediator mediator = new Mediator(model);
                    Replacer replacer = new Replacer(model, new SearchContext(cont.getTouchController()));
                    if (DeviceUtils.isTablet(quicksheet.getResources())) {
                        replacer.addProgressListener((SearchProgressListener) cont.getPanelNavigator());
                    }
                    mediator.attach(cont);
                    replacer.attach(cont);

                    newCallback.mediator = mediator;
                    newCallback.replacer = replacer;

                    // The session is registered with PopupState and the keyboard is hidden before
                    // the session is shown. It is then stored as the active panel, so the next
                    // call closes it.
                    PopupState.register(newCallback);

                    InputMethodHelper.hideKeyboard(cont.getInputView().getEditView());
                    newCallback.show();

                    quicksheet.getSheetViewController().setActivePanel(newCallback);
                    editorClosed = false;
                } else if (controlPanel != null) {
                    controlPanel.hide();
                    quicksheet.getSheetViewController().setActivePanel(null);
                }
            }
        }
        return editorClosed;
    }

    /**
     * Fills the given range of the model's sheet.
     * 
     * @param sModel
     *            the model
     * @param activeCellPosition
     *            the active cell position
     */
    public static void applyToRange(SpreadsheetController sModel, CellRange3 activeCellPosition) {
        // Records the range of the active sheet as the copy source in PasteManager. No cells are
        // written here.
        PasteManager.getInstance().storeCopy(sModel, activeCellPosition, sModel.getActiveSheetIndex());
    }

    /**
     * Insert rows by using ActionsFactory.
     * 
     * @param model
     *            the model
     * @param range
     *            the range
     */
    public final void insertRows(SpreadsheetController model, CellRange3 range) {
        // The inclusive row count; for example, rows 4 to 6 give 3. Rows are checked downward from
        // getMaxRow() - 1. With a maximum of 65536 and a count of 3, rows 65535, 65534 and 65533
        // are checked. If any cell in them has a non-empty format string, the insert is refused.
        // The inner break only leaves that row, but the flag stays false.
        int diff = (range.getLastRow() - range.getFirstRow()) + 1;
        boolean action = true;
        int finalRow = model.getMaxRow() - 1;

        // rows would be pushed past the end if any of the last rows holds data
        ChartSheetModel rowContainer = model.getWorkbook().getSheet(range.getSheetIndex());
        for (int index = 0; index < diff; index++) {
            ChartRow row = rowContainer.getRow(finalRow - index);
            if (row != null) {
                for (CellEvaluationContext data : row.getCellList()) {
                    if ((data != null) && !"".equals(data.getFormatString())) {
                        action = false;
                        break;
                    }
                }

            }
        }
        if (action) {
            UndoableAction insertRows = ActionsFactory.getInstance().createInsertRows(range, model.getActiveSheetIndex());
            ActionsFactory.getInstance().queueAction(insertRows);
        } else {
            // A refused insert queues nothing and shows only the qs_rows_limit toast.
            Resources resources = context.getResources();
            String amsg2 = resources.getString(ResourceIds.getStringId("qs_rows_limit"));
            Toast.makeText(context, amsg2, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Show hyperlink menu.
     * 
     * @param controller
     *            the controller
     */
    public final void showHyperlinkDialog(SheetEditorController controller) {
        // The link reference is the selected cell's data format entry. It is null when the cell or
        // its evaluation context is missing, and it is passed to openLink in either case.
        final SpreadsheetController model = controller.getSpreadsheet();
        final int row = model.getSelectionRow();
        CellData cellData = model.getCell(row, model.getSelectionColumn());
        NamedEntry lastSelectedRef = null;
        if (cellData != null) {
            final CellEvaluationContext cd = cellData.getEvaluationContext();
            if (cd != null) {
                lastSelectedRef = cd.getDataFormat();
            }
        }
        HyperlinkUtils.init();
        HyperlinkUtils.openLink(context, lastSelectedRef);
    }

    /**
     * Shows Note Dialog.
     * 
     * @param controller
     *            the controller
     * @param dismissListener
     *            the dismiss listener
     */
    public final void showNoteDialog(SheetEditorController controller, DialogInterface.OnDismissListener dismissListener) {
        // The context is cast to OfficeActivity, so any other context throws ClassCastException.
        final CellNoteDialog noteDialogHelper = new CellNoteDialog((OfficeActivity) context, controller, dismissListener);
        noteDialogHelper.show();
    }

    /**
     * Create and run alignment menu with correct parameters.
     * 
     * @param controller
     *            the controller
     * @param location
     *            the location
     * @param menu6
     *            the menu
     */
    public final void showCellDialog(SheetEditorController controller, CellData location, QuicksheetMenu menu6) {
        // The dialog targets the given cell's row and column on the active sheet. Showing is
        // skipped when CellDialog created no dialog.
        final CellDialog controlHelper = new CellDialog((OfficeActivity) context, controller, new CellPosition3(location.getRow(), location.getColumn(), controller.getSpreadsheet().getActiveSheetIndex()));
        controlHelper.menu = menu6;
        if (controlHelper.dialog != null) {
            controlHelper.dialog.show();
        }
    }

    /**
     * Create and run format menu with correct parameters.
     * 
     * @param controller
     *            the controller
     * @param fc
     *            the fc
     * @param cellEditor
     *            the cell editor
     */
    public final void showFormatMenu(SheetEditorController controller, QuicksheetMenu fc, FormatPanel cellEditor) {
        CellData selectedCell = controller.getSpreadsheet().getCell(
                new CellPosition3(controller.getSpreadsheet().getSelectionRow(), controller.getSpreadsheet().getSelectionColumn(), controller.getSpreadsheet().getActiveSheetIndex()));
        // The format defaults to General and is replaced according to selectionMode. Modes 0 and 2
        // use the selected cell's style, mode 4 the column style, and mode 3 the row style; any
        // other mode keeps General. A null style gives General. An empty name from a cell style is
        // ignored, but an empty name from a column or row style is kept.
        String format = "General";
        if ((controller.getSpreadsheet().selectionMode == 2)
                || (controller.getSpreadsheet().selectionMode == 0)) {
            if ((selectedCell.getStyle() != null) && (!"".equals(selectedCell.getStyle().getFormatName()))) {
                format = selectedCell.getStyle().getFormatName();
            }
        } else if (controller.getSpreadsheet().selectionMode == 4) {
            CellStyle style = controller.getSpreadsheet().getCurrentSheet().getColumnStyle(controller.getSpreadsheet().getSelectionColumn());
            format = (style != null) ? style.getFormatName() : "General";
        } else if (controller.getSpreadsheet().selectionMode == 3) {
            ChartRow row = controller.getSpreadsheet().getCurrentSheet().getRow(controller.getSpreadsheet().getSelectionRow());
            CellStyle style = (row != null) ? row.getStyle() : null;
            format = (style != null) ? style.getFormatName() : "General";
        }

        FormatSpec menuSet = FormatSpec.create(format, context);

        // Tablets show number-format popups anchored to the format menu item and refresh the
        // editor's tabs when one is given. Other devices get a FormatDialog.
        if (DeviceUtils.isTablet(controller.getQuicksheet().getResources())) {
            fc.numberFormatController = new NumberFormatController(fc.actionBar.findItemView(ResourceIds.getId("menu_quicksheet_menu_format")), controller,
                    menuSet);
            fc.numberFormatController.showPopups();
            if (cellEditor != null) {
                cellEditor.refreshTabs();
            }
        } else {
            new FormatDialog(context, controller, menuSet).show();
        }
    }

    /**
     * Paste selected range.
     * 
     * @param controller
     *            the controller
     * @param target
     *            the target
     */
    public final void pasteRange(SheetEditorController controller, CellRange3 target) {
        boolean action = true;
        // Limits are checked only when something has been copied. Without a copy, the paste action
        // is still queued.
        if (PasteManager.getInstance().getCopiedRange() != null) {

            CellRange3 source = new CellRange3(PasteManager.getInstance().getCopiedRange());
            // The spans are last minus first, so they count the rows or columns beyond the first.
            // For example, copied rows 10 to 14 give 4. Pasted at row 65532, that gives 65536,
            // which is above 65535, so the paste is refused. At row 65531 the sum is exactly
            // 65535, so the paste is allowed.
            int diffRow = source.getLastRow() - source.getFirstRow();
            int diffCol = source.getLastCol() - source.getFirstCol();

            int finalRow = target.getFirstRow();
            int finalCol = target.getFirstCol();

            if ((diffRow + finalRow) > 65535) {
                String rowsLimitMsg = context.getResources().getString(ResourceIds.getStringId("qs_rows_limit"));
                Toast.makeText(context, rowsLimitMsg, Toast.LENGTH_SHORT).show();
                action = false;
            } else if ((diffCol + finalCol) > CellRange3.maxColumn) {
                String colsLimitMsg = context.getResources().getString(ResourceIds.getStringId("qs_cols_limit"));
                Toast.makeText(context, colsLimitMsg, Toast.LENGTH_SHORT).show();
                action = false;
            }
        }
        if (action) {
            UndoableAction paste = ActionsFactory.getInstance().createPasteCells(context, target);
            ActionsFactory.getInstance().queueAction(paste);
        } else {
            // After a refused paste, and after its toast, the toolbars are closed and nothing is
            // queued.
            controller.closeToolbars();
        }
    }

    /**
     * Inserts columns into the spreadsheet (via ActionsFactory).
     * 
     * @param model
     *            the model
     * @param range
     *            the range
     */
    public final void insertColumns(SpreadsheetController model, CellRange3 range) {
        // Columns get the same check. Their count is inclusive, and the last columns, ending at
        // getMaxColumn() - 1, are scanned in every row of the range's sheet. With a maximum of 256
        // and a count of 2, columns 255 and 254 are checked. Any cell there with a non-empty
        // format string refuses the insert.
        int diff = (range.getLastCol() - range.getFirstCol()) + 1;
        boolean action = true;
        int finalCol = model.getMaxColumn() - 1;
        ChartSheetModel layout = model.getWorkbook().getSheet(range.getSheetIndex());
        for (ChartRow row : layout.getRows()) {
            for (int index = 0; index < diff; index++) {
                int curCol = finalCol - index;
                CellEvaluationContext cd = row.getCell(curCol);
                if ((cd != null) && (!"".equals(cd.getFormatString()))) {
                    action = false;
                    break;
                }
            }
        }

        if (action) {
            UndoableAction insertCols = ActionsFactory.getInstance().createInsertColumns(range, model.getActiveSheetIndex());
            ActionsFactory.getInstance().queueAction(insertCols);
        } else {
            String amsg2 = context.getResources().getString(ResourceIds.getStringId("qs_cols_limit"));
            Toast.makeText(context, amsg2, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
	public final void showNewFileChooser(Activity activity) {
        // The chooser receives this object as its ActionContext.
        new NewSpreadsheetChooser(activity, this).dialog.show();
    }

    /**
     * Clear range through action.
     * 
     * @param model
     *            the model
     * @param range
     *            the range
     */
    public final void clearRange(SpreadsheetController model, CellRange3 range) {
        int res;
        try {
            // A MergedCellException thrown by cut becomes a long toast built from its message id.
            // Any other exception propagates.
            PasteManager.getInstance().cut(model, range, model.getActiveSheetIndex());
        } catch (final MergedCellException e) {
            res = e.getMessageId();
            final String amsg = context.getString(res);
            final Toast toast = Toast.makeText(context, amsg, Toast.LENGTH_LONG);
            toast.show();
        }
    }

}
