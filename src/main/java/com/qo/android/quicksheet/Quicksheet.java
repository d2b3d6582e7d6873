/*
 * Hosts a spreadsheet editor and viewer as an Android activity. setupViews builds the sheet model
 * (qsModel), the sheet view controller, the formula editor, the sheet tabs and the tablet or phone
 * toolbars, and most later handlers dereference those objects without checks. loadStream reads the
 * workbook through an XLS or a stream loader chosen by MIME type, and onLoadCompleted then enables
 * the menus, the formula bar and auto-restore. Menu, toolbox and option clicks end in
 * onMenuAction, which opens dialogs or queues undoable actions through ActionsFactory. Sheet
 * switches, added sheets and removed sheets go ahead only after the formula being edited passes
 * commitFormulaIfValid. The UndoRedoContainer singleton decides whether the document is dirty; the
 * static accessors expose private fields to helper task classes, and work goes back to the UI
 * through the handler and runOnUi.
 */
package com.qo.android.quicksheet;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ZoomControls;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.actionbar.QOStaticActionBar;
import com.qo.android.quickcommon.dialogs.ReplacePanel;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.SwatchColorPickerView;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.actions.factory.SheetIActionReaderFactory;
import com.qo.android.quicksheet.chart.strategy.I3DChartsStrategy;
import com.qo.android.quicksheet.utils.KeyboardAwareLinearLayout;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.poi.ss.util.SpreadSheetFormat.SSFormat;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.XPOITableData;

import unnamed.IoUtils;
import unnamed.TempStorage;
import unnamed.InputMethodHelper;
import unnamed.SettingsListener;
import unnamed.ItemToolbar;
import unnamed.NumberFormatListener;
import unnamed.QuickSheetToolbar;
import unnamed.ActionReaderRegistryHolder;
import unnamed.AutoRestoreManagerHolder;
import unnamed.ReplacePanelListener;
import unnamed.ToolboxClosedListener;
import unnamed.ToolboxDragStartListener;
import unnamed.ToolboxOpenedListener;
import unnamed.ToolboxDragEndListener;
import unnamed.MdvStateUtils;
import unnamed.LegacyCallback;
import unnamed.UndoableAction;
import unnamed.UndoRedoListener;
import unnamed.MenuCallback;
import unnamed.SheetZoomControls;
import unnamed.SpreadsheetController;
import unnamed.DocumentCallback;
import unnamed.SelectionListener3;
import unnamed.FormatPanel;
import unnamed.CellEditorSession;
import unnamed.TabSelectionListener;
import unnamed.OffsetListener;
import unnamed.FormulaEditor;
import unnamed.FreezePaneController;
import unnamed.Config;
import unnamed.SheetTouchRegistry;
import unnamed.SheetRenderState;
import unnamed.SelectionListenerHandler;
import unnamed.SheetStateListener;
import unnamed.SheetEventListener;
import unnamed.SheetEditorController;
import unnamed.GridLayoutListener;
import unnamed.QuicksheetMenu;
import unnamed.NavigationClickListener;
import unnamed.EnableToolbarTask;
import unnamed.DisableToolbarTask;
import unnamed.SheetDrawnTask;
import unnamed.SheetChangeTask;
import unnamed.NextSheetAction;
import unnamed.NoOpAction;
import unnamed.ReloadTask;
import unnamed.ToolbarStateTask;
import unnamed.ShowSheetTask;
import unnamed.RelayoutTask;
import unnamed.ClickListener;
import unnamed.VisibilityTask;
import unnamed.StartSaveRunnable;
import unnamed.SaveAsTask;
import unnamed.SaveCompleteTask;
import unnamed.ShowTask;
import unnamed.RenderTask;
import unnamed.UpdateTask;
import unnamed.DocumentLoadedTask;
import unnamed.HideSheetTask;
import unnamed.AddSheetClickListener;
import unnamed.FormulaEditToolboxListener;
import unnamed.PostLoadTask;
import unnamed.BackClickListener;
import unnamed.SheetLoadTask;
import unnamed.SheetShowTask;
import unnamed.QuicksheetCallbacks;
import unnamed.ReplaceTextTask;
import unnamed.SheetRenameCallback;
import unnamed.LoadProgressCounter;
import unnamed.QuicksheetHandler;
import unnamed.ActionCallback;
import unnamed.Refreshable3;
import unnamed.ZoomLevelController;
import unnamed.Dismissible;
import unnamed.XlsWorkbookLoader;
import unnamed.StreamWorkbookLoader;
import unnamed.WorkbookLoader;
import unnamed.FormulaValidator;
import unnamed.ChartSelectorPage;
import unnamed.ChartToolboxPage;
import unnamed.ChartToolboxListener;
import unnamed.ChartTabletPage;
import unnamed.ChartFactoryProxy;
import unnamed.ChartStrategyFactory;
import unnamed.StrategyFactoryHolder;
import unnamed.PasteManager;
import unnamed.EmailShareTask;
import unnamed.NumberFormatController;
import unnamed.FormatSpec;
import unnamed.FunctionKeypad;
import unnamed.FunctionPicker;
import unnamed.TouchInsideListener;
import unnamed.CellActionsDialogs;
import unnamed.DataItem;
import unnamed.ToolboxRefreshListener;
import unnamed.OnToolboxItemClickListener;
import unnamed.DataChangedListener;
import unnamed.FormatToolboxTab;
import unnamed.CellBounds;
import unnamed.ReloadRunnable;
import unnamed.RedrawRunnable;
import unnamed.CellRenderListener;
import unnamed.SheetLayoutListener;
import unnamed.SearchReplacePanel;
import unnamed.PopupState;
import unnamed.ToolboxLayout;
import com.qo.android.quickcommon.ui.ButtonsFloatingToolbar;
import unnamed.SheetTabsHost;
import unnamed.SheetTabObserver;
import unnamed.SheetTabsController;
import unnamed.QuickSheetFormatTab;
import unnamed.KeyboardVisibilityListener;
import unnamed.PaletteBuilder;
import unnamed.PaletteColor;
import unnamed.WindowViewFinder;
import unnamed.DeviceUtils;
import android.widget.Toast;
import unnamed.MemoryUtils;
import unnamed.FileTypes;
import unnamed.FileProperties;
import unnamed.AppLog;
import unnamed.ViewerState;
import unnamed.SheetIndexTable;
import unnamed.LoaderFlags;
import unnamed.ColorTable;
import unnamed.XlsStyleSource;
import unnamed.NullColor;
import unnamed.CellPosition3;
import unnamed.CellRange3;
import unnamed.DefaultSpreadsheetFormat;
import unnamed.ConditionalFormatResolver;
import unnamed.ChartRangeTracker;
import unnamed.ShortArrayProvider;
import unnamed.ChartSheetModel;
import unnamed.ChartWorkbook;
import unnamed.Worksheet;
import unnamed.CellRefs;
import unnamed.BorderEdge;
import unnamed.WorkbookDocument;
import unnamed.ResourceIds;
import unnamed.DialogHolder;

/**
 * Spreadsheet viewer activity.
 */
public class Quicksheet extends OfficeActivity implements NumberFormatListener, ReplacePanelListener,
    ToolboxClosedListener, ToolboxDragStartListener, ToolboxOpenedListener, ToolboxDragEndListener, DocumentCallback,
    TabSelectionListener, OffsetListener, SheetStateListener, SheetEventListener, GridLayoutListener,
    ChartToolboxListener, TouchInsideListener, ToolboxRefreshListener, DataChangedListener, SheetLayoutListener,
    SheetTabObserver, KeyboardVisibilityListener, OnToolboxItemClickListener {
  /** Time when the activity started loading. */
  private static long                    startTimeMillis;
  /** Used memory when the activity started loading. */
  private static long                    memoryAtStart;
  /**
   * Application context stored in setupViews; it stays null until setupViews has run.
   */
  private static Context                 appContext           = null;
  /**
   * Read and written only through the static getOverlayView and setOverlayView accessors.
   */
  private View                           overlayView;
  /**
   * Layout params of sheetsBarContainer, taken in setupViews; resetSheetsBarMargin and
   * clearSheetsBarMargin change their bottomMargin and then request a new layout.
   */
  private ViewGroup.MarginLayoutParams   sheetsBarLayoutParams;
  private ViewGroup                      sheetsBarContainer;
  /** Formula bar 'fx' label. */
  private Button                         fxButton;
  /**
   * Frame holding the sheet grid; onDocumentSetup turns on its drawing cache, and takeScreenshot
   * posts its UpdateTask on this view.
   */
  private FrameLayout                    sheetLayout;
  private LinearLayout                   fxContainer;
  /**
   * Zoom callback built in setupViews around the shared ZoomLevelController and the zoom controls;
   * onStart attaches it to the grid and prepareMenu hands it to buildOptionsMenu.
   */
  private MenuCallback                   zoomController;
  /**
   * Format panel: a QuickSheetFormatTab on tablets, a FormatToolboxTab on phones, and null when
   * editing is not supported. Most callers test it for null first.
   */
  private FormatPanel              qsFormatDialog;
  /**
   * Formula bar editor; setupViews sets it as the touch controller's editorView, so the grid and
   * the bar share the text being edited.
   */
  private FormulaEditor                  qsFormulaBarController;
  /**
   * Owns the sheet grid, the cell input view, the touch controller and the drawing controller;
   * almost every UI path in this activity goes through it.
   */
  private SheetEditorController                   sheetViewController;
  /**
   * A new LoadProgressCounter is made on each loadStream call and passed to qsModel.loadSheet.
   */
  private LoadProgressCounter            loadListener;
  /**
   * Set through setActionCallback; notifyActionCallback calls its apply method only when it is
   * non-null.
   */
  private ActionCallback                 actionCallback;
  /**
   * Chart panel: a ChartSelectorPage on phones and a ChartTabletPage on tablets. It is created
   * only when editing is supported, so callers test it for null.
   */
  private ChartToolboxPage                chartToolboxController;
  /**
   * Number format popups; it is null when editing is not supported, and most edit paths call
   * dismissPopups on it after a null test.
   */
  private NumberFormatController         numberFormatListener;
  /**
   * Created in setupViews; hideFormulaButtons and showFormulaBar use its replacePanel without a
   * null test.
   */
  private FunctionKeypad                 functionKeypad;
  /**
   * Formula function picker; it exists only when editing is supported, and initFormulaBar replaces
   * it on each call.
   */
  private FunctionPicker                 functionPicker;
  /** Sheet tabs bar. */
  private SheetTabsHost                  quicksheetBar;
  /** Activity root layout. */
  private KeyboardAwareLinearLayout      linearLayout;
  /** Sheet name and start/end indexes, in workbook order. */
  private DataItem[]                     dataItems;
  /**
   * Apply and discard buttons of the formula bar; they are hidden at setup and shown only by
   * showFormulaBar.
   */
  private Button                         qsApplyButton;
  private Button                         qsDiscardButton;
  /**
   * Set by setFormulaEditMode and cleared by changeSheet; while it is set, onConfigurationChanged
   * does not re-lay out the phone format toolbox.
   */
  private boolean                        formulaEditMode;
  private volatile boolean               finishing            = false;
  private SpreadsheetController                     qsModel              = null;
  /**
   * Refreshable3 listeners kept by addListener and removeListener; listenersOf exposes the list
   * itself to other classes.
   */
  private List<Refreshable3>             listeners            = new ArrayList<>();
  private QuicksheetMenu                 qsActionBarController = null;
  private SelectionListenerHandler       selectionListener    = null;
  /**
   * Set by setChartPending; finishFormulaEditing consumes it by rebuilding the toolbar menu once
   * and clearing it.
   */
  private boolean                        chartPending         = false;
  /**
   * renderBitmap sets this after it renders, so later calls return null. Only onActivityResult
   * with request 6 and result OK clears it again.
   */
  private boolean                        renderFailed         = false;
  /**
   * Set through setSheetRemoved and cleared by restoreLayout; while it is set, getDocumentTitle
   * returns only the file name.
   */
  private boolean                        sheetRemoved         = false;
  /** True when the document is restored from an auto-restore snapshot. */
  private boolean                        xlsLoaded            = false;
  /**
   * Captured in onCreate and in onLoadCompleted. onResume installs it again as the
   * UndoRedoContainer singleton, because another Quicksheet's onCreate replaces the singleton.
   */
  private UndoRedoContainer              undoContainer        = null;

  /**
   * The handler exists before onCreate, which passes it to initActivity; the helper tasks reach it
   * through handlerOf, postHandlerOf and messageHandlerOf, which all return this same object.
   */
  public Quicksheet() {
    handler = new QuicksheetHandler(this);
  }

  public static void initResources() {
  }

  public static Context getAppContext() {
    return appContext;
  }

  public static Handler handlerOf(Quicksheet quicksheet) {
    return quicksheet.handler;
  }

  public static View getOverlayView(Quicksheet quicksheet) {
    return quicksheet.overlayView;
  }

  public static View setOverlayView(Quicksheet quicksheet, View overlayView) {
    quicksheet.overlayView = overlayView;
    return overlayView;
  }

  public static ViewGroup sheetsBarContainerOf(Quicksheet quicksheet) {
    return quicksheet.sheetsBarContainer;
  }

  public static Button fxButtonOf(Quicksheet quicksheet) {
    return quicksheet.fxButton;
  }

  public static LinearLayout fxContainerOf(Quicksheet quicksheet) {
    return quicksheet.fxContainer;
  }

  public static SpreadsheetController qsModelOf(Quicksheet quicksheet) {
    return quicksheet.qsModel;
  }

  public static FormatPanel formatDialogOf(Quicksheet quicksheet) {
    return quicksheet.qsFormatDialog;
  }

  public static FormulaEditor formulaBarOf(Quicksheet quicksheet) {
    return quicksheet.qsFormulaBarController;
  }

  public static SheetEditorController sheetViewControllerOf(Quicksheet quicksheet) {
    return quicksheet.sheetViewController;
  }

  public static QuicksheetMenu actionBarControllerOf(Quicksheet quicksheet) {
    return quicksheet.qsActionBarController;
  }

  public static ChartToolboxPage chartToolboxOf(Quicksheet quicksheet) {
    return quicksheet.chartToolboxController;
  }

  public static NumberFormatController numberFormatControllerOf(Quicksheet quicksheet) {
    return quicksheet.numberFormatListener;
  }

  public static FunctionPicker functionPickerOf(Quicksheet quicksheet) {
    return quicksheet.functionPicker;
  }

  public static SheetTabsHost sheetTabsOf(Quicksheet quicksheet) {
    return quicksheet.quicksheetBar;
  }

  public static QOStaticActionBar actionBarOf(Quicksheet quicksheet) {
    return quicksheet.actionBar;
  }

  /**
   * Returns the current selection, extended to the merged region when the
   * selected cell is merged and no chart or object is selected.
   */
  private static CellRange3 selectionOf(SpreadsheetController model, int selectionMode) {
    // Works on a copy, so the model's selection is not changed. For example, with B2 selected
    // inside the merged area B2:D4, the result covers rows 1 to 3 and columns 1 to 3 of the active
    // sheet. In selection modes 3 and 4 the merge is not looked up.
    CellRange3 range = model.selection.copy();
    // Only the top-left cell of the selection is tested for a merge; the bounds then come from the
    // four getMerge* lookups for that same cell.
    if (model.isInMerge(new CellPosition3(range.getFirstRow(), range.getFirstCol(), model.getActiveSheetIndex()),
        model.getActiveSheetIndex()) && selectionMode != 3 && selectionMode != 4) {
      int firstRow = model.getMergeFirstRow(range.getFirstRow(), range.getFirstCol(), model.getActiveSheetIndex());
      int lastRow = model.getMergeLastRow(range.getFirstRow(), range.getFirstCol(), model.getActiveSheetIndex());
      int firstColumn = model.getMergeFirstColumn(range.getFirstRow(), range.getFirstCol(), model.getActiveSheetIndex());
      int lastColumn = model.getMergeLastColumn(range.getFirstRow(), range.getFirstCol(), model.getActiveSheetIndex());
      range = new CellRange3(firstRow, firstColumn, lastRow, lastColumn, model.getActiveSheetIndex());
    }
    return range;
  }

  public static List listenersOf(Quicksheet quicksheet) {
    return quicksheet.listeners;
  }

  public static void commitFormulaBarText(Quicksheet quicksheet) {
    quicksheet.commitFormulaBarText();
  }

  public static void switchSheet(Quicksheet quicksheet, int sheetIndex) {
    quicksheet.switchSheet(sheetIndex);
  }

  /**
   * Gives the sheets localized default names when the document is a new one.
   */
  public static void localizeSheetNames(Quicksheet quicksheet, ChartWorkbook workbook) {
    // Nothing happens when editing is not supported. Otherwise the default name comes from the
    // tab_sheet_name resource, and in a temporary (new) document whose default locale is not the
    // ENGLISH constant each sheet is renamed to that name plus its 1-based position, so sheet 0
    // gets the name followed by 1.
    if (DeviceUtils.isEditingSupported()) {
      workbook.setDefaultSheetName(quicksheet.getString(ResourceIds.stringId("tab_sheet_name")));
      if (quicksheet.isTemporaryFile() && Locale.getDefault() != Locale.ENGLISH) {
        for (int i = 0; i < workbook.getSheetCount(); i++) {
          workbook.setSheetName(i, workbook.getDefaultSheetName() + (i + 1));
        }
      }
    }
  }

  public static void showMessage(Quicksheet quicksheet, String message) {
    quicksheet.showMessageDialog(message);
  }

  /**
   * Copies the given stream into the output file.
   */
  private static void copyStream(InputStream is, FileOutputStream newProcedure) throws IOException {
    // Copies in 4096-byte chunks until read returns -1. The finally block closes both buffered
    // streams even when a read or write throws, which also closes the wrapped input and output
    // streams.
    BufferedInputStream input = null;
    BufferedOutputStream output = null;
    try {
      input = new BufferedInputStream(is);
      output = new BufferedOutputStream(newProcedure);
      byte[] buffer = new byte[4096];
      int read;
      while ((read = input.read(buffer)) != -1) {
        output.write(buffer, 0, read);
      }
    } finally {
      IoUtils.closeQuietly(input);
      IoUtils.closeQuietly(output);
    }
  }

  public static boolean isChartMenuItem(int menuItemId) {
    return menuItemId == ResourceIds.menuItemId("menu_quicksheet_chart");
  }

  /**
   * Always returns true after setting the flag.
   */
  public static boolean setChartPending(Quicksheet quicksheet) {
    quicksheet.chartPending = true;
    return true;
  }

  public static DataItem[] dataItemsOf(Quicksheet quicksheet) {
    return quicksheet.dataItems;
  }

  public static DataItem[] buildSelectedSheetTabs(Quicksheet quicksheet, ChartWorkbook workbook) {
    return quicksheet.buildSheetTabs(workbook, true);
  }

  public static DataItem[] setDataItems(Quicksheet quicksheet, DataItem[] dataItems) {
    quicksheet.dataItems = dataItems;
    return dataItems;
  }

  /**
   * Builds the sheet tabs data; when {@code isXray} is set, the top-left cell of
   * the active sheet is selected.
   */
  private DataItem[] buildSheetTabs(final ChartWorkbook container, final boolean isXray) {
    // Makes one DataItem per sheet, labelled with its name. Sheets other than the active one get
    // -1 for both indexes. With isXray set, the active sheet's startIndex takes the left column,
    // its endIndex takes the top row, and that cell becomes the selection. Without isXray the
    // active item keeps the DataItem defaults.
    final int count = container.getSheetCount();
    final DataItem[] sheets = new DataItem[count];
    for (int ii = 0; ii < count; ii++) {
      if (Config.instance.isEditingEnabled()) {
        sheets[ii] = new DataItem(container.getSheetName(ii));
      } else {
        sheets[ii] = new DataItem(container.getSheetName(ii));
      }
      if (ii == qsModel.getActiveSheetIndex()) {
        if (isXray) {
          final ChartSheetModel sheet = qsModel.getCurrentSheet();
          final short firstColumnIndex = sheet.getLeftColumn();
          final int firstRowIndex = sheet.getTopRow();
          sheets[ii].startIndex = firstColumnIndex;
          sheets[ii].endIndex = firstRowIndex;
          qsModel.selectCell(firstRowIndex, firstColumnIndex);
        }
      } else {
        sheets[ii].startIndex = -1;
        sheets[ii].endIndex = -1;
      }
    }
    return sheets;
  }

  private void initDefaultChartController() {
    // Asks the shared strategy factory for strategy -1 and registers this activity as the
    // listener, so chart picks arrive in onChartSelected.
    final ChartStrategyFactory strategy = StrategyFactoryHolder.strategyFactory;
    final I3DChartsStrategy selectedStrategy = strategy.chooseStrategy(-1);
    chartToolboxController = new ChartSelectorPage(this, selectedStrategy);
    chartToolboxController.listener = this;
  }

  private void initActionBarChartController() {
    // Tablet variant: the chart page is tied to the action bar menu; refreshChartStrategy uses the
    // page type to choose between this and the phone variant.
    final QuicksheetMenu qsActionBarController = this.qsActionBarController;
    final ChartStrategyFactory strategy = StrategyFactoryHolder.strategyFactory;
    final I3DChartsStrategy selectedStrategy = strategy.chooseStrategy(-1);
    chartToolboxController = new ChartTabletPage(this, qsActionBarController, selectedStrategy);
    chartToolboxController.listener = this;
  }

  /**
   * Passes the text typed in the cell editor to the formula bar editor.
   */
  private void commitFormulaBarText() {
    // Acts only while the in-cell editor is on screen. Its text is copied into the formula editor
    // before input is disabled; disabling first would leave the typed text only in the in-cell
    // editor.
    if (sheetViewController.getInputView().getEditView().isShown()) {
      sheetViewController.sheetTouchController.editorView.setText(
          sheetViewController.getInputView().getEditorText());
      sheetViewController.disableInput();
    }
  }

  private void initFormulaBar() {
    // Builds a fresh FunctionPicker bound to the fx button each time it runs, which is how
    // onLocaleChanged rebuilds it. The picker reports selections to the selection handler and to
    // this activity, visibility to the sheet view controller, and inserted functions to the
    // formula editor.
    if (DeviceUtils.isEditingSupported()) {
      functionPicker = new FunctionPicker(this, fxButton);
      functionPicker.addSelectionListener(selectionListener);
      functionPicker.addVisibilityListener(sheetViewController);
      functionPicker.addInsertListener(qsFormulaBarController);
      functionPicker.addSelectionListener(this);
    }
  }

  /**
   * Order matters. Before loading ends every toolbox item is disabled. After it, everything is
   * enabled first; if a popup is showing, all items are disabled again except info. With editing
   * on, undo and redo then follow the container after a refresh, and chart follows the toolbar's
   * chartEnabled flag.
   */
  private void updateToolboxMenuState() {
    if (backgroundTask != null) {
      if (!isTouchAllowed()) {
        backgroundTask.setAllEnabled(false);
      } else {
        backgroundTask.setAllEnabled(true);
        if (isToolboxVisible()) {
          backgroundTask.setAllEnabled(false);
          backgroundTask.onFlagChanged(ResourceIds.menuItemId("menu_quicksheet_info"), true);
        }
        if (Config.instance.isEditingEnabled()) {
          UndoRedoContainer.getInstance().refresh();
          backgroundTask.onFlagChanged(ResourceIds.menuItemId("menu_quicksheet_undo"),
              UndoRedoContainer.getInstance().canUndo());
          backgroundTask.onFlagChanged(ResourceIds.menuItemId("menu_quicksheet_redo"),
              UndoRedoContainer.getInstance().canRedo());
          // This cast assumes backgroundTask is the phone QuickSheetToolbar whenever editing is
          // on.
          backgroundTask.onFlagChanged(ResourceIds.menuItemId("menu_quicksheet_chart"),
              ((QuickSheetToolbar) backgroundTask).chartEnabled);
        }
      }
    }
  }

  /**
   * Tells the user that rows or columns can't be inserted or deleted inside a table.
   */
  private void showCannotInsertDeleteColumn() {
    // A Toast with duration 1 is shown with Toast.LENGTH_LONG.
    final int id = ResourceIds.stringId("qs_cannot_insert_delete_column");
    Toast.makeText(getApplicationContext(), id, 1).show();
  }

  private void hideFormatPanel() {
    if (qsFormatDialog != null) {
      qsFormatDialog.show();
    }
  }

  private void hideFormatPanelAndRestore() {
    if (qsFormatDialog != null) {
      qsFormatDialog.hide();
    }
  }

  private void updateUndoRedoEnabled() {
    // The freeze menu is offered in its first state when the current sheet has no frozen panes.
    // The phone toolbar is updated when present, otherwise the tablet action bar menu.
    boolean isFirstAction;
    if (!qsModel.getCurrentSheet().isFrozen()) {
      isFirstAction = true;
    } else {
      isFirstAction = false;
    }
    if (backgroundTask != null && backgroundTask instanceof QuickSheetToolbar) {
      ((QuickSheetToolbar) backgroundTask).setFreezeMenuState(isFirstAction);
    } else if (qsActionBarController != null) {
      qsActionBarController.updateFreezeMenu(isFirstAction);
    }
  }

  public static Handler postHandlerOf(Quicksheet quicksheet) {
    return quicksheet.handler;
  }

  public static QOStaticActionBar staticActionBarOf(Quicksheet quicksheet) {
    return quicksheet.actionBar;
  }

  public static void initFormulaBar(Quicksheet quicksheet) {
    quicksheet.initFormulaBar();
  }

  public static void updateSheetTabs(Quicksheet quicksheet, int activeIndex) {
    quicksheet.updateSheetTabs(activeIndex);
  }

  /**
   * Shows a message when the chart type of the selected chart or the requested
   * one is not supported.
   */
  private boolean isChartActionUnsupported(int chartType) {
    // With a drawing selected and its chart found by the shape's y value, the chart's getRowCount
    // result is used as its type; otherwise the requested type is tested twice. If either type is
    // unsupported, a toast appears and the method returns true.
    CellBounds selectedChart;
    Worksheet chart;
    int type;
    if (sheetViewController.getDrawingController().isActive()
        && (selectedChart = sheetViewController.getDrawingController().shape) != null
        && (chart = sheetViewController.getSpreadsheet().regionHelper.findSeries(sheetViewController.getSpreadsheet().getActiveSheetIndex(),
            selectedChart.y)) != null) {
      type = chart.getRowCount();
    } else {
      type = chartType;
    }
    boolean unsupported;
    if (!ChartFactoryProxy.isUnsupportedChartType(type) && !ChartFactoryProxy.isUnsupportedChartType(chartType)) {
      unsupported = false;
    } else {
      Toast.makeText(this, "This action is not supported for the selected chart type", 1).show();
      unsupported = true;
    }
    return unsupported;
  }

  public static boolean validateFormulaInput(Quicksheet quicksheet) {
    return quicksheet.validateFormulaInput();
  }

  public static DataItem[] buildSheetTabs(Quicksheet quicksheet, ChartWorkbook workbook) {
    return quicksheet.buildSheetTabs(workbook, false);
  }

  public static Handler messageHandlerOf(Quicksheet quicksheet) {
    return quicksheet.handler;
  }

  public static void initSheetTabs(Quicksheet quicksheet) {
    quicksheet.updateSheetTabs(quicksheet.getActiveSheetIndex());
    quicksheet.quicksheetBar.addSheetObserver(quicksheet);
    quicksheet.quicksheetBar.addTabListener(new QuicksheetCallbacks(quicksheet));
    quicksheet.quicksheetBar.addTabListener(UndoRedoContainer.getInstance());
  }

  /**
   * Switches to another sheet; the loading itself runs on a background thread.
   */
  public static void changeSheet(Quicksheet quicksheet, int sheetIndex) {
    // A message code of -1 means nothing is sent. The sheet is loaded on a new thread by
    // SheetChangeTask with its own message, so only a failure while starting it reaches the
    // handler here: 16 for OutOfMemoryError and 15 for any other Throwable.
    Message message = new Message();
    message.what = -1;
    try {
      // Clearing loaded makes isTouchAllowed and isDocumentReady false until the new sheet has
      // loaded.
      quicksheet.qsModel.loaded = false;
      ConditionalFormatResolver resolver = quicksheet.sheetViewController.getSpreadsheet().getWorkbook().getConditionalFormatResolver();
      if (resolver != null) {
        resolver.releaseResources();
      }
      quicksheet.formulaEditMode = false;
      quicksheet.clearSelectionRenderCache();
      StringBuffer buffer = new StringBuffer("");
      Message threadMessage = new Message();
      threadMessage.what = -1;
      new Thread(new SheetChangeTask(quicksheet, sheetIndex, threadMessage)).start();
      if (buffer.length() > 0) {
        throw new IOException(buffer.toString());
      }
    } catch (Throwable e) {
      // Undo history is dropped on failure, since the model may be half switched.
      UndoRedoContainer.getInstance().clearHistory();
      AppLog.logException("Can't change sheet: ", e);
      if (e instanceof OutOfMemoryError) {
        message.what = 16;
        return;
      }
      message.what = 15;
      return;
    } finally {
      // The finally block runs after the return statements in the catch block, so error codes are
      // still delivered.
      if (quicksheet.handler != null && message.what != -1) {
        quicksheet.handler.sendMessage(message);
      }
    }
  }

  /**
   * Always returns true after setting the flag.
   */
  public static boolean setFormulaEditMode(Quicksheet quicksheet) {
    quicksheet.formulaEditMode = true;
    return true;
  }

  public static void notifyActionCallback(Quicksheet quicksheet) {
    if (quicksheet.actionCallback != null) {
      quicksheet.actionCallback.apply();
    }
  }

  public static boolean setSheetRemoved(Quicksheet quicksheet) {
    quicksheet.sheetRemoved = true;
    return true;
  }

  public static void updateUndoRedoEnabled(Quicksheet quicksheet) {
    quicksheet.updateUndoRedoEnabled();
  }

  /**
   * Recreates the chart controller when the chart strategy has changed.
   */
  public static void refreshChartStrategy(Quicksheet quicksheet) {
    // The existing controller always gets the new strategy and a reset. If the factory returns a
    // different strategy object than before, the controller is rebuilt as the same kind (phone
    // selector or tablet page) and given the strategy again, because the new page starts without
    // it.
    if (quicksheet.chartToolboxController != null) {
      I3DChartsStrategy strategy = quicksheet.chartToolboxController.getStrategy();
      ChartStrategyFactory factory = StrategyFactoryHolder.strategyFactory;
      I3DChartsStrategy newStrategy = factory.chooseStrategy(-1);
      quicksheet.chartToolboxController.setStrategy(newStrategy);
      quicksheet.chartToolboxController.reset();
      if (strategy != newStrategy) {
        if (quicksheet.chartToolboxController instanceof ChartSelectorPage) {
          quicksheet.initDefaultChartController();
        } else {
          quicksheet.initActionBarChartController();
        }
        quicksheet.chartToolboxController.setStrategy(newStrategy);
      }
    }
  }

  public static void reloadSheet(Quicksheet quicksheet) {
    // The editor state is reset right away; SheetShowTask runs later through runOnUi.
    quicksheet.sheetViewController.resetEditorState();
    quicksheet.sheetViewController.runOnUi(new SheetShowTask(quicksheet));
  }

  public static void showNoOccurrenceFound(Quicksheet quicksheet) {
    Toast.makeText(quicksheet, ResourceIds.stringId("dlg_no_occurrence_found"), 1).show();
  }

  public static void completeLoading(Quicksheet quicksheet) {
    quicksheet.hideLoading();
  }

  public static void takeScreenshotDirect(Quicksheet quicksheet) {
    quicksheet.superTakeScreenshot();
  }

  /**
   * Uses the cached dataItems labels rather than the workbook, so dataItems must have been built
   * first; a null array throws here.
   */
  private void updateSheetTabs(int activeIndex) {
    List<String> names = new LinkedList<>();
    DataItem[] items = this.dataItems;
    for (DataItem item : items) {
      names.add(item.label);
    }
    quicksheetBar.setSheets(names, activeIndex);
  }

  public static void cancelLoading(Quicksheet quicksheet) {
    quicksheet.hideProgress();
  }

  /**
   * On phones, hides the formula bar in landscape while the format panel is
   * open and shows it again otherwise.
   */
  private void updateFxBarForOrientation(int orientation) {
    // Tablets are left unchanged. On a phone in landscape (2) with the format panel open and the
    // fx row visible, the bar and its editor are hidden and the in-cell text is committed. In
    // portrait (1), or in landscape with the panel closed, a hidden fx row is shown again.
    if (!DeviceUtils.isTablet(getResources())) {
      if (orientation == 2 && qsFormatDialog != null && qsFormatDialog.isOpen() && fxContainer.isShown()) {
        qsFormulaBarController.getEditText().setVisibility(View.GONE);
        fxContainer.setVisibility(View.GONE);
        commitFormulaBarText();
      } else if (qsFormatDialog != null && (orientation == 1 || orientation == 2 && !qsFormatDialog.isOpen())
          && !fxContainer.isShown()) {
        qsFormulaBarController.getEditText().setVisibility(View.VISIBLE);
        fxContainer.setVisibility(View.VISIBLE);
      }
    }
  }

  public static void hideSheetTabs(Quicksheet quicksheet) {
    quicksheet.setTabsVisibility(View.GONE);
  }

  /**
   * Visibility changes are queued as a VisibilityTask through runOnUi instead of being applied
   * directly.
   */
  private void setTabsVisibility(int visibility) {
    sheetViewController.runOnUi(new VisibilityTask(this, visibility));
  }

  public static boolean isMemoryLow() {
    // Java heap total plus native heap allocation is compared with 70% of the maximum heap. For
    // example, with a 256 MB maximum the limit is 179.2 MB, so 150 MB of Java heap and 40 MB of
    // native heap count as low.
    return Runtime.getRuntime().totalMemory() + MemoryUtils.getNativeHeapAllocated() > Runtime.getRuntime()
        .maxMemory() * 0.7;
  }

  public static boolean isSplitScreenMode() {
    // Always false.
    return false;
  }

  /**
   * Applies the cell being edited and checks its formula.
   *
   * @return true if nothing is edited or the formula is valid
   */
  private boolean validateFormulaInput() {
    // With no cell being edited and no formula mode, it returns true without touching anything.
    // Otherwise the formula bar is shown if the picker is not showing, applyCellEdit runs (it
    // validates and applies on its own), and the bar's remaining text is validated again against
    // the touch controller's workbook for the result.
    boolean valid;
    if (!sheetViewController.isEditing() && !sheetViewController.isFormulaMode()) {
      valid = true;
    } else {
      if (!isFormulaEditing()) {
        showFormulaBar();
      }
      applyCellEdit();
      valid = FormulaValidator.validate(qsFormulaBarController.getEditText().getText().toString(),
          sheetViewController.getTouchController().getSheetModel().getWorkbook()).valid;
    }
    return valid;
  }

  private boolean commitFormulaIfValid() {
    // On an invalid formula the error is shown and the cursor is placed before the last character,
    // for example at 4 for "=SUM(" of length 5, so the user can fix it; nothing is applied in that
    // case.
    boolean valid = FormulaValidator.validate(qsFormulaBarController.getEditText().getText().toString(),
        qsModel.getWorkbook()).valid;
    if (!valid) {
      FormulaValidator.showError(this);
      qsFormulaBarController.setSelection(qsFormulaBarController.getText().length() - 1);
    }
    return valid;
  }

  private boolean isToolboxVisible() {
    // True when the global PopupState is showing or when the sheet view controller's active panel
    // exists and is showing.
    boolean visible = true;
    if (!PopupState.isShowing()) {
      LegacyCallback popup = sheetViewController.getActivePanel();
      if (popup == null || !popup.isShowing()) {
        visible = false;
      }
    }
    return visible;
  }

  private boolean isFormulaEditing() {
    // False when there is no picker, which happens when editing is not supported.
    return functionPicker == null ? false : functionPicker.isShowing();
  }

  private boolean isPhoneLayoutWithSheets() {
    // True on phones with editing on; the format panel's auto-hide and auto-show on the keyboard
    // and back key apply only then.
    return !DeviceUtils.isTablet(getResources()) && Config.instance.isEditingEnabled();
  }

  protected final void requestSave() {
    // Goes through the same handleOptionsItem path as choosing Save from the menu.
    handleOptionsItem(ResourceIds.menuItemId("menu_quicksheet_save"));
  }

  @Override
  public final void onSaveFinished() {
    // Only tablets with an action bar refresh their file menu here.
    if (DeviceUtils.isTablet(getResources())) {
      if (actionBar != null) {
        qsActionBarController.postFileMenuUpdate();
      }
    } else if (this.backgroundTask != null) {
      ItemToolbar backgroundTask = this.backgroundTask;
    }
  }

  protected final void onContentShown() {
    restoreLayout();
  }

  /** The sheet hidden for the restore offer shows once the edits are restored. */
  @Override
  public final void onSaveHook() {
    onContentShown();
  }

  /** The sheet hidden for the restore offer shows as saved when the edits are not restored. */
  @Override
  public final void clearAsrSession() {
    super.clearAsrSession();
    onContentShown();
  }

  protected final void onActivate() {
    // The freeze pane controller is marked as updating before the reload is posted to its pane
    // layout.
    FreezePaneController helper = sheetViewController.getFreezePaneController();
    helper.updating = true;
    helper.paneLayout.post(new ReloadRunnable(helper));
  }

  protected final void onDeactivate() {
    // Clears updating, posts a redraw, then refreshes the sheet and rebuilds the tab labels from
    // dataItems.
    FreezePaneController helper = sheetViewController.getFreezePaneController();
    helper.updating = false;
    helper.paneLayout.post(new RedrawRunnable(helper));
    sheetViewController.refresh();
    updateSheetTabs(getActiveSheetIndex());
  }

  @Override
  public final void takeScreenshot() {
    // The screenshot is deferred by posting UpdateTask to the sheet layout; superTakeScreenshot is
    // the way back to the base class implementation.
    sheetLayout.post(new UpdateTask(this));
  }

  protected final void restoreLayout() {
    // Clears sheetRemoved so the title shows the sheet name again, and makes the fx row and the
    // sheet tabs visible.
    sheetRemoved = false;
    fxContainer.setVisibility(View.VISIBLE);
    setTabsVisibility(View.VISIBLE);
  }

  /**
   * Applies the edited cell content when its formula is valid and restores the
   * selection.
   */
  public final void applyCellEdit() {
    // Popups are dismissed first. Only a valid formula is applied, and then the keypad and picker
    // are hidden and the selection change is reported. Whether it was valid or not, the input view
    // is reactivated, the grid takes the model's selection again, the selection handles are
    // refreshed and the view scrolls to the selection's top-left cell.
    if (numberFormatListener != null) {
      numberFormatListener.dismissPopups();
    }
    if (commitFormulaIfValid()) {
      qsFormulaBarController.apply();
      if (functionKeypad != null) {
        hideFormulaButtons();
      }
      if (functionPicker != null) {
        functionPicker.hide();
      }
      sheetViewController.getTouchController().notifySelectionChanged();
      sheetViewController.refresh();
    }
    sheetViewController.getInputView().setActive(true);
    sheetViewController.getSpreadsheet().setSelection(qsModel.selection);
    sheetViewController.getActiveSelection().handles.refresh();
    CellRange3 selection = sheetViewController.getSpreadsheet().selection;
    // The active cell is always the top-left cell of the selection, which the model derives from
    // the selection itself, so a range selection is kept as it is.
    CellPosition3 position = new CellPosition3(selection.getFirstRow(), selection.getFirstCol(),
        selection.getSheetIndex());
    sheetViewController.getTouchController().scrollToCell(position.row, position.column);
    sheetViewController.refresh();
  }

  @Override
  public final void onFormulaDone() {
    // Without editing enabled nothing happens. Otherwise any running in-cell edit is finished
    // before the picker and number popups are hidden.
    if (Config.instance.isEditingEnabled()) {
      if (sheetViewController.getInputView().isEditing()) {
        sheetViewController.getInputView().finishEditing();
      }
      hideFormulaBarIfEditing();
      if (numberFormatListener != null) {
        numberFormatListener.dismissPopups();
      }
    }
  }

  public final void cancelPendingActions() {
    // Clears any range drag and the cell cache, saves the scroll position and then opens the
    // keyboard on the cell editor view.
    if (this.sheetViewController != null) {
      this.sheetViewController.clearRangeDrag();
    }
    SheetEditorController sheetViewController = this.sheetViewController;
    if (sheetViewController != null && sheetViewController.getTouchController() != null) {
      sheetViewController.getTouchController().clearCellCache();
    }
    sheetViewController.saveScrollPosition();
    InputMethodHelper.getInstance();
    InputMethodHelper.showKeyboard(sheetViewController.getInputView().getEditView());
  }

  public final void finishFormulaEditing() {
    // Only has an effect when both a phone toolbar exists and a chart was marked pending; the menu
    // is rebuilt once and the flag is cleared.
    if (backgroundTask != null && chartPending) {
      updateMenu();
      chartPending = false;
    }
  }

  @Override
  public final void scrollToSelection() {
    // Scrolls to the selection's first row and to the column the model reports through
    // getSelectionColumn.
    sheetViewController.sheetTouchController.scrollToCell(qsModel.selection.getFirstRow(), qsModel.getSelectionColumn());
  }

  /**
   * Rescales the cached row and column offsets to the current zoom.
   */
  public final void rescaleOffsets() {
    // ratio is the new scale over the scale the offsets were built for. Each new offset is the
    // previous new offset plus the old gap times the ratio, so all offsets up to cachedMaxRow and
    // cachedMaxColumn are stretched. If the row offsets are null, the labelled break skips the
    // column offsets as well.
    int i = 1;
    SpreadsheetController model = this.qsModel;
    double ratio = (double) model.getScaleProvider().getScale() / model.zoom;
    Object rowLock = model.rowOffsetLock;
    rescale: {
      synchronized (rowLock) {
        if (model.rowOffsets == null) {
          break rescale;
        }
        model.rowOffsets[0] = 0.0F;
        if (model.rowOffsets.length > 0) {
          // previous keeps the old, unscaled value of the preceding entry, because that entry has
          // already been overwritten by the time its gap is needed.
          float previous = model.rowOffsets[0];
          int row = 1;
          while (row <= model.cachedMaxRow) {
            float current = model.rowOffsets[row];
            // Example at ratio 2: old offsets 0, 20, 45 become 0, 0 + (20 - 0) * 2 = 40, and 40 +
            // (45 - 20) * 2 = 90.
            model.rowOffsets[row] = (float) (model.rowOffsets[row - 1] + (model.rowOffsets[row] - previous) * ratio);
            row++;
            previous = current;
          }
        }
      }
      // Column offsets use their own lock, so the row and column updates are not atomic together.
      synchronized (model.columnOffsetLock) {
        if (model.columnOffsets != null) {
          model.columnOffsets[0] = 0.0F;
          if (model.columnOffsets.length > 0) {
            float previous = model.columnOffsets[0];
            while (i <= model.cachedMaxColumn) {
              float current = model.columnOffsets[i];
              model.columnOffsets[i] = (float) (model.columnOffsets[i - 1] + (model.columnOffsets[i] - previous) * ratio);
              i++;
              previous = current;
            }
          }
        }
      }
    }
    // The cell cache is cleared and zoom is stored only after both loops; ratio needed the old
    // zoom, and the next call measures against this scale.
    model.clearCellCache();
    model.zoom = model.getScaleProvider().getScale();
    sheetViewController.applyZoom();
  }

  public final void showSheetTypeNotSupported() {
    // Cancel is disabled, so the dialog closes only through its button, which runs
    // NextSheetAction.
    final DialogHolder holder = DialogHolder.create(this, getString(ResourceIds.stringId("sheet_type_not_supported")),
        new NextSheetAction(this));
    holder.disableCancel();
    holder.show();
  }

  public final void showGraphicsRenderWarning() {
    final DialogHolder holder = DialogHolder.create(this,
        getString(ResourceIds.stringId("unable_render_graphics_warning")), new NoOpAction(this));
    // The TESTPOINT log line is written every time this warning is shown.
    AppLog.logVerbose("TESTPOINT: Unable to render graphics due to insufficient memory");
    holder.show();
  }

  public final void clearSelectionRenderCache() {
    // Each level may be missing before setup or loading, so each is tested for null before the
    // render state is cleared.
    if (sheetViewController != null) {
      final QSSheetGridView gridView = sheetViewController.getSheetGrid();
      if (gridView != null) {
        final SheetRenderState renderState = gridView.getRenderState();
        if (renderState != null) {
          renderState.clear();
        }
      }
    }
  }

  public final void showFormulaBar() {
    // Shows the keypad panel with the apply and discard buttons and puts the sheet into formula
    // selection mode; hideFormulaButtons reverses each step.
    functionKeypad.replacePanel.setVisibility(View.VISIBLE);
    qsApplyButton.setVisibility(View.VISIBLE);
    qsDiscardButton.setVisibility(View.VISIBLE);
    sheetViewController.useFormulaSelection();
    sheetViewController.setFormulaMode(true);
  }

  public final int getActiveSheetIndex() {
    // Returns -1 before setupViews has created the model.
    return qsModel == null ? -1 : qsModel.getActiveSheetIndex();
  }

  /**
   * Renders the sheet into a bitmap once.
   */
  @Override
  protected final Bitmap renderBitmap(final Rect cropRect) {
    // The flag is set after a successful render, so only the first call after a reset renders; any
    // later call returns null until onActivityResult clears renderFailed.
    Bitmap renderBitmap;
    if (sheetViewController != null && sheetViewController.getSheetGrid() != null && !renderFailed) {
      renderBitmap = sheetViewController.getSheetGrid().renderToBitmap(cropRect);
      renderFailed = true;
    } else {
      renderBitmap = null;
    }
    return renderBitmap;
  }

  public final Button getFxButton() {
    return fxButton;
  }

  public final FrameLayout getSheetLayout() {
    return sheetLayout;
  }

  public final SettingsListener getActionBarView() {
    return actionBar;
  }

  public final QuickSheetToolbar getQsToolboxController() {
    return (QuickSheetToolbar) backgroundTask;
  }

  public final MenuCallback getZoomController() {
    return zoomController;
  }

  public final FormatPanel getFormatDialog() {
    return qsFormatDialog;
  }

  public final FormulaEditor getFormulaBarController() {
    return qsFormulaBarController;
  }

  public final SheetEditorController getSheetViewController() {
    return sheetViewController;
  }

  public final QuicksheetMenu getActionBarController() {
    return qsActionBarController;
  }

  public final ChartToolboxPage getChartToolboxController() {
    return chartToolboxController;
  }

  public final NumberFormatController getNumberFormatController() {
    return numberFormatListener;
  }

  public final FunctionKeypad getFunctionKeypad() {
    return functionKeypad;
  }

  public final FunctionPicker getFunctionPicker() {
    return functionPicker;
  }

  public final SheetTabsHost getSheetTabsHost() {
    return quicksheetBar;
  }

  @Override
  public final File prepareFileForSave(File settlementfile) throws IOException {
    FileOutputStream fileOutputStream = null;
    try {
      fileOutputStream = new FileOutputStream(settlementfile);
      if (DeviceUtils.isEditingSupported()) {
        qsModel.getWorkbook().write(fileOutputStream);
      } else {
        copyStream(getContentResolver().openInputStream(documentUri), fileOutputStream);
      }
    } finally {
      IoUtils.closeQuietly(fileOutputStream);
    }
    return settlementfile;
  }

  @Override
  public final ArrayList<String> getFileTypes() {
    // Lists xlsx and xls as the supported file types.
    ArrayList<String> types = new ArrayList<String>();
    types.add("xlsx");
    types.add("xls");
    return types;
  }

  @Override
  protected final void initMenuActions() {
    // The menu dialogs object is a CellActionsDialogs; many branches of onMenuAction cast
    // menuActions to it.
    menuActions = new CellActionsDialogs(this);
  }

  /**
   * Hides the chart controller on tablets when tab 3 or 4 is selected.
   */
  @Override
  public final void onTabSelected(int tabSelected) {
    // On tablets, choosing tab 3 or tab 4 closes a shown chart panel.
    if (DeviceUtils.isTablet(getResources()) && chartToolboxController != null && chartToolboxController.isToolboxShown()
        && (tabSelected == 4 || tabSelected == 3)) {
      chartToolboxController.dismiss();
    }
  }

  public final void renameSheet(int sheetIndex, String name, SheetRenameCallback callback) {
    // The new name goes into the workbook first. The tabs are then rebuilt with isXray on, which
    // also reselects the active sheet's top-left cell, and pushed to the tab bar. ReplaceTextTask
    // is then started with the renamed sheet, its old name and the callback.
    if (qsModel != null) {
      ChartWorkbook workbook = qsModel.getWorkbook();
      if (workbook != null) {
        String oldName = workbook.getSheetName(sheetIndex);
        workbook.setSheetName(sheetIndex, name);
        this.dataItems = buildSheetTabs(qsModel.getWorkbook(), true);
        List<String> names = new LinkedList<>();
        DataItem[] items = this.dataItems;
        for (DataItem item : items) {
          names.add(item.label);
        }
        quicksheetBar.setSheets(names, qsModel.getActiveSheetIndex());
        updateSheetTabs(getActiveSheetIndex());
        new ReplaceTextTask(this, workbook.getSheet(sheetIndex), oldName, callback).execute(new Void[0]);
      }
    }
  }

  @Override
  public final void restoreFromUri(Uri uri) {
    // Only when auto-restore can be used: undo history is cleared before the base class restores,
    // so the restored state starts with no history.
    if (canUseAsr()) {
      UndoRedoContainer.getInstance().clearHistory();
      super.restoreFromUri(uri);
    }
  }

  public final void setActionCallback(ActionCallback actionCallback) {
    this.actionCallback = actionCallback;
  }

  public final void addListener(Refreshable3 listener) {
    listeners.add(listener);
  }

  @Override
  public final void onPanelShown(ReplacePanel panel) {
    // Removes the padding onPanelHidden may have added and resets the freeze pane top offset to
    // match.
    findViewById(ResourceIds.viewId("sheetGridLayout")).setPadding(0, 0, 0, 0);
    if (sheetViewController.getFreezePaneController().paneLayout.isShown()) {
      sheetViewController.getFreezePaneController().setTopOffset(0);
    }
  }

  @Override
  public final void onRangeSelected(final CellRange3 range) {
    // ReloadTask always runs; ToolbarStateTask runs only with an fx button and editing enabled.
    sheetViewController.runOnUi(new ReloadTask(this));
    if (fxButton != null && Config.instance.isEditingEnabled()) {
      sheetViewController.runOnUi(new ToolbarStateTask(this, range));
    }
  }

  @Override
  public final void loadFromFile(File file) throws IOException {
    // The stream opened here is handed to loadStream and is not closed in this method.
    loadStream(new FileInputStream(file));
  }

  @Override
  public final void loadStream(InputStream fis) throws IOException {
    // i is the write position into documentColors when the XLS palette is built further down.
    int i = 0;
    if (canUseAsr()) {
      AutoRestoreManagerHolder.manager.setPersistUri(documentUri);
      // When the file hash matches the auto-restore record, the document counts as restored:
      // xlsLoaded is set, and the sheet stays hidden until onSaveHook or clearAsrSession shows it
      // again.
      if (AutoRestoreManagerHolder.manager.matchesFileHash(asrChecksum)) {
        xlsLoaded = true;
        sheetViewController.runOnUi(new HideSheetTask(this));
      }
    }
    loadListener = new LoadProgressCounter(this);
    WorkbookLoader loader;
    // Only the legacy Excel MIME type gets the XLS loader; every other type, including a null
    // type, uses the stream loader. LoaderFlags records which one was chosen.
    if ("application/vnd.ms-excel".equals(getIntent().resolveType(getContentResolver()))) {
      loader = new XlsWorkbookLoader();
      LoaderFlags.setXls(true);
    } else {
      loader = new StreamWorkbookLoader();
      LoaderFlags.setXls(false);
    }
    qsModel.loadSheet(fis, loadListener, loader, documentUri.getPath(), isTemporaryFile());
    // The chart factory follows the loaded workbook's format; inserted charts are built by it.
    ChartFactoryProxy.getInstance().onSheetChanged(qsModel);
    if (backgroundTask != null) {
      ((QuickSheetToolbar) backgroundTask).legacyFormat = !qsModel.xlsxFormat;
    }
    qsModel.reloadView();
    // Loading runs on the loader thread; the cell editor's views are reset on the UI thread.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        sheetViewController.resetEditorState();
      }
    });
    sheetViewController.runOnUi(new SheetLoadTask(this));
    // A palette is built only when the default format is XLS and a format panel exists; any
    // earlier color selection is cleared first.
    if (DefaultSpreadsheetFormat.DEFAULT_FORMAT.format == SSFormat.XLS && this.qsFormatDialog != null) {
      FormatPanel formatDialog = this.qsFormatDialog;
      if (formatDialog.tabLayout != null) {
        formatDialog.tabLayout.clearColorSelection();
      }
      // Build the color picker palette from the colors of the XLS document.
      PaletteBuilder paletteBuilder = new PaletteBuilder((XlsStyleSource) qsModel.getWorkbook());
      int[] colors;
      // Without a style source, colors stays null and the picker keeps its current colors.
      if (paletteBuilder.styleSource != null) {
        ColorTable colorTable = paletteBuilder.styleSource.getPalette();
        int size;
        if (colorTable.colors != null) {
          SheetIndexTable table = colorTable.colors;
          if (table.values != null) {
            // The palette size is the number of table values, 64 when the table has no value list,
            // and 0 when there is no color table.
            size = table.values.size();
          } else {
            size = 64;
          }
        } else {
          size = 0;
        }
        // min caps the document colors at the builder's maxColors. For example, 64 entries with
        // maxColors 40 give at most 40.
        int min = Math.min(size, paletteBuilder.maxColors);
        HashSet<PaletteColor> set = new HashSet<>(min);
        int colorIndex = 0;
        while (colorIndex < size) {
          // Palette entries are read from index 8 upward; entries that come back null are skipped.
          NullColor color = colorTable.getColor((short) (colorIndex + 8));
          if (color == null) {
            colorIndex++;
            continue;
          }
          short[] rgb = color.getRgb();
          PaletteColor paletteColor = new PaletteColor(rgb[0], rgb[1], rgb[2], (byte) 0);
          // The limit is checked after the color is built but before it is added, so the loop
          // stops once min distinct colors are collected.
          if (set.size() >= min) {
            break;
          }
          // Duplicates are detected with PaletteBuilder.contains rather than only by set equality.
          if (!PaletteBuilder.contains(set, paletteColor)) {
            set.add(paletteColor);
          }
          colorIndex++;
        }
        // The array has min slots, but the set can hold fewer colors; unused trailing slots stay
        // 0. HashSet iteration order decides where each color lands.
        int[] documentColors = new int[min];
        for (PaletteColor paletteColor : set) {
          documentColors[i] = Color.rgb(paletteColor.red, paletteColor.green, paletteColor.blue);
          i++;
        }
        // The document colors are merged with the picker's default swatches, and the result goes
        // to the panel's tab layout when it exists.
        colors = PaletteBuilder.merge(SwatchColorPickerView.DEFAULT_COLORS, documentColors);
      } else {
        colors = null;
      }
      if (colors != null) {
        FormatPanel dialog = this.qsFormatDialog;
        if (dialog.tabLayout != null) {
          dialog.tabLayout.setColors(colors);
        }
      }
    }
  }

  /**
   * Called when the soft keyboard is shown or hidden.
   *
   * @param isVisible
   *          if the keyboard is visible
   */
  @Override
  public final void onKeyboardVisibilityChanged(boolean isVisible, final int bottomHeight) {
    // When the keyboard opens, the phone format panel is hidden, the tabs are hidden and the
    // selected row is scrolled into view above the keyboard. When it closes, the panel and the
    // tabs come back.
    if (qsFormatDialog != null) {
      if (isVisible) {
        if (qsFormatDialog.isShown() && isPhoneLayoutWithSheets()) {
          hideFormatPanelAndRestore();
        }
        setTabsVisibility(View.GONE);
        final int selectedRow = qsModel.selection.getFirstRow();
        // Screen position of the bottom edge of the selected row. For example, a cached offset of
        // 900 with scrollY 200 gives 700; with a 800-pixel viewport and a 300-pixel keyboard area
        // the limit is 500, so the view scrolls by 700 - 500 + 10 = 210.
        int selectedCellXOffset = qsModel.getRowOffsetIfCached(selectedRow + 1)
            - sheetViewController.getTouchController().getScrollY();
        int bottomOfSheet = sheetViewController.getTouchController().getViewportHeight() - bottomHeight;
        if (selectedCellXOffset > bottomOfSheet
            && (!qsModel.getCurrentSheet().isFrozen() || qsModel.getCurrentSheet().getFrozenPaneInfo() == null)) {
          int offset = selectedCellXOffset - bottomOfSheet + 10;
          sheetViewController.getTouchController().scrollBy(0, offset);
        }
        if (qsFormatDialog != null && qsFormatDialog.isShown()) {
          qsFormatDialog.hide();
        }
      } else {
        if (!qsFormatDialog.isShown() && isPhoneLayoutWithSheets()) {
          hideFormatPanel();
        }
        setTabsVisibility(View.VISIBLE);
      }
    }
    // The chart panel is closed whenever the keyboard opens.
    if (isVisible && chartToolboxController != null && chartToolboxController.isToolboxShown()) {
      chartToolboxController.dismiss();
    }
    if (backgroundTask != null) {
      // The phone toolbox is closed while the keyboard is up, and pendingRestore remembers to
      // rebuild it. When the keyboard closes, the menu comes back and a showing cell editor panel
      // restores its state.
      if (isVisible && backgroundTask.showing) {
        backgroundTask.dismiss();
        pendingRestore = true;
      } else if (!isVisible && pendingRestore) {
        updateMenu();
        if (sheetViewController != null && sheetViewController.getActivePanel() != null
            && sheetViewController.getActivePanel() instanceof CellEditorSession) {
          CellEditorSession rplcPanel = (CellEditorSession) sheetViewController.getActivePanel();
          if (rplcPanel.isShowing()) {
            rplcPanel.restore();
          }
        }
        pendingRestore = false;
      }
    }
    // The grid is laid out and drawn again in both directions, because the available height has
    // changed.
    if (sheetViewController != null) {
      sheetViewController.refreshLayout();
      sheetViewController.refresh();
    }
  }

  /**
   * Checks if the given rectangle is covered by the format panel.
   */
  public final boolean isRectUnderFormatPanel(Rect rect) {
    // The test uses only the rectangle's bottom against the full display height. For example, with
    // a 1920-pixel display and a 400-pixel tab, a bottom at 1600 counts as covered, but 1520 and
    // 1920 do not.
    boolean covered = false;
    if (qsFormatDialog != null) {
      int panelHeight = qsFormatDialog.getTabHeight();
      DisplayMetrics metrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(metrics);
      if (rect.bottom < metrics.heightPixels && rect.bottom > metrics.heightPixels - panelHeight) {
        covered = true;
      }
    }
    return covered;
  }

  @Override
  public final boolean handleAppMessage(Message msg) {
    // The base class handles the message between these two checks. For message 38, undo is then
    // turned back on, history is cleared and the document is restored from its URI again.
    if (msg.what == 38 && activityState.mode == 1) {
      // The workbook is saved and the editor closes (mode 1): nothing is left unsaved.
      UndoRedoContainer.getInstance().markSaved();
    }
    boolean isHandled = super.handleAppMessage(msg);
    if (msg.what == 38) {
      UndoRedoContainer.getInstance().setEnabled(true);
      UndoRedoContainer.getInstance().clearHistory();
      restoreFromUri(documentUri);
    }
    return isHandled;
  }

  @Override
  public final void onFinishAction(int result) {
    // The finish result code is passed to ShowSheetTask, which runs through runOnUi.
    sheetViewController.runOnUi(new ShowSheetTask(this, result));
  }

  public final void hideToolbox() {
    if (backgroundTask != null) {
      backgroundTask.dismiss();
    }
  }

  public final void hideFormulaButtons() {
    // Hides the keypad panel and both buttons, drops any pending range or cell held by the
    // selection handler, and leaves formula mode.
    FunctionKeypad functionKeypad = this.functionKeypad;
    functionKeypad.replacePanel.hideContent();
    functionKeypad.replacePanel.setVisibility(View.GONE);
    SelectionListenerHandler selectionListener = this.selectionListener;
    selectionListener.pendingRange = null;
    selectionListener.pendingCell = null;
    qsApplyButton.setVisibility(View.GONE);
    qsDiscardButton.setVisibility(View.GONE);
    sheetViewController.setFormulaMode(false);
  }

  /**
   * Drops the formula being edited and restores the active cell text.
   */
  public final void discardCellEdit() {
    // Editing only: the typed formula is thrown away by putting the selected cell's current text
    // back into the bar. Nothing is written to the model.
    if (DeviceUtils.isEditingSupported()) {
      functionPicker.hide();
      hideFormulaButtons();
      qsFormulaBarController.setText((CharSequence) sheetViewController.getTouchController().getSelectionText());
      if (numberFormatListener != null) {
        numberFormatListener.dismissPopups();
      }
    }
  }

  public final void hideFormulaBarIfEditing() {
    if (isFormulaEditing()) {
      functionPicker.hide();
    }
  }

  public final void hideNumberFormat() {
    if (numberFormatListener != null) {
      numberFormatListener.dismissPopups();
    }
  }

  public final void updateFormatState() {
    // With a drawing selected in an xlsx workbook, formatting stays enabled. Otherwise it needs an
    // xlsx workbook and a selection mode other than 3 or 4; for example, an xls workbook always
    // turns it off. The flag drives the chart item and closes the chart panel when false.
    boolean isFormatEnable = true;
    int selectionMode = qsModel.selectionMode;
    boolean isCellFormatEnable = selectionMode != 3 && selectionMode != 4 && qsModel.xlsxFormat;
    if (!sheetViewController.getDrawingController().isActive() || !qsModel.xlsxFormat) {
      isFormatEnable = isCellFormatEnable;
    }
    // A native action bar takes the flag when it has a controller; otherwise the phone toolbar
    // gets it, if it exists.
    if (DeviceUtils.hasNativeActionBar() && qsActionBarController != null) {
      qsActionBarController.chartEnabled = isFormatEnable;
      qsActionBarController.updateChartItem();
    } else if ((QuickSheetToolbar) backgroundTask != null) {
      ((QuickSheetToolbar) backgroundTask).chartEnabled = isFormatEnable;
      ((QuickSheetToolbar) backgroundTask).postChartUpdate();
    }
    if (!isFormatEnable) {
      hideChartController();
    }
  }

  @Override
  public final void onRefresh() {
    // This cast assumes any backgroundTask present is the phone QuickSheetToolbar.
    if (backgroundTask != null) {
      ((QuickSheetToolbar) backgroundTask).dismiss2();
    }
  }

  /**
   * True once the workbook has been loaded into the sheet model.
   */
  public final boolean isDocumentReady() {
    // False until the model exists and its loaded flag is set; changeSheet clears the flag again
    // during a sheet switch.
    return qsModel != null && qsModel.loaded;
  }

  /**
   * Redraws the sheet and brings the format and menu state in line with the loaded document.
   */
  public final void refreshAll() {
    // Redraws first, then recomputes the chart and format flags, then refreshes the tablet menu
    // mode.
    sheetViewController.refresh();
    updateFormatState();
    refreshActionBarState();
  }

  /**
   * Puts the action bar menu back into its first mode.
   */
  public final void resetEditMode() {
    if (qsActionBarController != null) {
      qsActionBarController.resetMode();
    }
  }

  public final void refreshActionBarState() {
    if (qsActionBarController != null) {
      qsActionBarController.refreshModeMenu();
    }
  }

  /**
   * Refreshes the chart selection after a chart is removed or created.
   */
  @Override
  public final void onDataChanged() {
    if (qsModel != null && sheetViewController != null) {
      final CellRange3 selection = qsModel.selection;
      // Only a selected drawing causes a redraw here.
      if (sheetViewController.getDrawingController() != null && sheetViewController.getDrawingController().isActive()) {
        sheetViewController.refresh();
      }
    }
  }

  public final void hideChartController() {
    if (chartToolboxController != null && chartToolboxController.isToolboxShown()) {
      chartToolboxController.dismiss();
    }
  }

  public final int getSheetsBarHeight() {
    // Returns 0 before setupViews has found the container.
    return sheetsBarContainer != null ? sheetsBarContainer.getHeight() : 0;
  }

  public final Button getApplyButton() {
    return qsApplyButton;
  }

  /**
   * Returns the file name followed by the active sheet name.
   */
  @Override
  public final String getDocumentTitle() {
    // The sheet name is appended only when tabs exist, no sheet removal is pending and the active
    // index is inside the tab array. For example, "report" with active tab "Totals" gives "report
    // : Totals".
    String title = this.fileName;
    if (dataItems != null && !sheetRemoved) {
      int activeIndex = getActiveSheetIndex();
      if (activeIndex >= 0 && activeIndex < dataItems.length) {
        title = title + " : " + dataItems[activeIndex].label;
      }
    }
    return title;
  }

  @Override
  public final void resetSheetsBarMargin() {
    // Unit 1 of applyDimension is density-independent pixels; 0 dp converts to 0 pixels on any
    // screen.
    sheetsBarLayoutParams.bottomMargin = (int) TypedValue.applyDimension(1, 0.0F,
        getResources().getDisplayMetrics());
    sheetsBarContainer.requestLayout();
    sheetsBarContainer.invalidate();
  }

  @Override
  public final void onChartSelected(int id) {
    // The chart panel reports the chosen chart type, which inserts a chart or changes the selected one.
    applyChartType(id);
  }

  public final void prepareMenu(Menu menu) {
    // Runs on phones, or on tablets that still have a toolbar, and only with a menu. The order is:
    // commit editor text, inflate the menu, build the options, drop items that cannot be used,
    // rebuild the toolbar from the menu, set the row and column flags, then refresh the item
    // states.
    boolean enabled = true;
    if ((!DeviceUtils.isTablet(getResources()) || backgroundTask != null) && menu != null) {
      ((QuickSheetToolbar) backgroundTask).legacyFormat = !qsModel.xlsxFormat;
      if (sheetViewController != null && sheetViewController.isEditing()) {
        commitFormulaBarText();
      }
      populateMenu(menu);
      buildOptionsMenu(menu, !isTouchAllowed(), zoomController);
      // Without editing support, the formatting, undo, redo, row and column, freeze and chart
      // items are removed.
      if (!DeviceUtils.isEditingSupported()) {
        menu.removeItem(ResourceIds.menuItemId("menu_quicksheet_number_format"));
        menu.removeItem(ResourceIds.menuItemId("menu_quicksheet_font_format"));
        menu.removeItem(ResourceIds.menuItemId("menu_quicksheet_undo"));
        menu.removeItem(ResourceIds.menuItemId("menu_quicksheet_redo"));
        menu.removeItem(ResourceIds.menuItemId("menu_quicksheet_row_col"));
        menu.removeItem(ResourceIds.menuItemId("menu_quicksheet_freeze"));
        menu.removeItem(ResourceIds.menuItemId("menu_quicksheet_chart"));
      }
      if (DeviceUtils.isTablet(getResources())) {
        menu.removeItem(ResourceIds.menuItemId("menu_quicksheet_number_format"));
        menu.removeItem(ResourceIds.menuItemId("menu_quicksheet_find"));
        menu.removeItem(ResourceIds.menuItemId("menu_quicksheet_font_format"));
      } else {
        // On phones the format submenu is emptied, so its choices come from the toolbox instead.
        MenuItem item = menu.findItem(ResourceIds.menuItemId("menu_quicksheet_format"));
        if (item != null && item.getSubMenu() != null) {
          item.getSubMenu().clear();
        }
      }
      backgroundTask.clear();
      backgroundTask.addMenuItems(menu);
      if (backgroundTask instanceof QuickSheetToolbar) {
        ((QuickSheetToolbar) backgroundTask).rowsEnabled = qsModel.selectionMode != 3;
        ((QuickSheetToolbar) backgroundTask).columnsEnabled = qsModel.selectionMode == 4 ? false : enabled;
      }
      updateToolboxMenuState();
      backgroundTask.showMenu();
      updateUndoRedoEnabled();
    }
  }

  public final void removeListener(Refreshable3 listener) {
    listeners.remove(listener);
  }

  /**
   * Moves the sheet grid below the search panel when the panel covers it.
   */
  @Override
  public final void onPanelHidden(ReplacePanel panel) {
    // If the panel's top is at or below the grid's top on screen, the grid is padded down by the
    // panel height and the frozen pane gets the same offset, so the first rows are not hidden.
    // onPanelShown removes both again.
    int[] position = new int[2];
    panel.getContent().getLocationOnScreen(position);
    final int replacePanelTop = position[1];
    final View sheetGridLayout = findViewById(ResourceIds.viewId("sheetGridLayout"));
    if (sheetGridLayout != null) {
      sheetGridLayout.getLocationOnScreen(position);
      if (replacePanelTop >= position[1]) {
        sheetGridLayout.setPadding(0, panel.getContent().getHeight(), 0, 0);
        if (sheetViewController.getFreezePaneController().paneLayout.isShown()) {
          sheetViewController.getFreezePaneController().setTopOffset(panel.getContent().getHeight());
        }
      }
    }
  }

  @Override
  public final void applyDocumentType(String mimeType) {
    try {
      // The new document name comes from the defaultXlsName resource for the legacy Excel type and
      // from defaultXlsxName otherwise; a failed lookup is only logged, and fileName is left as it
      // was.
      if (mimeType.equals("application/vnd.ms-excel")) {
        fileName = getString(ResourceIds.stringId("defaultXlsName"));
      } else {
        fileName = getString(ResourceIds.stringId("defaultXlsxName"));
      }
    } catch (Exception e) {
      AppLog.logThrowable(e);
    }
  }

  public final int getFormulaBarHeight() {
    // Returns 0 when there is no formula controller or no container.
    return qsFormulaBarController != null && qsFormulaBarController.container != null
        ? qsFormulaBarController.container.getHeight() : 0;
  }

  public final Button getDiscardButton() {
    return qsDiscardButton;
  }

  @Override
  public final void onSaveAs() {
    handler.post(new SaveAsTask(this));
  }

  @Override
  public final void addSheet(boolean queued) {
    // Unless the request is queued, a formula in progress must be valid and is committed first; an
    // invalid one blocks the add. Then a sheet is created, the tabs are rebuilt, the model moves
    // to the last sheet and saves it, and the switch is scheduled. For example, with 3 sheets the
    // new one is index 3.
    if (numberFormatListener != null) {
      numberFormatListener.dismissPopups();
    }
    boolean doTheAddSheet;
    if (functionPicker != null && !queued) {
      doTheAddSheet = commitFormulaIfValid();
      if (doTheAddSheet) {
        functionPicker.hide();
        sheetViewController.commitCellEdit();
        if (functionKeypad != null) {
          hideFormulaButtons();
        }
      }
    } else {
      doTheAddSheet = true;
    }
    if (doTheAddSheet) {
      qsModel.getWorkbook().createSheet();
      this.dataItems = buildSheetTabs(qsModel.getWorkbook(), true);
      List<String> names = new LinkedList<>();
      DataItem[] items = this.dataItems;
      for (DataItem item : items) {
        names.add(item.label);
      }
      try {
        if (false) {
          throw (IOException) null;
        }
        qsModel.switchSheet(qsModel.getWorkbook().getSheetCount() - 1);
        qsModel.saveSheet();
      } catch (IOException ex) {
        ex.printStackTrace();
      }
      quicksheetBar.setSheets(names, qsModel.getActiveSheetIndex());
      scheduleSheetSwitch(qsModel.getWorkbook().getSheetCount() - 1);
    }
    AppLog.logVerbose("TESTPOINT: sheet added");
  }

  /**
   * Checks if the document lies in the temporary storage, i.e. is a new one.
   */
  @Override
  public final boolean isTemporaryFile() {
    // True when the document path contains the session's temporary directory, which is where new
    // documents live.
    return documentUri.getPath().indexOf(TempStorage.getSessionDirectory()) != -1;
  }

  @Override
  public final void onDataSaved() {
    handler.post(new SaveCompleteTask(this));
  }

  @Override
  public final void onTouchInside(boolean isTouchInside) {
    // A touch outside the formula area closes the formula keypad and buttons.
    if (!isTouchInside) {
      hideFormulaButtons();
    }
  }

  @Override
  public final void onItemClick(int itemId) {
    // An item works only when the current formula is valid; otherwise the phone toolbar drops the
    // pending action. Before dispatch, the cursor moves to the selection's first cell and the
    // input is committed.
    if (validateFormulaInput()) {
      sheetViewController.getInputView().updateCursor(new CellPosition3(qsModel.selection.getFirstRow(),
          qsModel.getSelectionColumn(), qsModel.getActiveSheetIndex()));
      sheetViewController.getInputView().commit();
      // With a drawing selected, the chart item keeps that selection so its chart type can be
      // changed; every other item clears the drawing selection.
      boolean isChartUIInitiator = itemId == ResourceIds.menuItemId("menu_quicksheet_chart")
          && sheetViewController.getDrawingController() != null
          && sheetViewController.getDrawingController().isActive();
      if (!isChartUIInitiator && sheetViewController.getDrawingController() != null) {
        sheetViewController.getDrawingController().deselect();
      }
      super.handleOptionsItem(itemId);
      AppLog.logVerbose("TESTPOINT: TOOLBOX_ITEM_CLICKED [id:" + itemId + "]");
    } else {
      ((QuickSheetToolbar) backgroundTask).cancelPendingAction();
    }
  }

  @Override
  public final String getEditorType() {
    // XlsStyleSource workbooks are .xls and WorkbookDocument workbooks are .xlsx; any other type
    // throws with the intent data in the message.
    ChartWorkbook doc = sheetViewController.getSpreadsheet().getWorkbook();
    String edType;
    if (doc instanceof XlsStyleSource) {
      edType = ".xls";
    } else {
      if (!(doc instanceof WorkbookDocument)) {
        throw new RuntimeException("Unexpected type (mime-type: " + getIntent().getData() + ")");
      }
      edType = ".xlsx";
    }
    return edType;
  }

  @Override
  public final void onLoadCompleted() {
    // The undo container is captured again here, so onResume later reinstalls the one used while
    // this document was loading.
    enableMenu();
    undoContainer = UndoRedoContainer.getInstance();
    if (Config.instance.isEditingEnabled()) {
      qsFormulaBarController.enable();
    } else {
      qsFormulaBarController.disable();
    }
    // Only phones register the toolbar as a view listener here; onDocumentSetup registers it too.
    if (!DeviceUtils.isTablet(getResources())) {
      qsModel.addViewListener((TabSelectionListener) backgroundTask);
    }
    // With auto-restore available, the undo container becomes its data source and the sheet action
    // reader factory is registered before any earlier session is restored or discarded.
    if (canUseAsr()) {
      AutoRestoreManagerHolder.manager.setDataSource(UndoRedoContainer.getInstance());
      ActionReaderRegistryHolder.getRegistry().registerReaderFactory("com.qo.android.quicksheet.actions",
          SheetIActionReaderFactory.getInstance());
      clearAsrState();
      restoreOrDiscardAsr();
    }
    // The three formula buttons follow the editing setting again now that loading is done.
    fxButton.setEnabled(Config.instance.isEditingEnabled());
    qsApplyButton.setEnabled(Config.instance.isEditingEnabled());
    qsDiscardButton.setEnabled(Config.instance.isEditingEnabled());
    hideLoading();
    ViewerState.instance.cache.entries.clear();

    // The sheet name and the first and last row numbers are read only for the TESTPOINT log lines
    // that follow.
    final String sheetName = qsModel.getWorkbook().getSheetName(qsModel.getWorkbook().getActiveSheetIndex());
    final int startIndex = qsModel.getWorkbook().getActiveSheet().getFirstRowNum();
    final int endIndex = qsModel.getWorkbook().getActiveSheet().getLastRowNum();
    if (quicksheetBar != null) {
      final Rect rect = quicksheetBar.getFirstTabBounds();
      // Logs the centre of the first tab: the midpoint of its left and right edges and of its top
      // and bottom edges.
      AppLog.logVerbose("TESTPOINT: SHEETSBAR_IS_SHOWN [" + sheetName + "] {"
          + ((rect.right - rect.left) / 2.0 + rect.left) + ";" + ((rect.bottom - rect.top) / 2.0 + rect.top) + "}");
    }
    AppLog.logVerbose("TESTPOINT: STATE_LOAD_COMPLETED [" + sheetName + "] {" + startIndex + ":" + endIndex + "}");
    AppLog.logVerbose("TESTPOINT: List of visible views: " + WindowViewFinder.describeVisibleViews());

    // On phones with editing on, the format panel is shown right after loading.
    if (Config.instance.isEditingEnabled() && !DeviceUtils.isTablet(getResources()) && qsFormatDialog != null) {
      qsFormatDialog.show();
    }
    // Sheet bar has no margins on tablets.
    if (DeviceUtils.isTablet(getResources())) {
      ((ViewGroup.MarginLayoutParams) ((ViewGroup) findViewById(ResourceIds.viewId("sheets_bar")))
          .getLayoutParams()).bottomMargin = 0;
    }
    // Loading is done, so isTouchAllowed is now true and the toolbox items can be enabled.
    updateToolboxMenuState();
    if (isMultiDocumentIntent() && DeviceUtils.isTablet(getResources()) && actionBar != null) {
      actionBar.onFlagChanged(ResourceIds.menuItemId("menu_multidoc"), true);
    }

    // Message 87 goes to the handler after the menus and layout are set up.
    final Message msg = handler.obtainMessage();
    msg.what = 87;
    handler.sendMessage(msg);

    // The touch controller is told the sheet changed before the first full redraw.
    sheetViewController.getTouchController().notifySheetChanged();
    sheetViewController.refresh();
    if (DeviceUtils.isTablet(getResources())) {
      // New charts on tablets span 8 visible columns and 14 visible rows.
      ChartFactoryProxy.getInstance().onRowChanged(8);
      ChartFactoryProxy.getInstance().onColumnRemoved(14);
    }
    // In multi-document mode with an action bar, ShowTask is posted only when the file did not
    // match an auto-restore record.
    if (isMultiDocumentIntent() && actionBar != null && !AutoRestoreManagerHolder.manager.matchesFileHash(this.asrChecksum)) {
      handler.post(new ShowTask(this));
    }
    // A new document that was not restored has its input view scrolled to the grid position and is
    // rendered again by RenderTask after 200 ms. An existing document still in edit mode has the
    // edit discarded.
    if (isTemporaryFile() && sheetViewController != null && sheetViewController.sheetTouchController != null
        && sheetViewController.sheetTouchController.editorView != null && !xlsLoaded) {
      sheetViewController.getInputView().scrollTo(sheetViewController.getTouchController().getScrollX(), sheetViewController.getTouchController().getScrollY());
      sheetViewController.getSheetGrid().postDelayed(new RenderTask(this), 200L);
    } else if (!isTemporaryFile() && sheetViewController.isEditing()) {
      discardCellEdit();
    }
  }

  @Override
  public final void onMenuAction(int id) {
    // Any range drag is cleared before any action runs.
    this.sheetViewController.clearRangeDrag();
    // Save is a separate if, so after it the else-if chain below is still tested with the same id.
    if (id == ResourceIds.menuItemId("menu_quicksheet_save")) {
      showCloseConfirm(false);
      takeScreenshot();
    }
    if (id == ResourceIds.menuItemId("menu_quicksheet_save_as")) {
      showCloseConfirm(true);
    } else if (id == ResourceIds.menuItemId("menu_quicksheet_format")) {
      if (this.sheetViewController.getDrawingController() != null) {
        this.sheetViewController.getDrawingController().deselect();
      }
      this.sheetViewController.hideMiniToolbar();
      if (qsFormatDialog != null) {
        qsFormatDialog.toggle();
      }
    } else if (id == ResourceIds.menuItemId("menu_quicksheet_number_format")) {
      ((CellActionsDialogs) this.menuActions).showFormatMenu(this.sheetViewController, qsActionBarController,
          qsFormatDialog);
    } else if (id == ResourceIds.menuItemId("menu_properties")) {
      File file = getDocumentFile();
      FileProperties properties = IoUtils.createSummaryHelper(this.qsModel.getWorkbook());
      this.menuActions.showPropertiesDialog(file, properties, getFileSize(file), fileName);
    } else if (id == ResourceIds.menuItemId("menu_quicksheet_find")) {
      // Find hides an open format panel and the tabs, and on tablets releases the menu, before the
      // search starts.
      if (qsFormatDialog != null && qsFormatDialog.isShown()) {
        hideFormatPanelAndRestore();
        setTabsVisibility(View.GONE);
        if (qsActionBarController != null) {
          qsActionBarController.release();
        }
      }
      getDocumentTitle();
      // When startEditIfAllowed returns false, the background task is stopped.
      if (!CellActionsDialogs.startEditIfAllowed(this.qsModel, this, dismissListener)) {
        stopBackgroundTask();
      }
    } else if (id == ResourceIds.menuItemId("menu_picker")) {
      this.menuActions.showDocumentInfo(this);
      if (isMultiDocumentIntent()) {
        // In multi-document mode the document's edited state is recorded from the undo container's
        // dirty flag.
        MdvStateUtils.setEdited(this, getIntent().getDataString(), UndoRedoContainer.getInstance().isDirty());
      }
    } else if (id == ResourceIds.menuItemId("menu_quicksheet_go_to_cell")) {
      ((CellActionsDialogs) this.menuActions).showNoteDialog(this.sheetViewController, dismissListener);
    } else if (id == ResourceIds.menuItemId("menu_quicksheet_undo")) {
      UndoRedoContainer.getInstance().undo();
    } else if (id == ResourceIds.menuItemId("menu_quicksheet_redo")) {
      // Redo calls redoLatest on the container.
      UndoRedoContainer.getInstance().redoLatest();
    } else if (id == ResourceIds.menuItemId("menu_quicksheet_insert_row")) {
      CellActionsDialogs menuActions = (CellActionsDialogs) this.menuActions;
      // Row insertion has no table check; the selection is first widened to any merged area.
      menuActions.insertRows(this.qsModel, selectionOf(this.qsModel, this.qsModel.selectionMode));
    } else if (id == ResourceIds.menuItemId("menu_quicksheet_insert_column")) {
      if (this.qsModel != null && this.qsModel.getWorkbook() != null
          && this.qsModel.getWorkbook().getActiveSheet() != null) {
        ChartSheetModel sheetModel = this.qsModel.getWorkbook().getActiveSheet();
        CellRange3 selectionRange = selectionOf(this.qsModel, this.qsModel.selectionMode);
        boolean isAllowed = true;
        // Only XPOISheet sheets have tables. The first table whose column span, over rows 0 to
        // 65535, partly overlaps the selection decides the result, and the loop stops there.
        if (sheetModel instanceof XPOISheet) {
          HashSet<String> tableNames = ((XPOISheet) sheetModel).getTableIds();
          if (tableNames != null) {
            for (String tableName : tableNames) {
              XPOITableData table = ((XPOISheet) sheetModel).getTableData(tableName);
              if (table != null) {
                String tableRange = table.getReference();
                if (tableRange != null) {
                  String startRef = CellRefs.getFirstCellRef(tableRange);
                  String endRef = CellRefs.getLastCellRef(tableRange);
                  int startColumnIndex = CellRefs.parseColumnIndex(startRef);
                  int endColumnIndex = CellRefs.parseColumnIndex(endRef);
                  CellRange3 tableRangeCR = new CellRange3(0, startColumnIndex, 65535, endColumnIndex - 1,
                      sheetModel.getWorkbook().indexOfSheet(sheetModel));
                  if (tableRangeCR.partiallyOverlaps(selectionRange)) {
                    // Inserting is allowed only in front of the first overlapping table.
                    isAllowed = startColumnIndex > selectionRange.getFirstCol();
                    break;
                  }
                }
              }
            }
          }
        }
        if (isAllowed) {
          CellActionsDialogs menuActions = (CellActionsDialogs) this.menuActions;
          menuActions.insertColumns(this.qsModel, selectionRange);
        } else {
          showCannotInsertDeleteColumn();
        }
      }
    } else if (id == ResourceIds.menuItemId("menu_quicksheet_delete_row")) {
      // Deleting is refused when the selection partly overlaps the row just above the table's
      // parsed first row across all columns. Otherwise a remove-rows action is queued for undo.
      if (this.qsModel != null && this.qsModel.getWorkbook() != null
          && this.qsModel.getWorkbook().getActiveSheet() != null) {
        ChartSheetModel sheetModel = this.qsModel.getWorkbook().getActiveSheet();
        CellRange3 selectionRange = selectionOf(this.qsModel, this.qsModel.selectionMode);
        boolean isAllowed = true;
        if (sheetModel instanceof XPOISheet) {
          HashSet<String> tableNames = ((XPOISheet) sheetModel).getTableIds();
          if (tableNames != null) {
            for (String tableName : tableNames) {
              XPOITableData table = ((XPOISheet) sheetModel).getTableData(tableName);
              if (table != null) {
                String tableRange = table.getReference();
                if (tableRange != null) {
                  int startRowIndex = CellRefs.parseRowIndex(CellRefs.getFirstCellRef(tableRange));
                  CellRange3 tableRangeCR = new CellRange3(startRowIndex - 1, 0, startRowIndex - 1,
                      CellRange3.maxColumn, sheetModel.getWorkbook().indexOfSheet(sheetModel));
                  if (tableRangeCR.partiallyOverlaps(selectionRange)) {
                    isAllowed = false;
                    break;
                  }
                }
              }
            }
          }
        }
        if (isAllowed) {
          // The range is computed again from the model, which gives the same value as
          // selectionRange.
          CellRange3 deleteRange = selectionOf(this.qsModel, this.qsModel.selectionMode);
          UndoableAction deleteRowsAction = ActionsFactory.getInstance().createRemoveRows(deleteRange,
              this.qsModel.getActiveSheetIndex());
          ActionsFactory.getInstance().queueAction(deleteRowsAction);
        } else {
          showCannotInsertDeleteColumn();
        }
      }
    } else if (id == ResourceIds.menuItemId("menu_quicksheet_delete_column")) {
      if (this.qsModel != null && this.qsModel.getWorkbook() != null
          && this.qsModel.getWorkbook().getActiveSheet() != null) {
        ChartSheetModel sheetModel = this.qsModel.getWorkbook().getActiveSheet();
        CellRange3 selectionRange = selectionOf(this.qsModel, this.qsModel.selectionMode);
        boolean isAllowed = true;
        // Same table walk as insertion, but the span runs from one column before the table's
        // start, and any partial overlap refuses the delete.
        if (sheetModel instanceof XPOISheet) {
          HashSet<String> tableNames = ((XPOISheet) sheetModel).getTableIds();
          if (tableNames != null) {
            for (String tableName : tableNames) {
              XPOITableData table = ((XPOISheet) sheetModel).getTableData(tableName);
              if (table != null) {
                String tableRange = table.getReference();
                if (tableRange != null) {
                  String startRef = CellRefs.getFirstCellRef(tableRange);
                  String endRef = CellRefs.getLastCellRef(tableRange);
                  int startColumnIndex = CellRefs.parseColumnIndex(startRef);
                  int endColumnIndex = CellRefs.parseColumnIndex(endRef);
                  CellRange3 tableRangeCR = new CellRange3(0, startColumnIndex - 1, 65535, endColumnIndex - 1,
                      sheetModel.getWorkbook().indexOfSheet(sheetModel));
                  if (tableRangeCR.partiallyOverlaps(selectionRange)) {
                    isAllowed = false;
                    break;
                  }
                }
              }
            }
          }
        }
        if (isAllowed) {
          UndoableAction deleteColumnsAction = ActionsFactory.getInstance().createRemoveColumns(selectionRange,
              this.qsModel.getActiveSheetIndex());
          ActionsFactory.getInstance().queueAction(deleteColumnsAction);
        } else {
          showCannotInsertDeleteColumn();
        }
      }
    } else if (id == ResourceIds.menuItemId("menu_quicksheet_send_by_email")) {
      // A clean, saved document, or any document when editing is unsupported, is shared directly;
      // otherwise EmailShareTask runs.
      if (!UndoRedoContainer.getInstance().isDirty() && !isTemporaryFile() || !DeviceUtils.isEditingSupported()) {
        shareDocument();
      } else {
        new EmailShareTask(this).execute();
      }
    } else if (id == ResourceIds.menuItemId("menu_quicksheet_add_link")) {
      ((CellActionsDialogs) this.menuActions).showCellDialog(this.sheetViewController,
          this.qsModel.getCell(this.qsModel.getActiveCellKey()), qsActionBarController);
    } else if (id == ResourceIds.menuItemId("menu_quicksheet_edit_link")) {
      ((CellActionsDialogs) this.menuActions).showCellDialog(this.sheetViewController,
          this.qsModel.getCell(this.qsModel.getActiveCellKey()), qsActionBarController);
    } else if (id == ResourceIds.menuItemId("menu_quicksheet_follow_link")) {
      CellActionsDialogs menuActions = (CellActionsDialogs) this.menuActions;
      SheetEditorController sheetViewController = this.sheetViewController;
      // The active cell is fetched, but only the sheet view controller is passed to the hyperlink
      // dialog.
      this.qsModel.getActiveCell();
      menuActions.showHyperlinkDialog(sheetViewController);
    } else if (id == ResourceIds.menuItemId("menu_quicksheet_menu_format")) {
      // The format menu item toggles the format panel, closing the chart panel before it opens.
      if (qsFormatDialog != null && qsFormatDialog.isShown()) {
        qsFormatDialog.hide();
      } else {
        if (chartToolboxController != null && chartToolboxController.isToolboxShown()) {
          chartToolboxController.dismiss();
        }
        if (qsFormatDialog != null) {
          qsFormatDialog.show();
        }
      }
    } else if (id == ResourceIds.menuItemId("menu_quicksheet_chart")) {
      // The chart item toggles the chart panel; an open format panel is hidden before the chart
      // panel shows.
      if (chartToolboxController != null && chartToolboxController.isToolboxShown()) {
        chartToolboxController.dismiss();
      } else {
        if (qsFormatDialog != null && qsFormatDialog.isShown() && qsFormatDialog.isOpen()) {
          qsFormatDialog.hide();
        }
        if (chartToolboxController != null) {
          // The page registers itself again with the chart picker its toolbox has rebuilt.
          chartToolboxController.attach();
          chartToolboxController.show();
        }
      }
    } else if (id == ResourceIds.menuItemId("menu_quicksheet_freeze_panes")) {
      // A selection at A1 freezes at the middle of the visible area plus one. For example, visible
      // rows 10 to 30 and columns 2 to 8 give row 21 and column 6.
      CellPosition3 cellPosition = this.qsModel.selection.topLeftCell();
      // Without a selection the panes are frozen at the center of the visible grid.
      CellPosition3 freezePosition = cellPosition.column == 0 && cellPosition.row == 0
          ? new CellPosition3((this.sheetViewController.getTouchController().getVisibleTop() + this.sheetViewController
              .getTouchController().getVisibleBottom()) / 2 + 1, (this.sheetViewController.getTouchController().getVisibleLeft()
              + this.sheetViewController.getTouchController().getVisibleRight()) / 2 + 1, cellPosition.sheetIndex)
          : cellPosition;
      SpreadsheetController.executeCellAction(freezePosition);
    } else if (id == ResourceIds.menuItemId("menu_quicksheet_freeze_top_row")) {
      // Freezing the top row is a freeze at row 1, column 0; freezing the first column is a freeze
      // at row 0, column 1.
      CellPosition3 cellPosition = new CellPosition3(1, 0, this.qsModel.selection.topLeftCell().sheetIndex);
      SpreadsheetController.executeCellAction(cellPosition);
    } else if (id == ResourceIds.menuItemId("menu_quicksheet_freeze_first_column")) {
      CellPosition3 cellPosition = new CellPosition3(0, 1, this.qsModel.selection.topLeftCell().sheetIndex);
      SpreadsheetController.executeCellAction(cellPosition);
    } else if (id == ResourceIds.menuItemId("menu_quicksheet_unfreeze")) {
      // Unfreezing queues an undoable action at the stored frozen-pane edge; without frozen panes
      // nothing happens.
      final BorderEdge oldEdge = this.qsModel.getWorkbook().getActiveSheet().getFrozenPaneInfo();
      if (oldEdge != null) {
        final CellPosition3 cellPosition = new CellPosition3(oldEdge.row, oldEdge.col,
            this.qsModel.getWorkbook().getActiveSheetIndex());
        ActionsFactory.getInstance();
        final UndoableAction freezeUnfreezeAction = ActionsFactory.createUnfreezePane(cellPosition);
        ActionsFactory.getInstance().queueAction(freezeUnfreezeAction);
      }
    }
  }

  public final void postSelectionMessage(String selected) {
    // Message 73 carries the text under the key "selected" and is delivered 400 ms later.
    Message message = new Message();
    Bundle bundle = new Bundle();
    bundle.putString("selected", selected);
    message.setData(bundle);
    message.what = 73;
    handler.sendMessageDelayed(message, 400L);
  }

  @Override
  public final void prepareSave() {
    // Text still in the cell editor goes into the cell before the document is written.
    onFormulaDone();
    InputMethodHelper.getInstance();
    // The keyboard is hidden after the edit is finished.
    InputMethodHelper.hideKeyboard(sheetViewController.getInputView().getEditView());
  }

  @Override
  public final void populateMenu(Menu menu) {
    // The menu is cleared before inflating, so items never appear twice.
    if (menu == null) {
      return;
    }
    menu.clear();
    getMenuInflater().inflate(ResourceIds.layoutId("quicksheet_menu"), menu);
  }

  @Override
  protected final void onRestartRequested() {
    // The intent is copied before finish, and the same document is then opened again in a new
    // activity.
    Intent intent = new Intent(getIntent());
    finish();
    startActivity(intent);
  }

  @Override
  protected final void onFinishPrevious() {
    // A pending cell edit is finished before the earlier activity closes.
    onFormulaDone();
  }

  @Override
  public final void saveDocument() {
    // Called before a save is started and after it is done: the pending cell edit goes into the
    // model. (Starting a save here made every finished save start another one.)
    applyCellEdit();
  }

  @Override
  public final boolean isDocumentDirty() {
    // Dirtiness comes only from the undo container.
    return UndoRedoContainer.getInstance().isDirty();
  }

  @Override
  public final void onDocumentSetup() {
    // The root layout reports keyboard changes to onKeyboardVisibilityChanged.
    linearLayout = (KeyboardAwareLinearLayout) findViewById(ResourceIds.viewId("top_level_layout"));
    linearLayout.addKeyboardListener(this);
    FrameLayout viewsanchor = (FrameLayout) findViewById(ResourceIds.viewId("qsRootFrame"));
    sheetLayout = (FrameLayout) findViewById(ResourceIds.viewId("sheetLayout"));
    sheetLayout.setDrawingCacheEnabled(true);
    sheetLayout.setDrawingCacheQuality(1);
    // Only phones get the QuickSheetToolbar. It listens for undo/redo and refreshes and registers
    // with the model for tab and selection events, so qsModel must already exist.
    if (!DeviceUtils.isTablet(getResources())) {
      backgroundTask = new QuickSheetToolbar(viewsanchor, this);
      final int color = ResourceIds.colorId("QS_toolbox_background");
      backgroundTask.setBackgroundResource(color);
      UndoRedoContainer.getInstance().addListener((UndoRedoListener) backgroundTask);
      UndoRedoContainer.getInstance().addRefreshListener((Dismissible) backgroundTask);
      qsModel.addViewListener((TabSelectionListener) backgroundTask);
      if (backgroundTask instanceof QuickSheetToolbar) {
        qsModel.addDataListener((SelectionListener3) (QuickSheetToolbar) backgroundTask);
      }
    }
  }

  /** True while handleFinishIntent runs; its own finish() calls then wait for the save it started. */
  private boolean handlingFinishIntent;

  /**
   * Closing an edited, unsaved document is deferred, except in multi-document mode 1 when the call
   * does not come from handleFinishIntent. When it is not deferred, auto-restore state is cleared
   * (unless a finish was requested), temporary files are removed, and the activity finishes.
   */
  @Override
  public void finish() {
    // An edited, unsaved document is not closed here. It is handed to the multi-document handler
    // or to onFinishAction, and the result code depends on pendingResultCode.
    // After a save started from the multi-document view (mode 1) the save-done message finishes.
    if (Config.instance.isEditingEnabled() && UndoRedoContainer.getInstance().isDirty()
        && !(isMultiDocumentIntent() && activityState.mode == 1 && !handlingFinishIntent)) {
      // A nested call from handleFinishIntent switches to mode 1 and starts a save once; later
      // nested calls then do nothing.
      if (isMultiDocumentIntent() && handlingFinishIntent) {
        // Called back from handleFinishIntent: the workbook is saved first and the save-done
        // message (mode 1) finishes the editor.
        if (activityState.mode != 1) {
          activityState.mode = 1;
          showCloseConfirm(false);
        }
      } else if (isMultiDocumentIntent()) {
        // The flag is set only around the handleFinishIntent call, so a finish call made inside it
        // takes the nested branch above.
        handlingFinishIntent = true;
        handleFinishIntent();
        handlingFinishIntent = false;
      } else if (pendingResultCode == 1) {
        onFinishAction(3);
      } else {
        onFinishAction(0);
      }
    } else {
      if (canUseAsr() && !isFinishRequested()) {
        AutoRestoreManagerHolder.manager.clearState();
      }
      TempStorage.clearAll();
      super.finish();
    }
  }

  public final void requestSaveAs() {
    handleOptionsItem(ResourceIds.menuItemId("menu_quicksheet_save_as"));
  }

  /**
   * Like a menu action, a sheet removal asked from the tabs first discards the cell edit.
   */
  @Override
  public final void onRemoveSheetRequested() {
    discardCellEdit();
  }

  @Override
  public final void removeSheet(int sheetId) {
    boolean doTheDeleteSheet;
    // Unless the container is busy, a formula in progress must be valid and is committed first.
    // The last remaining sheet is kept, and undo is disabled for the removal. The model then moves
    // to the sheet before the removed one; for example, removing index 2 of 3 selects index 1, and
    // removing index 0 selects index 0.
    if (functionPicker != null && !UndoRedoContainer.getInstance().isBusy()) {
      doTheDeleteSheet = commitFormulaIfValid();
      if (doTheDeleteSheet) {
        functionPicker.hide();
        sheetViewController.finishCellEdit();
        if (functionKeypad != null) {
          hideFormulaButtons();
        }
      }
    } else {
      doTheDeleteSheet = true;
    }
    if (doTheDeleteSheet) {
      // The last sheet is never removed.
      if (qsModel.getWorkbook().getSheetCount() > 1) {
        UndoRedoContainer.getInstance().setEnabled(false);
        if (sheetId >= 0 && sheetId < qsModel.getWorkbook().getSheetCount()) {
          qsModel.getWorkbook().removeSheet(Integer.valueOf(sheetId));
          try {
            if (false) {
              throw (IOException) null;
            }
            int switchSheetId = qsModel.getActiveSheetIndex();
            if (sheetId > 0 && sheetId <= qsModel.getWorkbook().getSheetCount()) {
              switchSheetId = sheetId - 1;
            } else if (sheetId == 0) {
              switchSheetId = 0;
            }
            qsModel.switchSheet(switchSheetId);
            // A sheet that is not yet initialised is scheduled for loading through SheetDrawnTask.
            if (!qsModel.getCurrentSheet().isSheetInited()) {
              scheduleSheetSwitch(qsModel.getActiveSheetIndex());
            }
            qsModel.saveSheet();
          } catch (IOException ex) {
            ex.printStackTrace();
          }
          // The tabs are rebuilt with isXray on, so the selection moves to the new active sheet's
          // top-left cell before the view scrolls to it.
          this.dataItems = buildSheetTabs(qsModel.getWorkbook(), true);
          List<String> names = new LinkedList<>();
          DataItem[] items = this.dataItems;
          for (DataItem item : items) {
            names.add(item.label);
          }
          quicksheetBar.setSheets(names, qsModel.getActiveSheetIndex());
          CellRange3 range = qsModel.selection;
          if (range != null) {
            sheetViewController.sheetTouchController.scrollToCell(range.getFirstRow(), range.getFirstCol());
          }
        }
      }
      AppLog.logVerbose("TESTPOINT: sheet removed");
    }
    // Any pending clipboard range is cleared, since it may point at the removed sheet.
    if (!PasteManager.getInstance().isClipboardEmpty()) {
      PasteManager.getInstance().reset();
      if (sheetViewController != null) {
        sheetViewController.clearRangeDrag();
      }
    }
    // Whether or not a sheet was removed, the chart ranges, selection render cache, touch
    // references and formula bar are reset.
    qsModel.baseLayer.rebuildAll();
    clearSelectionRenderCache();
    sheetViewController.getTouchController().invalidateReferences((HashSet) null);
    qsFormulaBarController.reset();
  }

  @Override
  public final void saveState() {
    sheetViewController.saveScrollPosition();
  }

  @Override
  public final void refreshLayout() {
    // Also called by the background task that follows loading; views change on the UI thread.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        sheetViewController.refreshLayout();
      }
    });
  }

  @Override
  public final void refreshView() {
    // Records the start time and the Java heap in use as static values.
    startTimeMillis = System.currentTimeMillis();
    memoryAtStart = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    AppLog.logVerbose("TESTPOINT: QS_STARTED");
  }

  public final void scheduleSheetSwitch(int sheetId) {
    // Sheet switches are posted to the handler as SheetDrawnTask rather than run inline.
    handler.post(new SheetDrawnTask(this, sheetId));
  }

  @Override
  public final void onLoadStarted() {
    // The handler receives message 36.
    Message message = new Message();
    message.what = -1;
    message.what = 36;
    handler.sendMessage(message);
  }

  /**
   * Switches to the given sheet once the current formula is applied.
   */
  public final void switchSheet(int sheetIndex) {
    // Nothing happens for the sheet already active or before loading ends. An invalid formula in
    // progress cancels the switch.
    if (getActiveSheetIndex() != sheetIndex && qsModel.loaded) {
      boolean proceed = true;
      if (numberFormatListener != null) {
        numberFormatListener.dismissPopups();
      }
      if (functionPicker != null) {
        proceed = commitFormulaIfValid();
        if (proceed) {
          sheetViewController.commitCellEdit();
          functionPicker.hide();
          if (functionKeypad != null) {
            hideFormulaButtons();
          }
        }
      }
      if (proceed) {
        scheduleSheetSwitch(sheetIndex);
      }
    }
  }

  @Override
  protected final boolean isTouchAllowed() {
    // Touch and menu input are allowed only after loading has finished.
    return qsModel != null && qsModel.loaded;
  }

  @Override
  public final void applyChartType(int chartType) {
    // Only xlsx workbooks with a supported type are changed. A selected chart changes its type,
    // otherwise a new chart is inserted; both are queued as undoable actions, and the chart panel
    // then shows that type. A selected drawing with no shape leaves everything unchanged.
    if (qsModel.xlsxFormat && !isChartActionUnsupported(chartType)) {
      if (sheetViewController.getDrawingController().isActive()) {
        CellBounds selectedChart = sheetViewController.getDrawingController().shape;
        if (selectedChart == null) {
          return;
        }
        ActionsFactory.getInstance();
        UndoableAction action = ActionsFactory.createChangeTypeChart(selectedChart.y, chartType);
        ActionsFactory.getInstance().queueAction(action);
      } else {
        ActionsFactory.getInstance();
        UndoableAction action = ActionsFactory.createInsertDrawing(chartType);
        ActionsFactory.getInstance().queueAction(action);
      }
      chartToolboxController.setChartType(chartType);
    }
  }

  @Override
  public final void onClosed() {
    setTabsVisibility(View.VISIBLE);
    refreshActionBarState();
  }

  @Override
  public final void refreshMenu() {
    if (actionBar != null && DeviceUtils.isTablet(getResources())) {
      qsActionBarController.refreshModeMenu();
    }
  }

  @Override
  public final void refreshCharts() {
  }

  @Override
  public final void onSheetDataChanged() {
    // Offsets are rebuilt right away; the relayout runs later through runOnUi.
    if (qsModel != null) {
      qsModel.rebuildOffsets();
    }
    if (sheetViewController != null) {
      sheetViewController.runOnUi(new RelayoutTask(this));
    }
  }

  /** Rows or columns were inserted or deleted: the offsets are rebuilt and the grid laid out and drawn again. */
  public final void onStructureChanged() {
    if (qsModel != null) {
      qsModel.rebuildOffsets();
    }
    if (sheetViewController != null) {
      // Here the grid layout is reset directly on the calling thread.
      sheetViewController.getSheetGrid().resetLayout();
    }
  }

  /**
   * The row and column size tab changed sizes, so the cached offsets and the layout are rebuilt.
   */
  @Override
  public final void onOffsetChanged(int offset) {
    onSheetDataChanged();
  }

  @Override
  public final void onDragEnd() {
    // After a toolbox drag, the fx bar follows the orientation and the tabs come back; onDragStart
    // hides them.
    updateFxBarForOrientation(getResources().getConfiguration().orientation);
    setTabsVisibility(View.VISIBLE);
  }

  @Override
  public final void onDocumentClosed() {
    // Always clears the undo history; auto-restore state is cleared only when no finish was
    // requested.
    UndoRedoContainer.getInstance().clearHistory();
    if (canUseAsr() && !isFinishRequested()) {
      AutoRestoreManagerHolder.manager.clearState();
    }
  }

  @Override
  public final void onSaveFailed() {
    // Message 16 is the same code changeSheet sends on OutOfMemoryError.
    final Message msg = new Message();
    msg.what = 16;
    handler.sendMessage(msg);
  }

  @Override
  public final void onOpened() {
    setTabsVisibility(View.GONE);
    refreshActionBarState();
  }

  @Override
  public final void postSaveTask() {
    handler.post(new StartSaveRunnable(this));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, final Intent data) {
    // Request 6 with RESULT_OK (-1) allows renderBitmap to render again.
    if (requestCode == 6 && resultCode == -1) {
      renderFailed = false;
    }
    super.onActivityResult(requestCode, resultCode, data);
    // Chart result processing
    if (requestCode == 13) {
      // For request 13, RESULT_OK rebuilds the menu. Any other result code is checked as a chart
      // type and, when supported, the chart panel is closed and gets the result.
      if (resultCode == -1) {
        updateMenu();
      } else if (!isChartActionUnsupported(resultCode)) {
        chartToolboxController.dismiss();
        chartToolboxController.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  @Override
  public void onBackPressed() {
    // A popup closed by handleToolboxBack consumes the back key and shows the tabs. Otherwise
    // tablets first discard a cell edit, then leave menu mode 1, then hand back to multi-document
    // mode, action mode, the format panel and the chart panel, and finish as the last resort.
    if (!handleToolboxBack()) {
      if (DeviceUtils.isTablet(getResources())) {
        if (sheetViewController != null && sheetViewController.isEditing()) {
          discardCellEdit();
        } else if (qsActionBarController.mode == 1) {
          qsActionBarController.release();
          qsActionBarController.resetMode();
        } else if (isMultiDocumentIntent()) {
          super.onBackPressed();
        } else if (DeviceUtils.isTablet(getResources()) && getStaticActionBar().isActionModeShowing()) {
          getStaticActionBar().finishActionMode();
        } else if (this.qsFormatDialog != null && this.qsFormatDialog.isShown()) {
          this.qsFormatDialog.hide();
        } else if (chartToolboxController != null && chartToolboxController.isToolboxShown()) {
          chartToolboxController.dismiss();
        } else {
          finish();
        }
      } else if (this.qsFormatDialog != null && this.qsFormatDialog.isOpen() && isPhoneLayoutWithSheets()) {
        if (this.qsFormatDialog.isLayoutActive()) {
          FormatPanel formatDialog = this.qsFormatDialog;
          if (formatDialog.tabLayout != null) {
            formatDialog.tabLayout.hideColorPicker();
          }
        }
        this.qsFormatDialog.dismiss();
        updateMenu();
      } else if (chartToolboxController != null && chartToolboxController.isToolboxShown()) {
        chartToolboxController.dismiss();
      } else if (isMultiDocumentIntent()) {
        super.onBackPressed();
      } else {
        finish();
      }
    } else {
      setTabsVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // Tabs are rebuilt both before and after the base handler, and the phone toolbar drops any
    // sub-toolbar and its pending action.
    updateScreenWidth();
    updateSheetTabs(getActiveSheetIndex());
    super.onConfigurationChanged(newConfig);
    if (qsFormatDialog != null && !formulaEditMode && qsFormatDialog instanceof FormatToolboxTab) {
      ((FormatToolboxTab) qsFormatDialog).toolbox.requestLayout();
    }
    updateFxBarForOrientation(newConfig.orientation);
    if (this.backgroundTask instanceof QuickSheetToolbar) {
      QuickSheetToolbar toolbar = (QuickSheetToolbar) this.backgroundTask;
      if (toolbar != null && toolbar.isSubToolbarShowing()) {
        toolbar.hideSubToolbar();
        toolbar.cancelPendingAction();
      }
      if (toolbar != null && toolbar.showing) {
        toolbar.onReset();
      }
    }
    updateSheetTabs(getActiveSheetIndex());
    if (functionPicker != null) {
      functionPicker.onOrientationChanged(newConfig.orientation);
    }
  }

  @Override
  public void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    // Any container left by an earlier document is dropped before getInstance is read; the value
    // is read again after initActivity.
    UndoRedoContainer.setInstance((UndoRedoContainer) null);
    undoContainer = UndoRedoContainer.getInstance();
    // A panel an earlier document left registered is not this document's.
    PopupState.setCurrent((LegacyCallback) null);
    if (DeviceUtils.isTablet(getResources())) {
      // Feature 1 is Window.FEATURE_NO_TITLE, requested on tablets before content is set.
      requestWindowFeature(1);
    }
    initActivity(handler, "quicksheet");
    undoContainer = UndoRedoContainer.getInstance();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(ResourceIds.layoutId("quicksheet_menu"), menu);
    return true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    ViewerState.instance.active = false;
  }

  @Override
  public void onLowMemory() {
    // Releases the sheet view controller's resources.
    this.sheetViewController.release();
  }

  @Override
  public boolean onMenuOpened(int id, final Menu mainMenu) {
    return super.onMenuOpened(id, mainMenu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Choosing a menu item discards the formula being edited rather than applying it, then commits
    // the cursor cell. It returns false after dispatch.
    discardCellEdit();
    sheetViewController.getInputView().updateCursor(new CellPosition3(qsModel.selection.getFirstRow(),
        qsModel.getSelectionColumn(), qsModel.getActiveSheetIndex()));
    sheetViewController.getInputView().commit();
    super.handleOptionsItem(item.getItemId());
    AppLog.logVerbose("TESTPOINT: MENU_ITEM_SELECTED [title:" + item.getTitle() + "]");
    return false;
  }

  @Override
  public void onPause() {
    super.onPause();
    InputMethodHelper.getInstance();
    InputMethodHelper.hideKeyboard(sheetViewController.getInputView().getEditView());
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    AppLog.logVerbose("MENU!!!!");
    // On phones, an open toolbox or a running edit closes the toolbox instead of building the
    // menu. Otherwise the menu is prepared, both keyboards are hidden and the format and chart
    // panels are closed. The method returns false.
    if (!DeviceUtils.isTablet(getResources())) {
      if ((backgroundTask != null && backgroundTask.showing) && (isToolboxVisible() || sheetViewController.isEditing())) {
        backgroundTask.dismiss();
      } else {
        prepareMenu(menu);
        InputMethodHelper.getInstance();
        if (sheetViewController.getInputView().getEditView() != null) {
          InputMethodHelper.hideKeyboard(sheetViewController.getInputView().getEditView());
        }
        if (qsFormulaBarController.getEditText() != null) {
          if (InputMethodHelper.isKeyboardActive(qsFormulaBarController.getEditText())) {
            qsFormulaBarController.hideKeyboard();
          }
          InputMethodHelper.hideKeyboard(qsFormulaBarController.getEditText());
        }
        if (qsFormatDialog != null && qsFormatDialog.isOpen() && isPhoneLayoutWithSheets()) {
          qsFormatDialog.dismiss();
        }
        if (chartToolboxController != null) {
          chartToolboxController.dismiss();
        }
      }
    }
    return false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reinstalls this document's undo container as the singleton before redrawing.
    UndoRedoContainer.setInstance(undoContainer);
    sheetViewController.refresh();
  }

  @Override
  public boolean onSearchRequested() {
    // While a popup shows, the format panel's visible state is saved in wasShown and the panel and
    // tabs are hidden; otherwise that state is restored and the grid gets focus. Any selected
    // drawing is deselected.
    getDocumentTitle();
    if (!CellActionsDialogs.startEditIfAllowed(qsModel, this, dismissListener)) {
      stopBackgroundTask();
    }
    if (isToolboxVisible()) {
      if (this.qsFormatDialog != null) {
        FormatPanel formatDialog = this.qsFormatDialog;
        formatDialog.wasShown = formatDialog.isShown();
      }
      hideFormatPanelAndRestore();
      setTabsVisibility(View.GONE);
    } else {
      if (this.qsFormatDialog != null) {
        FormatPanel formatDialog = this.qsFormatDialog;
        if (formatDialog.wasShown) {
          formatDialog.show();
        } else {
          formatDialog.hide();
        }
      }
      setTabsVisibility(View.VISIBLE);
      sheetViewController.requestGridFocus();
    }
    if (sheetViewController.getDrawingController() != null && sheetViewController.getDrawingController().isActive()) {
      sheetViewController.getDrawingController().deselect();
    }
    return true;
  }

  @Override
  public void onStart() {
    // The zoom callback is attached to the grid before the base onStart runs.
    attachViewInjector(sheetViewController.getSheetGrid(), zoomController);
    zoomController.controls.setTablet(isTabletLayout());
    super.onStart();
  }

  /** True when the document is opened read-only, so the sheet is only viewed. */
  public final boolean isViewMode() {
    return !isWritable();
  }

  /** True while a dialog of the sheet (go to cell, link, number format) or a toolbox popup shows. */
  public final boolean isDialogShown() {
    return (sheetViewController != null && sheetViewController.getSheetState().isShowing()) || PopupState.isShowing();
  }

  /**
   * Shows the floating toolbar above the given cell rectangle (window coordinates).
   *
   * @return false when there is no toolbar with buttons to show
   */
  public final boolean showPopupAt(Rect rect) {
    // The toolbar's top edge is clamped at 0. For example, a rectangle top of 100 with a 150-pixel
    // toolbar puts it at 0.
    ButtonsFloatingToolbar toolbar = sheetViewController != null ? sheetViewController.getFloatingToolbar() : null;
    if (toolbar == null || toolbar.getChildCount() == 0) {
      return false;
    }
    toolbar.setX(rect.left);
    toolbar.setY(Math.max(0, rect.top - toolbar.getHeight()));
    toolbar.setVisibility(View.VISIBLE);
    return true;
  }

  /** A workbook or sheet could not be loaded: the progress goes and the file error shows. */
  public final void onLoadFailed() {
    hideProgress();
    showFileError();
  }

  /** Closing an edited document: the pending cell edit is applied and the document saved first. */
  public final void confirmClose(boolean saveAs) {
    showCloseConfirm(saveAs);
  }

  public final boolean isFormulaEditMode() {
    return formulaEditMode;
  }

  @Override
  public final void clearSheetsBarMargin() {
    sheetsBarLayoutParams.bottomMargin = 0;
    sheetsBarContainer.requestLayout();
    sheetsBarContainer.invalidate();
  }

  /**
   * Creates the model, the sheet view and the toolbars.
   */
  @Override
  public final void setupViews() {
    // Order matters. The model comes first, then the view controller and formula editor that take
    // it, then the buttons, zoom, tabs, keypad and picker, then the action bar and format panel,
    // which register with the undo container and the model.
    appContext = getApplicationContext();
    // Multi-document mode uses the class name for temporary storage; otherwise "qs".
    TempStorage.initialize(this, isMultiDocumentIntent() ? getClass().getSimpleName() : "qs");
    TempStorage.writePidFile();
    ZoomLevelController zoomLevelController = new ZoomLevelController(this);
    SheetTouchRegistry.instance.setConfig(Config.instance);
    // The model must exist before SheetEditorController and the formula editor, which both take it in their
    // constructors.
    qsModel = new SpreadsheetController(zoomLevelController);
    sheetViewController = new SheetEditorController(this, qsModel);
    sheetViewController.getSheetGrid().setZoomLevelController(zoomLevelController);
    qsFormulaBarController = new FormulaEditor(this, sheetViewController.getTouchController(), qsModel);
    qsFormulaBarController.setUndoContainer(UndoRedoContainer.getInstance());
    qsFormulaBarController.setSheetView(sheetViewController.getTouchController());
    if (DeviceUtils.isEditingSupported()) {
      qsFormulaBarController.setCellEditor(sheetViewController.getInputView());
    }
    sheetViewController.getTouchController().editorView = qsFormulaBarController;
    sheetViewController.getTouchController().addRenderListener((CellRenderListener) qsFormulaBarController);
    UndoRedoContainer.getInstance().addRefreshListener((Dismissible) sheetViewController);
    UndoRedoContainer.getInstance().addListener((UndoRedoListener) sheetViewController);
    fxButton = (Button) findViewById(ResourceIds.viewId("sheet_fx_label"));
    fxButton.setVisibility(View.INVISIBLE);
    fxButton.setFocusable(false);
    fxButton.setEnabled(Config.instance.isEditingEnabled());
    qsApplyButton = (Button) findViewById(ResourceIds.viewId("sheet_fx_apply"));
    qsApplyButton.setVisibility(View.GONE);
    qsApplyButton.setFocusable(false);
    qsApplyButton.setEnabled(Config.instance.isEditingEnabled());
    qsDiscardButton = (Button) findViewById(ResourceIds.viewId("sheet_fx_discard"));
    qsDiscardButton.setVisibility(View.GONE);
    qsDiscardButton.setFocusable(false);
    qsDiscardButton.setEnabled(Config.instance.isEditingEnabled());
    fxButton.setOnClickListener(new NavigationClickListener(this));
    qsApplyButton.setOnClickListener(new ClickListener(this));
    // The discard button's click handler is an AddSheetClickListener.
    qsDiscardButton.setOnClickListener(new AddSheetClickListener(this));
    SheetZoomControls controls = (SheetZoomControls) findViewById(ResourceIds.viewId("qs_zoom_controls"));
    zoomController = new MenuCallback(zoomLevelController, handler, controls);
    sheetViewController.setMenuCallback(zoomController);
    qsModel.activity = this;
    qsModel.workbookListener = this;
    // The formula bar and the fx button follow the selected cell.
    qsModel.addViewListener(this);
    sheetViewController.getSheetGrid().setSheetListener(this);
    sheetViewController.getSheetGrid().setOnLongClickListener(sheetViewController);
    zoomLevelController.setView(sheetViewController.getSheetGrid());
    quicksheetBar = new SheetTabsController((FrameLayout) findViewById(ResourceIds.viewId("sheets_bar_container_root")),
        this);
    functionKeypad = new FunctionKeypad(this, qsFormulaBarController);
    selectionListener = new SelectionListenerHandler(this);
    initFormulaBar();
    if (DeviceUtils.isEditingSupported()) {
      numberFormatListener = new NumberFormatController(sheetViewController.getSheetGrid(), sheetViewController,
          FormatSpec.create("General", this));
    }
    sheetViewController.initActions();
    sheetViewController.setSelectionListenerHandler(selectionListener);
    ViewerState.instance.active = true;
    fxContainer = (LinearLayout) findViewById(ResourceIds.viewId("sheet_fx_container"));
    actionBar = (QOStaticActionBar) findViewById(ResourceIds.viewId("static_action_bar"));
    if (actionBar != null) {
      // Tablets put the root frame into the action bar and build the menu controller that listens
      // for undo, refresh, tab and data events; on phones the bar is hidden.
      if (DeviceUtils.isTablet(getResources())) {
        FrameLayout rootFrame = (FrameLayout) findViewById(ResourceIds.viewId("qsRootFrame"));
        actionBar.setCustomView(rootFrame);
        IoUtils.inflateMenu(this, actionBar, ResourceIds.layoutId("quicksheet_static_actionbar"));
        actionBar.setMenuProvider(new FormulaEditToolboxListener(this));
        actionBar.setSelectionListener(new PostLoadTask(this));
        actionBar.setLeftIcon(ResourceIds.drawableId("ged_actionbar_qo_logo_hd"));
        actionBar.setTitleIcon(ResourceIds.drawableId("ged_info_qs_icon"));
        actionBar.setToolbarBackground(ResourceIds.drawableId("ged_actionbar_background"));
        actionBar.setActionModeStyle(ResourceIds.drawableId("ged_actionbar_dd_quicksheet_background"));
        actionBar.setAnchorProvider(new ToolboxLayout(ResourceIds.layoutId("ged_actionbar_dd_layout"),
            ResourceIds.layoutId("ged_actionbar_dd_item_layout"), ResourceIds.drawableId("ged_actionbar_devider"),
            ResourceIds.layoutId("sm_toolbar_custom_view"),
            ResourceIds.drawableId("ged_actionbar_dd_quicksheet_arrow")));
        actionBar.setLeftIconEnabled(true);
        actionBar.setSeparatorsEnabled(true);
        actionBar.buildLayout();
        this.qsActionBarController = new QuicksheetMenu(this);
        UndoRedoContainer.getInstance().addListener((UndoRedoListener) this.qsActionBarController);
        UndoRedoContainer.getInstance().addRefreshListener((Dismissible) this.qsActionBarController);
        qsModel.addViewListener((TabSelectionListener) this.qsActionBarController);
        actionBar.setClickListener(new BackClickListener(this));
        qsModel.addDataListener(this.qsActionBarController);
        if (!isExternallyOpened() && DeviceUtils.isTablet(getResources()) && isMultiDocumentIntent()) {
          actionBar.onSizeChanged(ResourceIds.menuItemId("menu_multidoc"), 0);
        }
        actionBar.onSizeChanged(ResourceIds.menuItemId("menu_new"),
            !isExternallyOpened() && DeviceUtils.isEditingSupported() ? 0 : 8);
        if (isExternallyOpened()) {
          actionBar.onSizeChanged(ResourceIds.menuItemId("menu_picker"), 4);
        }
        actionBar.installSelectionCallback(sheetViewController.getInputView().getEditView());
        actionBar.installSelectionCallback(qsFormulaBarController.getView());
        sheetViewController.getInputView().setActionBarController(this.qsActionBarController);
      } else {
        actionBar.setVisibility(View.GONE);
      }
    }
    SheetTouchRegistry.instance.setListener(this);
    if (DeviceUtils.isEditingSupported()) {
      if (DeviceUtils.isTablet(getResources())) {
        this.qsFormatDialog = new QuickSheetFormatTab(this, qsModel, this.qsActionBarController);
        this.qsFormatDialog.setOffsetListener(this);
        QuickSheetFormatTab formatTab = (QuickSheetFormatTab) this.qsFormatDialog;
        QuicksheetMenu actionBarController = this.qsActionBarController;
        formatTab.toolbox.addCallbacks(actionBarController);
        // The chart page is built after the format panel and the menu controller, because it takes
        // the menu controller.
        initActionBarChartController();
      } else if (DeviceUtils.isEditingSupported()) {
        this.qsFormatDialog = new FormatToolboxTab(this, qsModel);
        ((FormatToolboxTab) this.qsFormatDialog).toolbox.addActionListener((ToolboxOpenedListener) this);
        ((FormatToolboxTab) this.qsFormatDialog).toolbox.addStateListener((ToolboxClosedListener) this);
        ((FormatToolboxTab) this.qsFormatDialog).setFormatListener((DataChangedListener) this);
        ((FormatToolboxTab) this.qsFormatDialog).toolbox.addShowListener((ToolboxDragEndListener) this);
        ((FormatToolboxTab) this.qsFormatDialog).toolbox.addHideListener((ToolboxDragStartListener) this);
        ((FormatToolboxTab) this.qsFormatDialog).addRefreshable((ToolboxRefreshListener) this);
        this.qsFormatDialog.setOffsetListener(this);
        initDefaultChartController();
      }
      // The format panel listens for undo and redo on whichever device type it was built for.
      UndoRedoContainer.getInstance().addListener(this.qsFormatDialog);
    }
    sheetsBarContainer = (ViewGroup) findViewById(ResourceIds.viewId("sheets_bar_container"));
    sheetsBarLayoutParams = (ViewGroup.MarginLayoutParams) sheetsBarContainer.getLayoutParams();
    ChartRangeTracker chartTracker = qsModel.baseLayer;
    if (quicksheetBar != null) {
      // The model's chart range tracker follows tab changes.
      quicksheetBar.addTabListener(chartTracker);
    }
    sheetViewController.initEventHandling();
    sheetViewController.getInputView().addListener((SheetEventListener) this);
    sheetViewController.getInputView().addListener((SheetStateListener) this);
  }

  /**
   * Closes the shown popup, if any.
   *
   * @return true if a popup was closed
   */
  public final boolean handleToolboxBack() {
    boolean handled;
    // When a popup shows, the phone format panel is restored, the popup is dismissed and
    // unregistered, the grid gets focus and the toolbox items are enabled again.
    if (PopupState.isShowing()) {
      if (isPhoneLayoutWithSheets()) {
        hideFormatPanel();
      }
      PopupState.getInstance().dismiss();
      PopupState.setCurrent((LegacyCallback) null);
      sheetViewController.requestGridFocus();
      updateToolboxMenuState();
      handled = true;
    } else {
      handled = false;
    }
    return handled;
  }

  @Override
  public final void showIndeterminateProgress() {
    // Tablets run EnableToolbarTask through runOnUi instead of the base progress indicator.
    if (DeviceUtils.isTablet(getResources())) {
      sheetViewController.runOnUi(new EnableToolbarTask(this));
    } else {
      super.showIndeterminateProgress();
    }
  }

  /**
   * Closes the format panel and the chart controller.
   *
   * @return true if something was closed
   */
  public final boolean closePanels() {
    // Both panels are checked, so either one or both may be closed in one call.
    boolean closed = false;
    if (qsFormatDialog != null && qsFormatDialog.isOpen()) {
      qsFormatDialog.dismiss();
      updateMenu();
      closed = true;
    }
    if (chartToolboxController != null && chartToolboxController.isToolboxShown()) {
      chartToolboxController.dismiss();
      closed = true;
    }
    return closed;
  }

  public final void dismissOverlays() {
    // Tablets queue DisableToolbarTask; phones stop the background task.
    if (DeviceUtils.isTablet(getResources())) {
      sheetViewController.runOnUi(new DisableToolbarTask(this));
    } else {
      stopBackgroundTask();
    }
  }

  public final boolean isSheetRemoved() {
    return sheetRemoved;
  }

  @Override
  public final void onDragStart() {
    // Before a toolbox drag, the tabs hide and the selected cell is scrolled into view.
    updateFxBarForOrientation(getResources().getConfiguration().orientation);
    setTabsVisibility(View.GONE);
    sheetViewController.getTouchController().scrollToCell(qsModel.selection.getFirstRow(), qsModel.getSelectionColumn());
  }

  @Override
  public final void onLoadFinished() {
    System.currentTimeMillis();
    MemoryUtils.getNativeHeapSize();
    Runtime.getRuntime().totalMemory();
    Runtime.getRuntime().freeMemory();
    // The grid is notified and frozen panes are redrawn.
    sheetViewController.getSheetGrid().notifyLoaded(this);
    // A freeze saved with the workbook shows again.
    sheetViewController.refreshFreezePanes();
    // Other sheets are preloaded only for xlsx WorkbookDocument workbooks that were not restored.
    if (qsModel != null && qsModel.workbook != null && qsModel.workbook instanceof WorkbookDocument
        && !xlsLoaded) {
      qsModel.preloadSheets();
    }
  }

  @Override
  public final void onDocumentReady() {
    // DocumentLoadedTask is posted to the handler rather than run inline.
    handler.post(new DocumentLoadedTask(this));
  }

  @Override
  protected final void onLocaleChanged() {
    // A showing picker is hidden, rebuilt with the new locale and shown again; a hidden one is
    // only rebuilt.
    if (DeviceUtils.isEditingSupported()) {
      if (functionPicker.isShowing()) {
        functionPicker.hide();
        initFormulaBar();
        functionPicker.show5();
      } else {
        initFormulaBar();
      }
    }
  }

  /**
   * Reaches the base takeScreenshot, which this class overrides to post UpdateTask instead.
   */
  private void superTakeScreenshot() {
    super.takeScreenshot();
  }
}
