/*
 * Runs the spreadsheet grid screen: it ties the grid view, row and column headers, selection
 * handles, freeze panes, in-cell editor, drawing editor and toolbars to the spreadsheet model and
 * its touch controller, then routes input among them. Touches come in through onTouch or
 * onGridTouch to handleTouch, which picks a target per gesture (column header, row header or cell
 * grid), drags selection handles with edge auto-scroll across frozen panes, and passes the rest to
 * the touch controller. Model, undo and search callbacks clear caches as needed and call refresh,
 * which posts a grid invalidation on the UI thread. beginUpdate and endUpdate nest, so a group of
 * changes redraws once. setFormulaMode swaps the active selection handler and moves the model's
 * view listeners. The constructor must run before initEventHandling, which attaches touch and key
 * handling afterwards.
 */
package unnamed;

import com.qo.android.quicksheet.freezepane.model.FreezePane;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.MetricAffectingSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.dialogs.ReplacePanel;
import com.qo.android.quickcommon.ui.ButtonsFloatingToolbar;
import com.qo.android.quickcommon.undoredo.UndoRedoEvent;
import com.qo.android.quicksheet.QSSheetGridView;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.RowColumnActionsListener;
import com.qo.android.quicksheet.TouchDirector;

import com.qo.android.quicksheet.UndoRedoContainer;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.freezepane.model.FreezePane.Location;
import com.qo.android.quicksheet.drawing.ui.QSDrawingEditorView;
import com.qo.android.quicksheet.freezepane.ui.FreezePaneLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Timer;

/**
 * One object serves all these listener roles: the constructor registers it with the grid
 * (controller, value, refresh) and with the model (addListener), so callbacks from either side end
 * up in this class.
 */
public final class SheetEditorController implements View.OnKeyListener, View.OnLongClickListener, View.OnTouchListener,
		UndoRedoListener, SpreadsheetListener, FunctionPanelListener, Refreshable2, ValueListener, RefreshListener,
		SeriesListener, FormatCallback, ToolbarHost, Releasable, CellEditListener, FormulaModeListener,
		SearchListener, ZoomListener, Dismissible {
	/**
	 * Found by id in initSheetView; refresh, runOnGrid and isGridDrawing each check it for null
	 * before use, and runOnGrid looks it up again when it is null.
	 */
	QSSheetGridView sheetGrid;
	private HeaderView rowHeader;
	private HeaderView columnHeader;
	/**
	 * Sheet-change listeners called by notifySheetChangeListeners in insertion order; null entries
	 * are skipped, and a listener added twice is called twice.
	 */
	List<SheetChangeListener> listeners = new ArrayList<SheetChangeListener>();
	private SheetGridTouchHandler gridTouchHandler;
	private SelectionOverlay selectionOverlay;
	private SelectionHandler selectionHandler;
	private FormulaRangeSelection formulaRangeSelection;
	/**
	 * Either selectionHandler or formulaRangeSelection. setFormulaMode and useFormulaSelection
	 * switch it, and the hit tests, bounds and handle drags in handleTouch all use whichever one
	 * is current.
	 */
	private SelectionHandler activeSelection;
	MenuCallback menuCallback;
	@Deprecated
	private TextSearcher textSearcher;
	private ButtonsFloatingToolbar floatingToolbar;
	/** Panel shown over the grid (search and replace), null when none is. */
	private LegacyCallback activePanel;
	/** Number of open beginUpdate calls; the grid is redrawn when the last one ends. */
	private int updateDepth;
	/** Told once the current group of model changes has been shown. */
	private final List<ChangeListener> changeListeners = new ArrayList<ChangeListener>();
	private MiniToolbar miniToolbar;
	private FreezePaneController freezePaneController;
	protected InputView inputView;
	@Deprecated
	private PageNavigator panelNavigator;
	public SpreadsheetTouchController sheetTouchController;
	public SpreadsheetController spreadsheet;
	public Quicksheet quicksheet;
	private DrawingController drawingController;
	private RangeDragListener rangeDragListener;
	/**
	 * Created in the constructor with the undo/redo container as its only entry; each notify
	 * method walks it in list order.
	 */
	private LinkedList<RowColumnActionsListener> rowColumnListeners;
	/**
	 * Long-press cell menu; onLongClick dismisses any menu still showing and replaces it on each
	 * press that passes its checks.
	 */
	private CellLinkMenuDialog cellLinkMenu;

	/**
	 * Raw event coordinates of the latest ACTION_DOWN. onLongClick tests them against the header
	 * strips to decide whether the press began on a header.
	 */
	private float lastDownX;
	private float lastDownY;
	/** Where the last selection drag touched, in the grid's content coordinates. */
	private int lastTouchX;
	private int lastTouchY;
	/**
	 * Largest distance the finger has moved from the down point on each axis during the current
	 * gesture, reset on every DOWN. onLongClick rejects the press once either value reaches 10
	 * pixels.
	 */
	private float maxDeltaX;
	private float maxDeltaY;
	public boolean zooming = false;
	/** Set once a sheet switch has been handled, whether or not it succeeded. */
	public boolean sheetSwitched = false;
	/**
	 * Set by onLongClick and cleared on the next ACTION_UP. While it is set, that UP does not
	 * start the idle timer, and isLongPressedCell reports the cells of the selection.
	 */
	private boolean longPressed = false;
	/**
	 * Set by onCellDoubleTap and cleared on ACTION_UP; it stops that UP from starting the idle
	 * timer.
	 */
	private boolean dragging = false;
	private boolean selectionActive = false;
	/**
	 * Mirrors the last setFormulaMode call. While it is true, validateFormula checks the formula
	 * bar, closeToolbars hides the formula buttons, and automatic row scrolling is skipped.
	 */
	private boolean formulaMode = false;
	/**
	 * Set when a move, or a DOWN on a selection handle, hides the mini toolbar. The next ACTION_UP
	 * shows the toolbar again if the selection overlaps the visible pane and then clears the flag;
	 * showMiniToolbar refuses to show while it is set.
	 */
	private boolean wasScrolling = false;
	/** Set while a touch on the grid is handled: the cell it selects is the one worked on. */
	boolean touching;
	private SelectionListenerHandler selectionListenerHandler = null;
	/**
	 * Holds the target chosen for the current gesture and whether the last event was an UP, so the
	 * next new gesture starts again from DEFAULT.
	 */
	private final TouchDirector touchDirector = new TouchDirector();
	/**
	 * Holds a copy of the latest new event plus the freeze-pane drag bookkeeping for edge
	 * auto-scroll; handleTouch with newEvent false replays that copy.
	 */
	private final GestureState gestureState = new GestureState(this);
	/**
	 * Started on a plain tap on the selected cell. onCellDoubleTap and the next such tap cancel
	 * and purge it before anything else.
	 */
	private Timer idleTimer;

	/**
	 * sheetGrid is used by almost every later step, so initSheetView runs first. Touch and key
	 * listeners are not attached here; initEventHandling does that after construction, once
	 * inputView and drawingController exist.
	 */
	public SheetEditorController(OfficeActivity activity, SpreadsheetController spreadsheet) {
		this.spreadsheet = spreadsheet;
		this.quicksheet = (Quicksheet) activity;
		initSheetView(activity);
		sheetGrid.setVisibility(View.INVISIBLE);
		sheetGrid.setController(this);
		sheetGrid.setValueListener((ValueListener) this);
		sheetGrid.setRefreshable((Refreshable2) this);

		// The grid touch handler reports back through a listener that wraps this controller.
		// handleTouch passes events to its detector before the grid view sees them.
		GridTouchHandlerListener listener = new GridTouchHandlerListener(this);
		gridTouchHandler = new SheetGridTouchHandler(activity, listener);
		sheetTouchController = new SpreadsheetTouchController(this, activity, this.spreadsheet);

		rowHeader = new RowHeaderView(quicksheet, this);
		columnHeader = new ColumnHeaderView(quicksheet, this);

		// Both selection handlers work through the same touch controller: one for normal selection
		// and one for picking ranges while a formula is edited. activeSelection starts on the
		// normal one.
		selectionHandler = new SelectionHandler(sheetTouchController, activity);
		formulaRangeSelection = new FormulaRangeSelection(sheetTouchController, activity);
		rangeDragListener = new RangeDragListener(sheetTouchController);

		activeSelection = selectionHandler;

		sheetTouchController.addRenderListener(UndoRedoContainer.getInstance());
		sheetTouchController.setFooterView(columnHeader);
		sheetTouchController.setHeaderView(rowHeader);
		sheetTouchController.setFormatSettings(this.spreadsheet.formatSettings);

		selectionHandler.sheetView = sheetTouchController;
		formulaRangeSelection.sheetView = sheetTouchController;
		rangeDragListener.sheetView = sheetTouchController;
		sheetGrid.setTouchController(sheetTouchController);
		sheetGrid.setRefreshListener((RefreshListener) this);

		sheetTouchController.getGridRenderer().setModel(sheetTouchController);

		selectionHandler.overlayView.touchController = sheetTouchController;
		formulaRangeSelection.overlayView.touchController = sheetTouchController;

		textSearcher = new TextSearcher(sheetTouchController);
		textSearcher.listener = this;

		// The cursor rectangle provider follows both touch-controller scrolling and model view
		// changes, so the floating toolbar can place itself by the active cell.
		final CursorRectProvider cursorRectProvider = new CursorRectProvider(this, this.spreadsheet, this.quicksheet);
		cursorRectProvider.margin = 10;
		sheetTouchController.addScrollListener(cursorRectProvider);

		floatingToolbar = (ButtonsFloatingToolbar) this.quicksheet.findViewById(ResourceIds.getId("floating_toolbar"));

		if (floatingToolbar != null) {
			floatingToolbar.setCursorRectProvider(cursorRectProvider);
			// The buttons keep clear of the handles at the selection's corners.
			floatingToolbar.setTopOffset(selectionHandler.handles.selectPoint.height / 2);
			// The bottom offset uses the same half height; a 40-pixel handle gives 20 on each
			// side.
			floatingToolbar.setBottomOffset(selectionHandler.handles.selectPoint.height / 2);
		}

		// The mini toolbar and, further down, the drawing editor are built only when this feature
		// check passes; otherwise both fields stay null, and initDrawingListeners repeats the same
		// check before it uses drawingController.
		if (DeviceUtils.isFeatureEnabled()) {
			miniToolbar = new MiniToolbar(this.quicksheet.getApplicationContext(), floatingToolbar, this.spreadsheet, this);
			this.spreadsheet.addViewListener(miniToolbar);
		}
		this.spreadsheet.addViewListener(cursorRectProvider);

		this.spreadsheet.addListener(this);

		PasteManager.getInstance().addListener(rangeDragListener);

		// The freeze-pane controller joins the selection's views and the model's scroll, data,
		// sheet and edit listeners, plus the gesture helper and the activity, so it hears about
		// the changes that move pane boundaries.
		FreezePaneLayout layout = (FreezePaneLayout) activity.findViewById(ResourceIds.getId("freezePaneLayout"));
		freezePaneController = new FreezePaneController(layout, this.spreadsheet, this);
		if (freezePaneController != null) {
			activeSelection.views.add(freezePaneController);
		}
		sheetTouchController.setFreezePaneController(freezePaneController);
		this.spreadsheet.addScrollListener((RefreshListener) freezePaneController);
		this.spreadsheet.addDataListener((SelectionListener3) freezePaneController);
		this.spreadsheet.addSheetListener((RangeListener) freezePaneController);
		this.spreadsheet.addEditListener((RangeChangeListener) freezePaneController);

		GestureDetectorHelper.instance.register(freezePaneController);

		quicksheet.addListener(freezePaneController);

		inputView = new InputView(activity, this);
		// The cell editor lies over the sheet frame; it places its text box at the active cell.
		FrameLayout sheetFrame = (FrameLayout) activity.findViewById(ResourceIds.getId("sheetLayout"));
		sheetFrame.addView(inputView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		sheetTouchController.addRenderListener((CellRenderListener) inputView);
		sheetTouchController.addScrollListener((ViewportListener) inputView);
		inputView.setSelectionHandler(selectionHandler);
		// The cell editor moves to the selected cell; formula mode takes it off and puts it back.
		this.spreadsheet.addViewListener(inputView);

		if (DeviceUtils.isFeatureEnabled()) {
			QSDrawingEditorView drawingView = (QSDrawingEditorView) activity.findViewById(ResourceIds.getId("drawingEditor"));
			drawingController = new DrawingController(drawingView, this);
			drawingView.setController(drawingController);
			sheetTouchController.setDrawingController(drawingController);
			inputView.setDrawingController(drawingController);
			this.spreadsheet.addDataListener((SelectionListener3) drawingController);
			this.spreadsheet.addScrollListener((RefreshListener) drawingController);
			sheetTouchController.addScrollListener((ViewportListener) drawingController);
		}

		// Row and column action notifications go to the undo/redo container, which is the list's
		// only entry once construction ends.
		UndoRedoContainer undoRedoContainer = UndoRedoContainer.getInstance();
		if (rowColumnListeners == null) {
			rowColumnListeners = new LinkedList<RowColumnActionsListener>();
		}
		((LinkedList) rowColumnListeners).add(undoRedoContainer);

		// The actions factory is one shared instance, pointed here at this activity, selection
		// model and controller; initActions makes the same three calls.
		ActionsFactory.getInstance().setQuicksheet(quicksheet);
		ActionsFactory.getInstance().setSelection(this.spreadsheet);
		ActionsFactory.getInstance().setSheetContext(this);

		cellLinkMenu = null;
	}

	/**
	 * Cancels pending activity actions. Then, when a cell is active, is being edited and is not
	 * fully visible vertically (isSelectionVisible with both flags false ignores the horizontal
	 * extent), it scrolls the sheet so the selection's bottom edge meets the viewport's bottom.
	 */
	private void restoreCaret() {
		if (quicksheet != null && inputView != null) {
			quicksheet.cancelPendingActions();
			CellEvaluationContext cell = this.spreadsheet.getActiveCell();
			if (cell != null && !isSelectionVisible(false, false)
					&& inputView.isEditing()) {
				// Scrolls by the gap between the viewport height and the selection's bottom when
				// the active cell is being edited and not fully visible vertically.
				int top = activeSelection.getSelectionBounds().bottom - sheetTouchController.getScrollY()
						- sheetTouchController.getViewportHeight();
				// Example: selection bottom 1200, scrollY 500, viewport height 600 gives top =
				// 100, so the sheet scrolls down 100 pixels.
				sheetTouchController.scrollBy(0, top);
			}
		}
	}

	/**
	 * Clears the in-cell editor; onTextChanged and onTextInserted call it before they put new text
	 * in.
	 */
	public final void resetEditorState() {
		sheetTouchController.getScrollX();
		sheetTouchController.getScrollY();

		inputView.clear();
	}

	/**
	 * Loads the cell on the active sheet without caching and returns the type parsed from its
	 * style's format name. A missing cell or style parses an empty format name, and any Throwable
	 * from loading or parsing yields 0. onCellDoubleTap opens the date picker for type 4 and the
	 * time picker for type 5.
	 */
	private int measureCellAlign(int column, int row) {
		int alignment = 0;
		if (spreadsheet != null) {
			try {
				CellData cellData = spreadsheet.loadCell(new CellPosition3(row, column, spreadsheet.getActiveSheetIndex()), false, spreadsheet.getActiveSheetIndex());
				String sFormat = "";
				if (cellData != null) {
					CellStyle style = cellData.getStyle();
					if (style != null) {
						sFormat = style.getFormatName();
					}
				}
				FormatSpec numFormatState = FormatSpec.parse(sFormat, quicksheet);
				alignment = numFormatState.type;
			} catch (Throwable e) {
			}
		}
		return alignment;
	}

	/**
	 * Copies every span of the source onto the target from 0 to the target's current length,
	 * ignoring where each span sat in the source. showCellInput calls this with an empty target
	 * before appending the cell text.
	 */
	private void applyInlineSpans(SpannableStringBuilder from, SpannableStringBuilder to) {
		Object[] spans = from.getSpans(0, from.length(), Object.class);
		to.append("");
		for (Object span : spans) {
			// Metric-affecting spans also update the editor's paint right away, so measuring uses
			// the cell's font before any text is laid out.
			to.setSpan(span, 0, to.length(), 18);
			if (span instanceof MetricAffectingSpan) {
				((MetricAffectingSpan) span).updateMeasureState(inputView.getEditView().getPaint());
			}
		}
	}

	/**
	 * Static, so code that holds only a controller reference can fire the event; it walks the
	 * controller's own list in order.
	 */
	static void notifySheetChangeListeners(SheetEditorController controller) {
		for (SheetChangeListener listener : controller.listeners) {
			if (listener != null) {
				listener.onSheetChanged();
			}
		}
	}

	/**
	 * Points every focus direction back at the grid itself, so directional focus moves stay on the
	 * grid, then takes focus and allows focus in touch mode.
	 */
	private void initSheetView(OfficeActivity activity) {
		final int idSheet = ResourceIds.getId("sheet");
		this.sheetGrid = (QSSheetGridView) activity.findViewById(idSheet);

		sheetGrid.setNextFocusDownId(idSheet);
		sheetGrid.setNextFocusUpId(idSheet);
		sheetGrid.setNextFocusLeftId(idSheet);
		sheetGrid.setNextFocusRightId(idSheet);

		sheetGrid.setFocusableInTouchMode(true);
		sheetGrid.requestFocus();
	}

	/**
	 * Opens a date dialog seeded from the calendar that createCalendar builds for the cell's date
	 * (or for null). A date picked in it goes to DateSetHandler.
	 */
	private void showDatePicker(final Date cellDate) {
		DatePickerHolder datePickerHolder = new DatePickerHolder(sheetGrid);
		datePickerHolder.dateListener = new DateSetHandler(this);
		Calendar calendar = DatePickerHolder.createCalendar(cellDate);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		// Years 1901 and earlier are replaced by 1 January 1902, so a cell dated 1899 opens the
		// dialog on 1902-01-01.
		if (year <= 1901) {
			year = 1902;
			month = 0;
			dayOfMonth = 1;
		}

		DatePickerDialog datePickerDialog = new DatePickerDialog(quicksheet, datePickerHolder.dateListener, year, month, dayOfMonth);
		datePickerDialog.show();
		// From API level 11, a DatePickerUpdater with the same values is posted to the anchor
		// view, so it runs after show() returns.
		if (Build.VERSION.SDK_INT >= 11) {
			datePickerHolder.anchorView.post(new DatePickerUpdater(datePickerHolder, datePickerDialog, year, month, dayOfMonth));
		}
	}

	/**
	 * True for points in the top strip: right of the row header's width, inside the grid's width,
	 * and above the column header's height. handleTouch and onLongClick use it to route touches to
	 * the column header. Example: row header 60, column header 40: (100, 20) hits; (30, 20) and
	 * (100, 50) do not.
	 */
	private boolean isRowHeaderHit(float x, float y) {
		return x >= rowHeader.getHeaderWidth() && x < sheetGrid.getWidth()
				&& y >= 0.0F && y < columnHeader.getHeaderHeight();
	}

	/**
	 * Shifts the selection bounds into viewport coordinates and tests them against the viewport
	 * rectangle: checkIntersection asks for any overlap, otherwise full containment. Example:
	 * selection 900–940 in y, scrollY 500, viewport 600 high: offset 400–440 lies inside, so it is
	 * visible.
	 */
	private boolean isSelectionVisible(boolean checkIntersection, boolean checkPaneLocks) {
		boolean isVisible = false;

		int scrollX = sheetTouchController.getScrollX();
		int scrollY = sheetTouchController.getScrollY();

		Rect cursorRect = activeSelection.getSelectionBounds();
		cursorRect.offset(-scrollX, -scrollY);

		Rect visibleRect = new Rect(0, 0, sheetTouchController.getViewportWidth(), sheetTouchController.getViewportHeight());

		// Without pane checks the selection's horizontal extent is replaced by the viewport's, so
		// only the vertical position decides.
		if (!checkPaneLocks) {
			cursorRect.left = visibleRect.left;
			cursorRect.right = visibleRect.right;
		}

		if (checkIntersection) {
			isVisible = visibleRect.intersect(cursorRect);
		} else {
			isVisible = visibleRect.contains(cursorRect);
		}

		return isVisible;
	}

	/**
	 * Opens a 24-hour time dialog seeded with the cell's hour and minute; unlike the date picker,
	 * it clamps nothing.
	 */
	private void showTimePicker(Date cellDate) {
		DatePickerHolder datePickerHolder = new DatePickerHolder(sheetGrid);
		datePickerHolder.timeListener = new TimeSetHandler(this);
		Calendar calendar = DatePickerHolder.createCalendar(cellDate);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		TimePickerDialog timePickerDialog = new TimePickerDialog(quicksheet, datePickerHolder.timeListener, hour, minute, true);
		timePickerDialog.show();
	}

	/**
	 * Counterpart of isRowHeaderHit: points in the left strip, within the row header's width and
	 * below the column header's height. These touches go to the row header.
	 */
	private boolean isColumnHeaderHit(float x, float y) {
		return x >= 0.0F && x < rowHeader.getHeaderWidth()
				&& y >= columnHeader.getHeaderHeight() && y < sheetGrid.getHeight();
	}

	/**
	 * This method, the other range notifiers and the two resize notifiers each pass one event to
	 * rowColumnListeners in list order; a null list means nothing is notified.
	 */
	public final void notifyRangeChanged() {
		if (rowColumnListeners != null) {
			for (RowColumnActionsListener listener : rowColumnListeners) {
				listener.onRangeChanged();
			}
		}
	}

	public final void notifyRangeDeleted() {
		if (rowColumnListeners != null) {
			for (RowColumnActionsListener listener : rowColumnListeners) {
				listener.onRangeDeleted();
			}
		}
	}

	public final void notifyRangeMoved() {
		if (rowColumnListeners != null) {
			for (RowColumnActionsListener listener : rowColumnListeners) {
				listener.onRangeMoved();
			}
		}
	}

	public final void notifyRangeInserted() {
		if (rowColumnListeners != null) {
			for (RowColumnActionsListener listener : rowColumnListeners) {
				listener.onRangeInserted();
			}
		}
	}

	/**
	 * Switches only the active handler. Unlike setFormulaMode, it leaves the model's view
	 * listeners, the editor and formulaMode as they are.
	 */
	public final void useFormulaSelection() {
		activeSelection = formulaRangeSelection;
	}

	/**
	 * Drops the cell and viewport caches on the touch controller and the cell cache on the model,
	 * invalidates references with a null set, then posts the ProcessRunnable to the UI thread.
	 */
	@Override
	public final void onDataChanged() {
		if (sheetTouchController != null) {
			sheetTouchController.clearCellCache();
			sheetTouchController.invalidateViewportCache();
		}
		spreadsheet.clearCellCache();
		sheetTouchController.invalidateReferences((HashSet) null);

		runOnUi(new ProcessRunnable(this));
	}

	/**
	 * Shows the toolbar only when editing is enabled, no scroll-hide is pending, the toolbar
	 * exists and no dialog is up.
	 */
	public final void showMiniToolbar() {
		if (Config.instance.isEditingEnabled() && !wasScrolling && miniToolbar != null && !quicksheet.isDialogShown()) {
			miniToolbar.show();
		}
	}

	public final void hideMiniToolbar() {
		if (miniToolbar != null) {
			miniToolbar.hide(true);
		}
	}

	/** The mini toolbar is hidden while the grid refreshes and shown again afterwards. */
	@Override
	public final void onRefreshStart() {
		hideMiniToolbar();
	}

	@Override
	public final void onRefreshEnd() {
		showMiniToolbar();
	}

	/**
	 * Sets the model's selection mode to 0 before applying the formula bar text; finishCellEdit
	 * applies the same way but leaves the mode as it is.
	 */
	public final void commitCellEdit() {
		spreadsheet.setSelectionMode(0);
		// The formula bar's text is written into the active cell.
		sheetTouchController.editorView.apply();
		quicksheet.hideFormulaBarIfEditing();
	}

	public final void finishCellEdit() {
		sheetTouchController.editorView.apply();
		quicksheet.hideFormulaBarIfEditing();
	}

	/**
	 * This action does not provide undo/redo
	 */
	@Override
	public final void disableInput() {
		inputView.hide();
		inputView.getEditView().setEnabled(false);
		if (drawingController != null) {
			drawingController.deselect();
		}
	}

	@Override
	public final void refreshToolbar() {
		quicksheet.refreshMenu();
	}

	/**
	 * The menu state follows whether the function picker shows, so it is refreshed when the
	 * picker opens or closes.
	 */
	@Override
	public final void onPanelShown() {
		// While the function picker shows, the formula bar takes the edit: its buttons and keypad show.
		quicksheet.showFormulaBar();
		refreshToolbar();
	}

	@Override
	public final void onPanelHidden() {
		refreshToolbar();
	}

	/**
	 * Discards the edit, hides the in-cell editor and gives focus back to the grid, so key events
	 * reach onKey again.
	 */
	public final void cancelCellEdit() {
		sheetTouchController.editorView.cancelEdit();
		inputView.hide();
		requestGridFocus();
	}

	/**
	 * Scrolls left only when the selected column starts left of the viewport; a column past the
	 * right edge is left alone. Example: column offset 300, scrollX 450: x = -150, so
	 * scrollBy(-150, 0) brings the column to the left edge.
	 */
	public final void ensureColumnVisible() {
		int x = sheetTouchController.getColumnOffset(spreadsheet.getSelectionColumn()) - sheetTouchController.getScrollX();
		int minX = 0;
		if (x < minX) {
			sheetTouchController.scrollBy(x - minX, 0);
		}
	}

	/**
	 * Same rule as ensureColumnVisible, vertically: the sheet scrolls only up, and only when the
	 * selected row starts above the viewport.
	 */
	public final void ensureRowVisible() {
		int y = sheetTouchController.getRowOffset(spreadsheet.getSelectionRow()) - sheetTouchController.getScrollY();
		int minY = 0;
		if (y < minY) {
			sheetTouchController.scrollBy(0, y - minY);
		}
	}

	public final void clearRangeDrag() {
		if (rangeDragListener != null) {
			rangeDragListener.dragRange = null;
			rangeDragListener.sheetView.invalidate();
		}
	}

	/**
	 * Recalculates the model, then posts a redraw.
	 */
	public final void reloadSpreadsheet() {
		spreadsheet.recalculate();
		refresh();
	}

	public final int getGridWidth() {
		return sheetGrid.getWidth();
	}

	@Deprecated
	public final PageNavigator getPanelNavigator() {
		return panelNavigator;
	}

	public final MenuCallback getMenuCallback() {
		return menuCallback;
	}

	public final SpreadsheetController getSpreadsheet() {
		return spreadsheet;
	}

	public final SpreadsheetTouchController getTouchController() {
		return sheetTouchController;
	}

	public final HeaderView getRowHeader() {
		return rowHeader;
	}

	/** Starts a group of model changes made by one action; see endUpdate. */
	public final synchronized void beginUpdate() {
		updateDepth++;
	}

	/** Ends a group begun with beginUpdate; the grid is redrawn once the outermost group ends. */
	public final void endUpdate() {
		boolean last;
		synchronized (this) {
			// An endUpdate without a matching begin leaves the depth at 0 instead of going
			// negative, still counts as the last one, and so redraws and notifies.
			if (updateDepth > 0) {
				updateDepth--;
			}
			last = updateDepth == 0;
		}
		// The redraw and listener calls run outside the lock. Example: begin, begin, end (depth 1,
		// nothing happens), end (depth 0, refresh and onChanged for each listener).
		if (last) {
			refresh();
			List<ChangeListener> toNotify;
			// The list is copied under its own lock, so a listener can add or remove listeners
			// from onChanged without disturbing this loop.
			synchronized (changeListeners) {
				toNotify = new ArrayList<ChangeListener>(changeListeners);
			}
			for (ChangeListener listener : toNotify) {
				listener.onChanged();
			}
		}
	}

	public final void addChangeListener(ChangeListener listener) {
		synchronized (changeListeners) {
			changeListeners.add(listener);
		}
	}

	public final void removeChangeListener(ChangeListener listener) {
		synchronized (changeListeners) {
			changeListeners.remove(listener);
		}
	}

	/** Gives the selected cells the number format, as one undoable action. */
	@Override
	public final void applyFormat(String formatCode) {
		ActionsFactory.getInstance().queueAction(ActionsFactory.getInstance().createNumberFormat(formatCode));
	}

	public final LegacyCallback getActivePanel() {
		return activePanel;
	}

	public final void setActivePanel(LegacyCallback panel) {
		this.activePanel = panel;
	}

	public final ButtonsFloatingToolbar getFloatingToolbar() {
		return floatingToolbar;
	}

	/** True while the in-cell editor is editing a cell. */
	public final boolean isEditing() {
		return inputView != null && inputView.isEditing();
	}

	public final InputView getInputView() {
		return inputView;
	}

	public final SheetState getSheetState() {
		return spreadsheet.sheetState;
	}

	/** Shows the chart type in the chart toolbox, when there is one; -1 shows that no chart is active. */
	public final void setActiveChartType(final int chartType) {
		final ChartToolboxPage chartToolbox = quicksheet.getChartToolboxController();
		if (chartToolbox != null) {
			// Drawing actions run on the undo/redo executor; the chart panel's views change on the UI thread.
			runOnUi(new Runnable() {
				@Override
				public void run() {
					chartToolbox.setChartType(chartType);
				}
			});
		}
	}

	public final DrawingController getDrawingController() {
		return drawingController;
	}

	public final SelectionHandler getActiveSelection() {
		return activeSelection;
	}

	public final RangeDragListener getRangeDragListener() {
		return rangeDragListener;
	}

	public final FreezePaneController getFreezePaneController() {
		return freezePaneController;
	}

	public final QSSheetGridView getSheetGrid() {
		return sheetGrid;
	}

	public final Quicksheet getQuicksheet() {
		return quicksheet;
	}

	/**
	 * Points the shared actions factory at this activity, selection model and controller again,
	 * the same three calls the constructor makes.
	 */
	public final void initActions() {
		ActionsFactory.getInstance().setQuicksheet(quicksheet);
		ActionsFactory.getInstance().setSelection(spreadsheet);
		ActionsFactory.getInstance().setSheetContext(this);
	}

	@Override
	public final void onValueChanged(int value) {
	}

	/**
	 * Scrolls so content point (x, y) sits 50 pixels right of and below the viewport's top-left.
	 * Example: scrollX 200 and x 1000 give scrollBy(750, ...), so scrollX becomes 950 and x lies
	 * 50 pixels in, unless the scroll is clamped.
	 */
	public final void scrollToPoint(int x, int y) {
		final int translateX = sheetTouchController.getScrollX() + 50;
		final int translateY = sheetTouchController.getScrollY() + 50;
		sheetTouchController.scrollBy(x - translateX, y - translateY);
	}

	/**
	 * In view mode the message is not handed to the menu callback, but the zoom level is still set
	 * from the current scale and the visible bounds recomputed before the redraw; zooming is set
	 * afterwards.
	 */
	public final void handleZoom(Message message) {
		requestGridFocus();
		if (!quicksheet.isViewMode()) {
			menuCallback.handleZoomMessage(message);
		}
		menuCallback.setZoomLevel(menuCallback.zoom.getScale());
		this.sheetTouchController.updateVisibleBounds();

		refresh();
		zooming = true;
		AppLog.logVerbose("TESTPOINT: ZOMMING");
	}

	@Deprecated
	public final void setPanelNavigator(PageNavigator panelNavigator) {
		this.panelNavigator = panelNavigator;
	}

	public final void setMenuCallback(MenuCallback menuCallback) {
		this.menuCallback = menuCallback;
	}

	/**
	 * Places and fills the in-cell editor for the selected cell. It computes the cell's on-screen
	 * box (widened to the whole merge when merged) and posts the layout to the UI thread. It then
	 * sets gravity from the cell's alignment codes and builds an empty styled text whose spans
	 * carry the cell's font before the cell text is appended.
	 */
	public final void showCellInput(CellData cellData) {
		String data = cellData.getText();
		inputView.getEditView().setCursorVisible(true);
		CellTextRenderer spanHelper = new CellTextRenderer(cellData);

		if (sheetTouchController != null) {
			int selCol = sheetTouchController.getSelectedColumn();
			int selRow = sheetTouchController.getSelectedRow();
			// Screen position is header size plus cell offset minus scroll. Example: row header
			// 60, column offset 300, scrollX 250 gives selX 110.
			int selX = rowHeader.getHeaderWidth() + sheetTouchController.getColumnOffset(selCol) - sheetTouchController.getScrollX();
			int selY = columnHeader.getHeaderHeight() + sheetTouchController.getRowOffset(selRow) - sheetTouchController.getScrollY();
			CellPosition3 position = new CellPosition3(selRow, selCol, spreadsheet.getActiveSheetIndex());
			CellData selectedCell = spreadsheet.getCellCached(position, false);
			int selWidth = selectedCell.getWidth();
			int selHeight = selectedCell.getHeight();
			// For a merged cell the box covers the whole merge. With B2:D3 merged and B2 selected:
			// columnSpan 3 and rowSpan 2, so the width runs from column B's offset to column E's,
			// minus 1.
			if (spreadsheet != null && spreadsheet.isInMerge(position, spreadsheet.getActiveSheetIndex())) {
				int mergeRow = spreadsheet.getMergeFirstRow(position.row, position.column, spreadsheet.getActiveSheetIndex());
				int mergeColumn = spreadsheet.getMergeFirstColumn(position.row, position.column, spreadsheet.getActiveSheetIndex());
				int columnSpan = spreadsheet.getMergeLastColumn(mergeRow, mergeColumn, spreadsheet.getActiveSheetIndex()) - mergeColumn + 1;
				int rowSpan = spreadsheet.getMergeLastRow(mergeRow, mergeColumn, spreadsheet.getActiveSheetIndex()) - mergeRow + 1;
				selWidth = spreadsheet.getColumnOffset(columnSpan + selCol) - spreadsheet.getColumnOffset(selCol) - 1;
				selHeight = spreadsheet.getRowOffset(rowSpan + selRow) - spreadsheet.getRowOffset(selRow) - 1;
			}
			// The editor box is 11 pixels larger than the cell on each side, hence +22 in each
			// size. Its origin is taken relative to the area below and right of the headers, and
			// the y origin ends up one pixel lower than the x origin.
			int screenX = selX - 11 - rowHeader.getHeaderWidth();
			int screenY = selY - 11 + 1 - columnHeader.getHeaderHeight();
			runOnUi(new LayoutRunnable(this, selWidth + 22, selHeight + 22, screenX, screenY));
		}
		inputView.getEditView().setEnabled(true);

		// Horizontal code 1, or any unlisted value, gives left; 2 gives centre; 3 gives right.
		// Code 0 depends on the evaluated content.
		short[] alignment = spanHelper.getAlignmentCodes();
		int horizontalGravity = Gravity.LEFT;
		if (alignment[0] == 1) {
			horizontalGravity = Gravity.LEFT;
		} else if (alignment[0] == 2) {
			horizontalGravity = Gravity.CENTER;
		} else if (alignment[0] == 0) {
			CellEvaluationContext cell = cellData.getEvaluationContext();
			if (cell != null) {
				// numbers and numeric formula results are right aligned
				horizontalGravity = cell.getLastRowIndex() != 0
						&& (cellData.getEvaluationContext().getLastRowIndex() != 2 || cellData.getEvaluationContext().getResultType() != 0)
						? Gravity.LEFT : Gravity.RIGHT;
			}
		} else if (alignment[0] == 3) {
			horizontalGravity = Gravity.RIGHT;
		}
		// Vertical code 1 centres, 0 aligns to the top, and any other value keeps bottom.
		int verticalGravity = Gravity.BOTTOM;
		if (alignment[1] == 1) {
			verticalGravity = Gravity.CENTER_VERTICAL;
		} else if (alignment[1] == 0) {
			verticalGravity = Gravity.TOP;
		}
		inputView.getEditView().setGravity(horizontalGravity | verticalGravity);

		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
		// The editor's paint is reset to a new Paint on every call, so sizes set for a previous
		// cell do not carry over.
		inputView.getEditView().getPaint().set(new Paint(1));
		// Three ways to style: evaluated cells copy the renderer's display spans; unevaluated
		// cells with a style get their font applied to an empty text, which is then copied;
		// anything else gets a size of 11 times the zoom scale (22 at zoom 2), in the pixels
		// AbsoluteSizeSpan takes.
		if (cellData != null && cellData.getEvaluationContext() != null) {
			final SpannableStringBuilder from = spanHelper.getDisplaySpannable();
			applyInlineSpans(from, spannableStringBuilder);
		} else if (cellData.getEvaluationContext() == null && cellData.getStyle() != null) {
			final SpannableStringBuilder from = new SpannableStringBuilder("");
			CellStyle cellStyle = cellData.getStyle();
			if (cellStyle != null) {
				spanHelper.applyFontStyle(from, cellStyle.getFont(CellData.getWorkbook()), 0, from.length(), 0);
			}
			applyInlineSpans(from, spannableStringBuilder);
		} else {
			float scale = this.menuCallback.zoom.getScale();
			AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan((int) (scale * 11.0F));
			absoluteSizeSpan.updateMeasureState(inputView.getEditView().getPaint());
			spannableStringBuilder.setSpan(absoluteSizeSpan, 0, spannableStringBuilder.length(), 18);
		}
		// A null cell text leaves only the styling, so the editor opens empty.
		if (data != null) {
			spannableStringBuilder.append(data);
		}
		inputView.setText(spannableStringBuilder);
		inputView.getEditView().invalidate();
	}

	/**
	 * Stored for setFormulaMode, which gives it to the formula range selection while formula mode
	 * is on and takes it away again when formula mode ends.
	 */
	public final void setSelectionListenerHandler(SelectionListenerHandler selectionListenerHandler) {
		this.selectionListenerHandler = selectionListenerHandler;
	}

	public final void addSheetChangeListener(SheetChangeListener sheetChangeListener) {
		listeners.add(sheetChangeListener);
	}

	@Override
	public final void onUndoRedoEvent(UndoRedoEvent undoRedoEvent) {
		refresh();
	}

	@Override
	public final void onRangeSelected(CellRange3 range) {
	}

	@Override
	public final void onSeriesChanged(Worksheet worksheet) {
		sheetTouchController.clearPictureCache();
		refresh();
	}

	@Override
	public final void onTextChanged(CharSequence text) {
		resetEditorState();
		inputView.setText(text);
	}

	@Deprecated
	public final void runOnGrid(Runnable runnable) {
		if (sheetGrid == null) {
			initSheetView(quicksheet);
		}
		runOnUi(runnable);
	}

	@Override
	@Deprecated
	public final void onResult(String function) {
		String converted = function.replace("\uffe6", "\u20a9");
		UndoableAction action = ActionsFactory.getInstance().createNumberFormat(converted);
		ActionsFactory.getInstance().queueAction(action);
		sheetTouchController.clearCellCache();
		sheetTouchController.invalidateViewportCache();
		refresh();
		if (quicksheet != null) {
			FormatPanel tabController = quicksheet.getFormatDialog();
			if (tabController != null && tabController.isShown()) {
				tabController.refreshTabs();
			}
		}
	}

	@Override
	public final void onSeriesSetChanged(Set<Worksheet> series) {
		for (Worksheet worksheet : series) {
			sheetTouchController.clearPictureCache();
		}
		refresh();
	}

	/**
	 * On entering: the formula range selection starts receiving model view changes while the
	 * handles, undo container, cell editor and mini toolbar stop; model updates are suppressed;
	 * the formula selection starts from a copy of the current selection; the in-cell editor and
	 * mini toolbar are hidden.
	 */
	public final void setFormulaMode(boolean enabled) {
		formulaMode = enabled;
		if (enabled) {
			spreadsheet.addViewListener(formulaRangeSelection);
			spreadsheet.removeViewListener(selectionHandler.handles);
			spreadsheet.removeViewListener(UndoRedoContainer.getInstance());
			spreadsheet.removeViewListener(inputView);
			spreadsheet.removeViewListener(miniToolbar);
			spreadsheet.suppressUpdates = true;
			formulaRangeSelection.listener = selectionListenerHandler;
			formulaRangeSelection.applyRange(new CellRange3(spreadsheet.selection));
			activeSelection = formulaRangeSelection;
			activeSelection.refreshViews();

			inputView.hide();
			inputView.getEditView().setEnabled(false);
			hideMiniToolbar();
		} else {
			spreadsheet.removeViewListener(formulaRangeSelection);
			spreadsheet.addViewListener(selectionHandler.handles);
			spreadsheet.addViewListener(UndoRedoContainer.getInstance());
			spreadsheet.addViewListener(inputView);
			spreadsheet.addViewListener(miniToolbar);
			formulaRangeSelection.listener = null;
			spreadsheet.suppressUpdates = false;
			activeSelection = selectionHandler;
			activeSelection.refreshViews();
			inputView.getEditView().setEnabled(true);
		}
		// The action bar enables its items by the formula-edit state.
		quicksheet.refreshActionBarState();
	}

	/**
	 * Outside formula mode there is nothing to check and it returns true. In formula mode the
	 * formula bar text is committed first and then validated against the model's formula context.
	 */
	public final boolean validateFormula() {
		boolean ok = true;
		if (formulaMode) {
			Quicksheet.commitFormulaBarText(quicksheet);
			FormulaValidator result = FormulaValidator.validate(quicksheet.getFormulaBarController().getEditText().getText().toString(), spreadsheet.getFormulaContext());
			ok = result.valid;
		}
		return ok;
	}

	/**
	 * Returns false only in view mode or with editing disabled; otherwise the tap is claimed even
	 * when nothing visible happens. The tapped cell is found from the last down event plus the
	 * given x and y.
	 */
	public final boolean onCellDoubleTap(int x, int y) {
		boolean handled = true;
		if (!quicksheet.isViewMode() && Config.instance.isEditingEnabled()) {
			if (spreadsheet != null && sheetTouchController != null && sheetTouchController.getLastDownEvent() != null) {
				dragging = true;
				selectionActive = true;
				int row = spreadsheet.findRowAtOffset((int) (sheetTouchController.getLastDownEvent().getY() + y));
				int column = spreadsheet.findColumnAtOffset((int) (sheetTouchController.getLastDownEvent().getX() + x));
				spreadsheet.setSelectionMode(0);
				// Pickers and caret restore happen only for cells outside isCellInRegion, and only
				// while the soft keyboard is not active. Any pending idle timer is cancelled
				// first.
				if (!sheetTouchController.isCellInRegion(row, column)) {
					if (idleTimer != null) {
						idleTimer.cancel();
						idleTimer.purge();
					}
					InputMethodHelper.getInstance();
					if (!InputMethodHelper.isKeyboardActive(inputView.getEditView())) {
						// The deprecated Date constructor counts years from 1900, and day 0 rolls
						// back a day, so this is 31 December 1899 at midnight. It serves as the
						// marker when getDateValue throws.
						Date emptyDate = new Date(0, 0, 0, 0, 0);
						int alignment = measureCellAlign(spreadsheet.getSelectionColumn(), spreadsheet.selection.getFirstRow());
						CellEvaluationContext cell = spreadsheet.getActiveCell();
						boolean isFormula;
						Date cellDate;
						// A date is read only for format types 4 and 5 with an active cell; here a
						// cell whose getLastRowIndex() is 2 is treated as a formula.
						if (alignment != 4 && alignment != 5 || cell == null) {
							isFormula = false;
							cellDate = null;
						} else {
							try {
								cellDate = cell.getDateValue();
							} catch (IllegalStateException e) {
								cellDate = emptyDate;
							}
							isFormula = cell.getLastRowIndex() == 2;
						}
						// Type 4: a real date after the marker and before 1 January 2100
						// (Date(200, 0, 1)) opens the date picker on it; a formula or a date
						// outside that range restores the caret; no date at all opens the picker
						// with null.
						if (alignment == 4) {
							if (cellDate != null && !cellDate.equals(emptyDate) || isFormula) {
								if (cellDate != null && cellDate.before(new Date(200, 0, 1, 0, 0))
										&& cellDate.after(new Date(0, 0, 0, 0, 0)) && !isFormula) {
									showDatePicker(cellDate);
								} else {
									restoreCaret();
								}
							} else {
								showDatePicker((Date) null);
							}
						} else if (alignment == 5) {
							if (cellDate != null && !cellDate.equals(emptyDate) || isFormula) {
								if (cellDate != null && !isFormula) {
									showTimePicker(cellDate);
								} else {
									restoreCaret();
								}
							} else {
								showTimePicker((Date) null);
							}
						} else {
							restoreCaret();
						}
					}
				}
			}
		} else {
			handled = false;
		}
		return handled;
	}

	/**
	 * Entry point for touches forwarded by other views. Unlike onTouch, it neither enables the
	 * active selection nor sets touching, and the caller supplies the offsets.
	 */
	public final boolean onGridTouch(View view, MotionEvent motionEvent, int x, int y) {
		return handleTouch(view, motionEvent, x, y, true);
	}

	/**
	 * A new event is copied into gestureState so it can be replayed. A replay (newEvent false)
	 * goes on only if the given event is the recorded one, and then works on a fresh copy. The
	 * target is resolved, freeze-pane edge scrolling may move the sheet and rewrite the event's
	 * location, and the event goes to a header or the cell grid. Returns true when the grid view
	 * consumed the event or the in-cell editor shows.
	 */
	public final boolean handleTouch(View view, MotionEvent event, int translationX, int translationY, boolean newEvent) {
		if (newEvent) {
			GestureState state = gestureState;
			state.scrolling = false;
			state.view = view;
			// MotionEvent.obtain copies the event, which the platform recycles after dispatch.
			state.event = MotionEvent.obtain(event);
			state.translationX = translationX;
			state.translationY = translationY;
			state.newEvent = newEvent;
		} else {
			gestureState.scrolling = false;
			if (event != gestureState.event) {
				return false;
			}
			gestureState.scrolling = false;
			event = MotionEvent.obtain(gestureState.event);
		}

		TouchDirector.Target target = TouchDirector.Target.DEFAULT;
		// While editing, the editor leaves text mode when its text matches the clipboard helper's
		// check and enters it otherwise.
		if (inputView.isEditing()) {
			if (new ClipboardHelper(quicksheet).matches(inputView.getEditorText())) {
				inputView.setTextMode(false);
			} else {
				inputView.setTextMode(true);
			}
		}

		// Only new events move the director: after an UP, the next event starts from DEFAULT, and
		// a DOWN sets RECORD, which is resolved below.
		if (newEvent) {
			if (touchDirector.released) {
				touchDirector.released = false;
				touchDirector.target = TouchDirector.Target.DEFAULT;
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchDirector.target = TouchDirector.Target.RECORD;
			}
			// Don't allow to switch header if action UP
			if (event.getAction() == MotionEvent.ACTION_UP) {
				touchDirector.released = true;
			} else {
				touchDirector.released = false;
			}
		}

		boolean consumed;
		// When the editor disallows touch nothing is routed, though the caret update near the end
		// still runs.
		if (inputView.isTouchEnabled()) {
			TouchDirector.Target gridTarget;
			// The target is worked out from the point: the top strip or a column header that is
			// resizing goes to the column header, the left strip or a resizing row header goes to
			// the row header, and anything else goes to the grid. isSwitchable decides whether the
			// result is stored in the director.
			if (touchDirector.target.needsResolution()) {
				float x = event.getX();
				float y = event.getY();
				if (isRowHeaderHit(x, y) || this.columnHeader.isResizing()) {
					gridTarget = TouchDirector.Target.TO_COLUMN_HEADER;
				} else if (isColumnHeaderHit(x, y) || this.rowHeader.isResizing()) {
					gridTarget = TouchDirector.Target.TO_ROW_HEADER;
				} else {
					gridTarget = TouchDirector.Target.TO_CELL_GRID;
				}
				if (touchDirector.target.isSwitchable()) {
					touchDirector.target = gridTarget;
				}
			} else {
				gridTarget = touchDirector.target;
			}

			if (gridTarget == TouchDirector.Target.TO_CELL_GRID) {
				// scroll the sheet when a dragged selection handle reaches a pane edge
				GestureState state = gestureState;
				state.scrolling = false;
				SelectionHandler selection = state.dispatcher.activeSelection;
				SpreadsheetTouchController touch = state.dispatcher.sheetTouchController;
				HeaderView rowHeaderView = state.dispatcher.rowHeader;
				HeaderView columnHeaderView = state.dispatcher.columnHeader;
				// The freeze-pane controller counts only while its layout is shown; otherwise the
				// pane sizes below stay 0 and the touch counts as outside any frozen pane.
				FreezePaneController freezePane = touch.getSheetEditorController().freezePaneController;
				if (!freezePane.paneLayout.isShown()) {
					freezePane = null;
				}

				// Position relative to the cell area, taken from the recorded event, not from the
				// event that may be rewritten below.
				float touchX = state.event.getX() - rowHeaderView.getHeaderWidth();
				float touchY = state.event.getY() - columnHeaderView.getHeaderHeight();
				int freezeX = 0;
				int freezeY = 0;
				if (freezePane != null) {
					freezeX = freezePane.getPaneWidth();
					freezeY = freezePane.getPaneHeight();
				}

				int width = state.dispatcher.sheetGrid.getWidth() - rowHeaderView.getHeaderWidth();
				int height = state.dispatcher.sheetGrid.getHeight() - columnHeaderView.getHeaderHeight();
				FreezePane.Location location = FreezePane.Location.NOT_FREEZE_PANE;

				// Sorts the touch by the frozen split: left and above is the corner pane, above
				// and right the row pane, below and left the column pane, anything else unfrozen.
				// A touch exactly on the split moves one pixel right or down. Example: pane
				// 200x100, touch (200, 50): testX 201, above, so ROW_FREEZE_PANE.
				if (freezePane != null) {
					int paneWidth = freezePane.getPaneWidth();
					int paneHeight = freezePane.getPaneHeight();
					float testX;
					if (touchX == paneWidth) {
						testX = 1.0F + touchX;
					} else {
						testX = touchX;
					}
					float testY;
					if (touchY == paneHeight) {
						testY = 1.0F + touchY;
					} else {
						testY = touchY;
					}
					boolean left = testX < paneWidth;
					boolean right = testX > paneWidth;
					boolean above = testY < paneHeight;
					boolean below = testY > paneHeight;
					if (left && above) {
						location = FreezePane.Location.CORNER_FREEZE_PANE;
					} else if (above && right) {
						location = FreezePane.Location.ROW_FREEZE_PANE;
					} else if (below && left) {
						location = FreezePane.Location.COLUMN_FREEZE_PANE;
					} else {
						location = FreezePane.Location.NOT_FREEZE_PANE;
					}
				}

				// UP (1) clears the drag bookkeeping; DOWN (0) records where, and in which pane,
				// the drag began; MOVE (2) decides edge scrolling.
				int action = event.getAction();
				if (action == 1) {
					state.location = FreezePane.Location.UNKNOWN;
					state.startX = 0.0F;
					state.startY = 0.0F;
					state.columnFreezeCrossed = false;
					state.rowFreezeCrossed = false;
					state.lastX = 0.0F;
					state.lastY = 0.0F;
				} else if (action == 0) {
					state.location = location;
					state.startX = touchX;
					state.startY = touchY;
					state.columnFreezeCrossed = false;
					state.rowFreezeCrossed = false;
					state.lastX = 0.0F;
					state.lastY = 0.0F;
				} else if (action == 2) {
					state.lastX = touchX;
					state.lastY = touchY;
					int paneScrollX = 0;
					int paneScrollY = 0;
					if (freezePane != null) {
						// The location is fixed to the corner pane here, so each switch takes that
						// case and the pane scroll comes from the pane's column and row lookups at
						// cell (1, 1).
						FreezePane.Location horizontalLocation = FreezePane.Location.CORNER_FREEZE_PANE;
						switch (horizontalLocation) {
							case NOT_FREEZE_PANE:
								paneScrollX = freezePane.host.sheetTouchController.getScrollX();
								break;
							case CORNER_FREEZE_PANE:
								paneScrollX = freezePane.getColumnAtCell(new PixelPoint(1, 1));
								break;
							case ROW_FREEZE_PANE: {
								int freezeRow = freezePane.getFrozenRowCount() + 1;
								paneScrollX = freezePane.getColumnAtCell(new PixelPoint(freezeRow, 1));
								break;
							}
							case COLUMN_FREEZE_PANE: {
								int freezeColumn = freezePane.getFrozenColumnCount() + 1;
								paneScrollX = freezePane.getColumnAtCell(new PixelPoint(1, freezeColumn));
								break;
							}
							default:
								paneScrollX = freezePane.host.sheetTouchController.getScrollX();
								break;
						}
						FreezePane.Location verticalLocation = FreezePane.Location.CORNER_FREEZE_PANE;
						switch (verticalLocation) {
							case NOT_FREEZE_PANE:
								paneScrollY = freezePane.host.sheetTouchController.getScrollY();
								break;
							case CORNER_FREEZE_PANE:
								paneScrollY = freezePane.getRowAtCell(new PixelPoint(1, 1));
								break;
							case ROW_FREEZE_PANE: {
								int freezeRow = freezePane.getFrozenRowCount() + 1;
								paneScrollY = freezePane.getRowAtCell(new PixelPoint(freezeRow, 1));
								break;
							}
							case COLUMN_FREEZE_PANE: {
								int freezeColumn = freezePane.getFrozenColumnCount() + 1;
								paneScrollY = freezePane.getRowAtCell(new PixelPoint(1, freezeColumn));
								break;
							}
							default:
								paneScrollY = freezePane.host.sheetTouchController.getScrollY();
								break;
						}
					}
					int scrollX = touch.getScrollX();
					int scrollY = touch.getScrollY();
					boolean crossesFreezeRow = false;
					boolean crossesFreezeColumn;
					// A crossing counts only when the pane under the finger differs from the
					// starting one and the split lies between the start and current positions,
					// moving from lower to higher values.
					if (state.location != location) {
						crossesFreezeColumn = state.startX < freezeX && freezeX < state.lastX;
						crossesFreezeRow = state.startY < freezeY && freezeY < state.lastY;
					} else {
						crossesFreezeColumn = false;
					}
					// Edge zones are 10 pixels. scrollLeft and scrollUp need a drag that began
					// past the split, is now within 10 pixels of it, and content that can still
					// scroll back. Right and down use the far edges, and the pane variants use the
					// near edges while the frozen pane is scrolled. Example: width 800, lastX 795
					// > 790, so scrollRight.
					boolean scrollLeft = state.startX > freezeX && state.lastX < freezeX + 10 && paneScrollX < scrollX;
					boolean scrollUp = state.startY > freezeY && state.lastY < freezeY + 10 && paneScrollY < scrollY;
					boolean scrollRight = state.lastX > width - 10;
					boolean scrollDown = state.lastY > height - 10;
					boolean scrollPaneLeft = state.lastX < 10.0F && !scrollLeft && paneScrollX > 0;
					boolean scrollPaneUp = state.lastY < 10.0F && !scrollUp && paneScrollY > 0;
					state.scrolling = scrollLeft || scrollUp || scrollRight || scrollDown || scrollPaneLeft || scrollPaneUp;
					// On the first crossing of the frozen column in a drag, the sheet and pane are
					// reset to 0, the pane's scroll is applied again, and the sheet's x is set to
					// the pane's. The flag limits this to once per drag; rows work the same way
					// below.
					if (!state.columnFreezeCrossed && crossesFreezeColumn) {
						touch.scrollTo(0, 0);
						if (freezePane != null) {
							freezePane.applyFreezeLocation(FreezePane.Location.CORNER_FREEZE_PANE, 0, 0);
						}
						if (freezePane != null) {
							freezePane.applyFreezeLocation(FreezePane.Location.CORNER_FREEZE_PANE, paneScrollX, paneScrollY);
						}
						touch.scrollTo(paneScrollX, scrollY);
						state.columnFreezeCrossed = true;
					}
					if (!state.rowFreezeCrossed && crossesFreezeRow) {
						touch.scrollTo(0, 0);
						if (freezePane != null) {
							freezePane.applyFreezeLocation(FreezePane.Location.CORNER_FREEZE_PANE, 0, 0);
						}
						if (freezePane != null) {
							freezePane.applyFreezeLocation(FreezePane.Location.CORNER_FREEZE_PANE, paneScrollX, paneScrollY);
						}
						touch.scrollTo(scrollX, paneScrollY);
						state.rowFreezeCrossed = true;
					}
					// Edge scrolling moves nothing unless a handle is being dragged, that is,
					// selectionType was set on DOWN.
					boolean handleActive = selection.selectionType != null;
					if (state.scrolling && handleActive) {
						// Each event scrolls 30 pixels across or 15 down, and the touch point is
						// pinned just inside the edge so the handle follows. Example: scrollX 100,
						// paneScrollX 80, scrollLeft: 70 is below 80, so scrollX becomes 80 and
						// touchX sits one pixel past the split.
						if (scrollLeft) {
							int newScrollX = scrollX - 30;
							freezeX++;
							touchX = freezeX;
							scrollX = newScrollX < paneScrollX ? paneScrollX : newScrollX;
						}
						if (scrollUp) {
							int newScrollY = scrollY - 15;
							freezeY++;
							touchY = freezeY;
							scrollY = newScrollY < paneScrollY ? paneScrollY : newScrollY;
						}
						if (scrollRight) {
							scrollX += 30;
							touchX = width - 1;
						}
						if (scrollDown) {
							scrollY += 15;
							touchY = height - 1;
						}
						// Pane scroll stops at 0: paneScrollX 20 drops to -10, scrollX loses 30
						// and gets 10 back, so it ends 20 lower and paneScrollX ends at 0.
						if (scrollPaneLeft) {
							paneScrollX -= 30;
							scrollX -= 30;
							if (paneScrollX < 0) {
								scrollX -= paneScrollX;
								paneScrollX = 0;
							}
							touchX = 1.0F;
						}
						if (scrollPaneUp) {
							paneScrollY -= 15;
							scrollY -= 15;
							if (paneScrollY < 0) {
								scrollY -= paneScrollY;
								paneScrollY = 0;
							}
							touchY = 1.0F;
						}
						// Scroll is reset to 0 and the pane applied again before the final
						// positions, the same sequence the crossing handling uses.
						touch.scrollTo(0, 0);
						if (freezePane != null) {
							freezePane.applyFreezeLocation(FreezePane.Location.CORNER_FREEZE_PANE, 0, 0);
						}
						if (freezePane != null) {
							freezePane.applyFreezeLocation(FreezePane.Location.CORNER_FREEZE_PANE, paneScrollX, paneScrollY);
						}
						touch.scrollTo(scrollX, scrollY);
						// Moves the event to the pinned point, back in grid coordinates by adding
						// the header sizes.
						event.setLocation(rowHeaderView.getHeaderWidth() + touchX, columnHeaderView.getHeaderHeight() + touchY);
					}
				}
			}

			float x = event.getX();
			float y = event.getY();
			// handle the up-Event after a longClick
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				lastDownX = event.getX();
				lastDownY = event.getY();
				maxDeltaY = 0.0F;
				maxDeltaX = 0.0F;
			}
			// These maxima give onLongClick the farthest the finger strayed since DOWN, for its
			// 10-pixel rule.
			if (maxDeltaX < Math.abs(x - lastDownX)) {
				maxDeltaX = Math.abs(x - lastDownX);
			}
			if (maxDeltaY < Math.abs(y - lastDownY)) {
				maxDeltaY = Math.abs(y - lastDownY);
			}
			// The target is resolved again from the possibly rewritten location, with the same
			// rules as above; this result decides the routing.
			if (touchDirector.target.needsResolution()) {
				if (isRowHeaderHit(x, y) || this.columnHeader.isResizing()) {
					target = TouchDirector.Target.TO_COLUMN_HEADER;
				} else if (isColumnHeaderHit(x, y) || this.rowHeader.isResizing()) {
					target = TouchDirector.Target.TO_ROW_HEADER;
				} else {
					target = TouchDirector.Target.TO_CELL_GRID;
				}
				if (touchDirector.target.isSwitchable()) {
					touchDirector.target = target;
				}
			} else {
				target = touchDirector.target;
			}

			if (target == TouchDirector.Target.TO_COLUMN_HEADER) {
				// While a search panel is registered and the replace panel is closed,
				// column-header touches are dropped.
				boolean replaceShown = ((ReplacePanel) quicksheet.findViewById(ResourceIds.getId("replacePanel"))).isOpen();
				if (!(SearchPanelRegistry.hasPanel() && !replaceShown)) {
					// The row header's width is subtracted, so x starts at the column header's
					// left edge.
					event.offsetLocation(-rowHeader.getHeaderWidth(), 0.0F);
					// An edit whose text matches the clipboard check is applied and the formula
					// bar hidden before the header acts on the touch.
					if (hasClipboardMatch()) {
						quicksheet.applyCellEdit();
						quicksheet.getFormulaBarController().hide();
					}
					// The four-argument call is used while the in-cell editor is editing; in both
					// cases the header touch reports not consumed.
					if (!inputView.isEditing()) {
						this.columnHeader.handleTouch(event, translationX, translationY);
						consumed = false;
					} else {
						this.columnHeader.handleTouch(event, translationX, translationY, true);
						consumed = false;
					}
				} else {
					consumed = false;
				}
			} else if (target == TouchDirector.Target.TO_ROW_HEADER) {
				event.offsetLocation(0.0F, -columnHeader.getHeaderHeight());
				if (hasClipboardMatch()) {
					quicksheet.applyCellEdit();
					quicksheet.getFormulaBarController().hide();
				}
				if (!inputView.isEditing()) {
					this.rowHeader.handleTouch(event, translationX, translationY);
					consumed = false;
				} else {
					this.rowHeader.handleTouch(event, translationX, translationY, true);
					consumed = false;
				}
			} else if (target == TouchDirector.Target.TO_CELL_GRID) {
				SheetGridTouchHandler gridHandler = gridTouchHandler;
				gridHandler.translationX = translationX;
				gridHandler.translationY = translationY;
				// A gesture taken by the grid touch handler's detector ends routing here and
				// returns true.
				if (gridHandler.detector.handle(event)) {
					return true;
				}
				// From here on the event is in cell-area coordinates.
				event.offsetLocation(-rowHeader.getHeaderWidth(), -columnHeader.getHeaderHeight());
				sheetGrid.requestFocus();
				// Touches are not handled while isTouchBlocked is true, nor a DOWN that carries
				// any edge flag.
				if (isTouchBlocked() || event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
					return false;
				}
				consumed = sheetGrid.onTouchEvent(event);
				MenuCallback tapTracker = menuCallback;
				Scroller scroller = sheetTouchController.scroller;
				float x1 = event.getX();
				float y1 = event.getY();
				// The menu callback tracks taps: a move of more than 10 pixels from the down point
				// marks the gesture as moved, and an UP without a move performs a click. Example:
				// down at (100, 100), move to (105, 112): the larger delta is 12 > 10, so moved.
				tapTracker.trackEvent(event);

				switch (event.getAction()) {
					case 0:
						tapTracker.handler.removeMessages(11);
						tapTracker.moved = false;
						tapTracker.downX = x1;
						tapTracker.downY = y1;
						break;
					case 1:
						if (!tapTracker.moved) {
							tapTracker.performClick();
						}
						tapTracker.moved = false;
						break;
					case 2:
						if (Math.max((int) Math.abs(tapTracker.downX - x1), (int) Math.abs(tapTracker.downY - y1)) > 10) {
							tapTracker.moved = true;
						}
						break;
					default:
						break;
				}
				// Selection handles work only while the in-cell editor is hidden; the scroll
				// offsets are added back, so hit tests use content coordinates.
				if (!inputView.getEditView().isShown()) {
					float x3 = event.getX() + translationX;
					float y3 = event.getY() + translationY;
					boolean selectionHit = activeSelection.hitAnyHandle(x3, y3, translationX, translationY)
							|| activeSelection.getSelectionBounds().contains((int) x3, (int) y3)
							|| activeSelection.hasSelection();

					// Any hit on a handle, inside the bounds, or an active selection routes the
					// event to the handle logic below.
					if (selectionHit) {
						if (event.getAction() == MotionEvent.ACTION_DOWN
								&& miniToolbar != null && miniToolbar.view.isShown()) {
							miniToolbar.hide(false);
							// It comes back on UP, at the range a handle drag leaves.
							wasScrolling = true;
						}

						SelectionHandler selection = activeSelection;
						int action = event.getAction();
						float touchX = event.getX() + translationX;
						float touchY = translationY + event.getY();
						switch (action) {
							case 0:
								// On DOWN the first handle that tests as hit becomes
								// selectionType, in this order. selectPoint and cornerPoint keep a
								// copy of the range as their anchor. For a single merged cell, the
								// autofill handle starts from the whole merge.
								if (selection.hitAnyHandle(touchX, touchY, translationX, translationY)) {
									if (selection.hitEndHandle(touchX, touchY, translationY)) {
										selection.selectionType = selection.handles.rightPoint;
									} else if (selection.hitStartHandle(touchX, touchY, translationY)) {
										selection.selectionType = selection.handles.leftPoint;
									} else if (selection.hitCornerHandle(touchX, touchY, translationX)) {
										selection.selectionType = selection.handles.topPoint;
									} else if (selection.hitRightHandle(touchX, touchY, translationX)) {
										selection.selectionType = selection.handles.bottomPoint;
									} else if (selection.hitTopHandle(touchX, touchY)) {
										selection.selectionType = selection.handles.selectPoint;
										SelectDragPoint handle = (SelectDragPoint) selection.selectionType;
										CellRange3 range = selection.getActiveRange();
										selection.originalRange = selection.getActiveRange();
										SpreadsheetTouchController controller = selection.sheetView;
										handle.range = new CellRange3(range);
										handle.controller = controller;
									} else if (selection.hitBottomHandle(touchX, touchY)) {
										selection.selectionType = selection.handles.cornerPoint;
										NoOpHandle handle = (NoOpHandle) selection.selectionType;
										CellRange3 range = selection.getActiveRange();
										selection.originalRange = selection.getActiveRange();
										SpreadsheetTouchController controller = selection.sheetView;
										handle.anchor = new CellRange3(range);
										handle.touchController = controller;
									} else if (selection.hitSelectionArea(touchX, touchY, translationX, translationY)) {
										selection.selectionType = selection.handles.autofillPoint;
										CellRange3 range = new CellRange3(selection.getActiveRange());
										if (range.isSingleCell()) {
											CellPosition3 firstCell = range.topLeftCell();
											range = !selection.controller.getSpreadsheet().isInMerge(firstCell, firstCell.sheetIndex) ? range
													: selection.controller.getSpreadsheet().getMergeRangeOfCell(firstCell);
										}
										selection.getSelectionBounds();
										((AutofillDragPoint) selection.selectionType).attach(range, selection.sheetView);
									}
									// originalRange is copied again after the branch, so every
									// handle type starts from a fresh copy.
									selection.originalRange = new CellRange3(selection.getActiveRange());
									GestureDetectorHelper.instance.selectionStarted();
								}
								// The last touch is stored even when no handle was hit.
								selection.controller.setLastTouchX((int) touchX);
								selection.controller.setLastTouchY((int) touchY);
								if (selection.hasSelection()) {
									CellRange3 currentSelection = selection.controller.getSpreadsheet().selection;
									for (Object paneListener : selection.views) {
									}
								}
								break;
							case 1:
								// On UP an autofill drag fills its range, every active drag then
								// ends, and selectionType is cleared.
								if (selection.hasSelection()) {
									if (selection.selectionType instanceof AutofillDragPoint) {
										((AutofillDragPoint) selection.selectionType).fillSelection();
									} else if (selection.selectionType instanceof SelectDragPoint) {
										DragPoint handle = selection.selectionType;
									} else if (selection.selectionType instanceof NoOpHandle) {
										DragPoint handle = selection.selectionType;
									}
									selection.cancelSelection();
									GestureDetectorHelper.instance.selectionEnded();
								}
								selection.selectionType = null;
								break;
							case 2: {
								SpreadsheetController model = selection.controller.getSpreadsheet();
								// mode is the model's selection mode: in modes 4 and 3 the drag
								// changes only the range's columns or only its rows, through
								// clampRange.
								int mode = model.selectionMode;
								selection.controller.setLastTouchX((int) touchX);
								selection.controller.setLastTouchY((int) touchY);
								// With frozen panes, the view position is turned into content
								// coordinates through the pane controller's column and row
								// positions.
								FreezePaneController paneController = selection.controller.getFreezePaneController();
								if (paneController != null) {
									float paneX = touchX - translationX;
									float paneY = touchY - translationY;
									int offsetX = paneController.getColumnPosition((int) paneX);
									int offsetY = paneController.getRowPosition((int) paneY);
									touchX = (int) (paneX + offsetX);
									touchY = (int) (offsetY + paneY);
								}
								if (selection.hasSelection()) {
									int row = selection.controller.getRowAt((int) touchY);
									int column = selection.controller.getColumnAt((int) touchX);
									// Handles other than autofill, selectPoint and cornerPoint
									// either resize by column or row in modes 4 and 3, auto-scroll
									// when the touch is outside the view, or step the range while
									// it stays inside.
									if (!(selection.selectionType instanceof AutofillDragPoint) && !(selection.selectionType instanceof SelectDragPoint)
											&& !(selection.selectionType instanceof NoOpHandle)) {
										if (mode == 4) {
											CellRange3 range = selection.getActiveRange().copy();
											int[] bounds = {range.getFirstCol(), range.getLastCol()};
											if (selection.selectionType instanceof LeftDragPoint) {
												SelectionHandler.clampRange(-1, bounds, model.getMaxColumn(), column);
											} else if (selection.selectionType instanceof RightEdgeHandle) {
												SelectionHandler.clampRange(1, bounds, model.getMaxColumn(), column);
											}
											range.setFirstCol(bounds[0]);
											range.setLastCol(bounds[1]);
											range.normalize();
											selection.setActiveRange(range);
											selection.controller.refresh();
										} else if (mode == 3) {
											CellRange3 range = selection.getActiveRange().copy();
											int[] bounds = {range.getFirstRow(), range.getLastRow()};
											if (selection.selectionType instanceof TopEdgeHandle) {
												SelectionHandler.clampRange(-1, bounds, model.getMaxRow(), row);
											} else if (selection.selectionType instanceof BottomDragPoint) {
												SelectionHandler.clampRange(1, bounds, model.getMaxRow(), row);
											}
											range.setFirstRow(bounds[0]);
											range.setLastRow(bounds[1]);
											range.normalize();
											selection.setActiveRange(range);
											selection.controller.refresh();
										} else if (selection.isOutsideView((int) touchX, (int) touchY)) {
											int edgeX = (int) touchX;
											int edgeY = (int) touchY;
											boolean outside;
											// On a frozen sheet the inner rectangle depends on
											// which pane holds the active cell and is shrunk by
											// half a handle on each side, so a handle that reaches
											// a pane boundary counts as outside.
											if (selection.controller.getSpreadsheet().getCurrentSheet().isFrozen()) {
												Rect rect = new Rect();
												FreezePaneController panes = selection.controller.getFreezePaneController();
												int activeRow = selection.controller.getSpreadsheet().selection.getFirstRow();
												int activeColumn = selection.controller.getSpreadsheet().getSelectionColumn();
												if (selection.controller.getSpreadsheet().isColumnFrozen(activeColumn)
														&& selection.controller.getSpreadsheet().isRowFrozen(activeRow)) {
													rect.left = selection.handles.leftPoint.width / 2;
													rect.top = selection.handles.topPoint.height / 2;
													rect.right = panes.getPaneWidth() - selection.handles.rightPoint.width / 2;
													rect.bottom = panes.getPaneHeight() - selection.handles.rightPoint.height / 2;
													outside = !rect.contains(edgeX - translationX, edgeY - translationY);
												} else if (selection.controller.getSpreadsheet().isRowFrozen(activeRow)) {
													rect.left = panes.getPaneWidth() + selection.handles.leftPoint.width / 2;
													rect.top = selection.handles.topPoint.height / 2;
													rect.right = selection.controller.getGridWidth() - selection.handles.rightPoint.width / 2;
													rect.bottom = panes.getPaneHeight() - selection.handles.rightPoint.height / 2;
													outside = !rect.contains(edgeX - translationX, edgeY - translationY);
												} else if (selection.controller.getSpreadsheet().isColumnFrozen(activeColumn)) {
													rect.left = selection.handles.leftPoint.width / 2;
													rect.top = panes.getPaneHeight() + selection.handles.topPoint.height / 2;
													rect.right = panes.getPaneWidth() - selection.handles.rightPoint.width / 2;
													rect.bottom = selection.controller.getGridHeight() - selection.handles.rightPoint.height / 2;
													outside = !rect.contains(edgeX - translationX, edgeY - translationY);
												} else {
													rect.left = panes.getPaneWidth() + selection.handles.leftPoint.width / 2;
													rect.top = panes.getPaneHeight() + selection.handles.topPoint.height / 2;
													rect.right = selection.controller.getGridWidth() - selection.handles.rightPoint.width / 2;
													rect.bottom = selection.controller.getGridHeight() - selection.handles.rightPoint.height / 2;
													outside = !rect.contains(edgeX - translationX, edgeY - translationY);
												}
											} else {
												outside = selection.isOutsideView(edgeX, edgeY);
											}
											// Outside moves are throttled to one step per 250 ms.
											// The range steps forward or back according to the
											// handle hit test, then the sheet scrolls to the moved
											// edge.
											if (outside && System.currentTimeMillis() - selection.lastUpdateTime > 250L) {
												CellRange3 range = selection.getActiveRange();
												Rect rect = selection.getSelectionBounds();
												Rect handleRect = selection.computeRect(selection.selectionType, rect);
												if (selection.selectionType.hitTestRect(touchX, touchY, rect, handleRect)) {
													selection.autoFillForward();
												} else {
													selection.autoFillBackward();
												}
												// range, read before the step, is set as the active
												// range, and its edge decides where the sheet
												// scrolls.
												selection.setActiveRange(range);
												if (selection.selectionType instanceof LeftDragPoint) {
													selection.controller.getTouchController().clampColumnAt(range.getFirstCol());
												} else if (selection.selectionType instanceof TopEdgeHandle) {
													selection.controller.getTouchController().scrollRowTo(range.getFirstRow());
												} else if (selection.selectionType instanceof RightEdgeHandle) {
													selection.controller.getTouchController().clampColumnAt(range.getLastCol());
												} else if (selection.selectionType instanceof BottomDragPoint) {
													selection.controller.getTouchController().scrollRowTo(range.getLastRow());
												} else if (!(selection.selectionType instanceof SelectDragPoint) && !(selection.selectionType instanceof NoOpHandle)) {
													DragPoint handle = selection.selectionType;
												}
												selection.controller.refresh();
												selection.lastUpdateTime = System.currentTimeMillis();
											}
										} else {
											Rect rect = selection.getSelectionBounds();
											Rect handleRect = selection.computeRect(selection.selectionType, rect);
											if (selection.selectionType.hitTest(touchX, touchY)) {
												selection.autoFillBackward();
											} else if (selection.selectionType.hitTestRect(touchX, touchY, rect, handleRect)) {
												selection.autoFillForward();
											}
										}
									} else {
										// Autofill, selectPoint and cornerPoint drags build a new
										// range from the touched cell. Autofill keeps the aligned
										// copy only if alignment changed nothing, and the previous
										// preview otherwise. selectPoint extends from the anchor's
										// first cell, cornerPoint to its last. Example:
										// cornerPoint anchor B2:D4, touch at A1: the range becomes
										// A1:D4.
										CellRange3 range = null;
										int sheetIndex = model.getActiveSheetIndex();
										if (selection.selectionType instanceof AutofillDragPoint) {
											AutofillDragPoint handle = (AutofillDragPoint) selection.selectionType;
											range = handle.getPreviewRange().copy();
											CellRange3 moved = selection.sheetView.clampRange(handle.computeDragRange(row, column));
											CellRange3 movedCopy = moved.copy();
											handle.alignToSource(movedCopy);
											if (moved.equals(movedCopy)) {
												range = movedCopy;
											}
											handle.setPreviewRange(range);
										} else if (selection.selectionType instanceof SelectDragPoint) {
											SelectDragPoint handle = (SelectDragPoint) selection.selectionType;
											int firstRow = handle.range.getFirstRow();
											int firstColumn = handle.range.getFirstCol();
											CellRange3 extended = new CellRange3(firstRow, firstColumn, row, column, sheetIndex);
											extended.normalize();
											range = selection.sheetView.clampRange(extended);
										} else if (selection.selectionType instanceof NoOpHandle) {
											NoOpHandle handle = (NoOpHandle) selection.selectionType;
											int lastRow = handle.anchor.getLastRow();
											int lastColumn = handle.anchor.getLastCol();
											CellRange3 extended = new CellRange3(row, column, lastRow, lastColumn, sheetIndex);
											extended.normalize();
											range = selection.sheetView.clampRange(extended);
										}
										if (range != null) {
											selection.setActiveRange(range);
											selection.controller.refresh();
										}
									}
								}
								// After any move the active selection is reselected, so the model
								// follows the dragged range.
								if (selection.hasSelection()) {
									selection.reselectActive();
								}
								break;
							}
							default:
								break;
						}
					}
				}
				// While a selection drag holds, only DOWN reaches the touch controller, so the
				// sheet does not scroll under a dragged handle.
				if (!(activeSelection.hasSelection() && event.getAction() != 0)) {
					sheetTouchController.handleTouch(event, translationX, translationY);
				}
			} else {
				consumed = false;
			}

			// Any move while the mini toolbar shows hides it and marks the gesture as scrolling.
			if (event.getAction() == MotionEvent.ACTION_MOVE
					&& miniToolbar != null && miniToolbar.view.isShown()) {
				miniToolbar.hide(true);
				wasScrolling = true;
			}
			// On UP, a toolbar hidden by scrolling or a handle press comes back only when the
			// selection overlaps the visible pane and no dialog shows.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (wasScrolling) {
					if (isSelectionInVisiblePane() && activeSelection.getActiveRange() != null
							&& miniToolbar != null && !quicksheet.isDialogShown()) {
						miniToolbar.show();
					}
					wasScrolling = false;
				}
				// A tap on the cell that is already selected, with no drag, formula mode, long
				// press or editing, starts a new idle timer after the old one is cancelled.
				int downColumn = sheetTouchController.getCurrentIndex();
				int downRow = sheetTouchController.getCurrentIndexAlt();
				// activate IdleTimer to react on row & col growth
				if (sheetTouchController.getSelectedColumn() == downColumn && sheetTouchController.getSelectedRow() == downRow
						&& !sheetTouchController.getSheetEditorController().dragging && !formulaMode && !longPressed && !inputView.isEditing()) {
					if (idleTimer != null) {
						idleTimer.cancel();
						idleTimer.purge();
					}
					idleTimer = new Timer();
					// A 500 ms delay with a period of Long.MAX_VALUE, so in practice the task runs
					// once.
					idleTimer.schedule(new PollTimerTask(this, (byte) 0), 500L, Long.MAX_VALUE);
				}
				longPressed = false;
				dragging = false;
			}
		} else {
			consumed = false;
		}
		// While the cell editor shows, every event that reaches here updates its caret, redraws
		// and reports consumed.
		if (inputView.getEditView().isShown()) {
			inputView.getEditView().updateCaret(inputView.getCaretState());
			refresh();
			consumed = true;
		}
		if (target == TouchDirector.Target.TO_CELL_GRID) {
			GestureState state = gestureState;
			// repeat the recorded event while a handle stays at the edge
			if (state.scrolling && state.dispatcher.activeSelection.selectionType != null) {
				// state.view and state.event belong to the last new event, so the repeat replays
				// that copy with its offsets.
				state.thread.post(state.view, state.event, state.translationX, state.translationY);
			}
		}
		return consumed;
	}

	/**
	 * An empty editor never matches. Otherwise the editor text is compared with the cell's text,
	 * and a null cell counts as empty text.
	 */
	public final boolean hasSameEditorText(CellData cellData) {
		return sheetTouchController.editorView.getText().equals("") ? false
				: (cellData != null ? cellData.getText() : "").equals(sheetTouchController.editorView.getText());
	}

	/**
	 * Looks up the merge bounds around the position and checks that both corners lie in the range;
	 * with both corners inside, the whole rectangular merge is inside.
	 */
	public final boolean containsMergedArea(CellPosition3 position, CellRange3 range) {
		int row = position.row;
		int column = position.column;
		int firstColumn = sheetTouchController.mergeFirstColumn(row, column, position.sheetIndex);
		int firstRow = sheetTouchController.mergeFirstRow(row, column, position.sheetIndex);
		int lastColumn = sheetTouchController.mergeLastColumn(row, column, position.sheetIndex);
		int lastRow = sheetTouchController.mergeLastRow(row, column, position.sheetIndex);
		CellPosition3 first = new CellPosition3(firstRow, firstColumn, position.sheetIndex);
		CellPosition3 last = new CellPosition3(lastRow, lastColumn, position.sheetIndex);
		return range.containsPosition(first) && range.containsPosition(last);
	}

	@Override
	public final void onCellPositionChanged(int row, int column, int sheet) {
		runOnGrid(new SetPositionRunnable(this, row, column));
	}

	public final int getGridHeight() {
		return sheetGrid.getHeight();
	}

	/** True while the touch gesture went to a header, which alone handles it. */
	public final boolean isHeaderTouch() {
		return touchDirector.target == TouchDirector.Target.TO_COLUMN_HEADER || touchDirector.target == TouchDirector.Target.TO_ROW_HEADER;
	}

	public final HeaderView getColumnHeader() {
		return columnHeader;
	}

	/**
	 * Hooks the grid's touch and key events to this controller, then the drawing listeners and the
	 * selection overlay of the formula bar and cell editor.
	 */
	/** A cell's text was edited: the change is recorded as an undoable action and the grid redrawn. */
	@Override
	public final void onCellEdited(int col, int row, String value) {
		CellPosition3 position = new CellPosition3(row, col, spreadsheet.getActiveSheetIndex());
		// The old text is read before the action is queued, so undo can put it back.
		String oldText = spreadsheet.getCellText(row, col);
		ActionsFactory.getInstance().queueAction(ActionsFactory.getInstance().createCellContentChange(position, oldText,
				value, position.sheetIndex, false));
		refresh();
	}

	/** The x of the last touch, in the grid's content coordinates. */
	public final void setLastTouchX(int x) {
		lastTouchX = x;
	}

	public final void setLastTouchY(int y) {
		lastTouchY = y;
	}

	/** The row at the given y in the grid's content coordinates. */
	public final int getRowAt(int y) {
		return spreadsheet.findRowAtOffset(y);
	}

	/** The column at the given x in the grid's content coordinates. */
	public final int getColumnAt(int x) {
		return spreadsheet.findColumnAtOffset(x);
	}

	/**
	 * The text search found a match: the matching cell is selected and shown. Searches call from
	 * their own threads, so the selection is made on the UI thread, as the search panel does.
	 */
	@Override
	public final void onMatchFound(final int row, final int column) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				selectCell(row, column);
			}
		});
	}

	/** The text search found no (further) match: the editor reports it. */
	@Override
	public final void onSearchExhausted() {
		sendViewerMessage();
	}

	/** The zoom level changed: sizes and the grid are recomputed for the new scale. */
	@Override
	public final void onScaleChanged(float oldScale, float newScale, boolean animate) {
		applyZoom();
		refresh();
	}

	/**
	 * Must run after construction: it attaches this controller as the grid's touch and key
	 * listener, then the drawing wiring and the selection overlay, which need inputView and the
	 * editor view.
	 */
	public final void initEventHandling() {
		sheetGrid.setOnTouchListener(this);
		sheetGrid.setOnKeyListener(this);
		initDrawingListeners();
		initSelectionOverlay();
	}

	/**
	 * All drawing wiring is skipped when the feature check fails, the same check under which the
	 * constructor leaves drawingController null.
	 */
	public final void initDrawingListeners() {
		if (DeviceUtils.isFeatureEnabled()) {
			drawingController.setInputView(inputView);
			drawingController.addReleasable((Releasable) selectionHandler);
			drawingController.addReleasable((Releasable) formulaRangeSelection);
			drawingController.setTabController(quicksheet.getFormatDialog());
			drawingController.setController(this);
			drawingController.setObjectManager(Quicksheet.chartToolboxOf(quicksheet));
			drawingController.addSelectionHandler(selectionHandler);
			drawingController.addSelectionHandler(formulaRangeSelection);
		}
	}

	/**
	 * When the visible height is no larger than the selection's height, and no drawing is active,
	 * no frozen split exists and formula mode is off, the active row is scrolled to the top; row 0
	 * is left alone.
	 */
	@Override
	public final void onVisibleHeightChanged(int height) {
		if ((drawingController == null || !drawingController.isActive()) && activeSelection.getSelectionBounds().height() >= height
				&& (!spreadsheet.getCurrentSheet().isFrozen() || spreadsheet.getCurrentSheet().getFrozenPaneInfo() == null)
				&& !formulaMode) {
			int activeRow = spreadsheet.selection.getFirstRow();
			if (activeRow > 0) {
				int scroll = sheetTouchController.getRowOffset(activeRow) - sheetTouchController.getScrollY();
				sheetTouchController.scrollBy(0, scroll);
			}
		}
		sheetTouchController.invalidate();
		refresh();
	}

	/**
	 * Clamps to the sheet's last row and column, moves into a merged area's top-left cell, scrolls
	 * it into view and selects it. Example: 1000 rows, row 1500 becomes 999.
	 */
	public final void selectCell(int row, int column) {
		if (row >= spreadsheet.getMaxRow()) {
			row = spreadsheet.getMaxRow() - 1;
		}
		if (column >= spreadsheet.getMaxColumn()) {
			column = spreadsheet.getMaxColumn() - 1;
		}
		int sheetId = spreadsheet.getActiveSheetIndex();

		// Merge lookups are made only when the sheet has any merge, so unmerged sheets skip the
		// per-cell check.
		if (spreadsheet.hasMergeAt(sheetId) && spreadsheet.isInMerge(row, column, sheetId)) {
			int mergeRow = spreadsheet.getMergeFirstRow(row, column, sheetId);
			column = spreadsheet.getMergeFirstColumn(row, column, sheetId);
			row = mergeRow;
		}

		sheetTouchController.scrollToCell(row, column);
		spreadsheet.selectCell(row, column);
		refresh();
	}

	public final void removeSheetChangeListener(SheetChangeListener sheetChangeListener) {
		listeners.remove(sheetChangeListener);
	}

	/**
	 * When the range straddles the frozen column or row, that axis scrolls back to 0 so the range
	 * shows from the split; an axis that is not straddled keeps its scroll. Example: freeze at
	 * column 2, range over columns 1–4, scrollX 300: scrollBy(-300, 0).
	 */
	public final void adjustScrollForFreeze(CellRange3 range) {
		int scrollY = 0;
		if (spreadsheet.getCurrentSheet().getFrozenPaneInfo() != null) {
			int freezeColumn = spreadsheet.getCurrentSheet().getFrozenPaneInfo().col;
			int freezeRow = spreadsheet.getCurrentSheet().getFrozenPaneInfo().row;
			int scrollX;
			if (range.getFirstCol() < freezeColumn && range.getLastCol() >= freezeColumn) {
				scrollX = sheetTouchController.getScrollX();
			} else {
				scrollX = 0;
			}
			if (range.getFirstRow() < freezeRow && range.getLastRow() >= freezeRow) {
				scrollY = sheetTouchController.getScrollY();
			}
			if (scrollX > 0 || scrollY > 0) {
				sheetTouchController.scrollBy(-scrollX, -scrollY);
			}
		}
	}

	@Override
	public final void onTextInserted(CharSequence text) {
		resetEditorState();
		inputView.setText(text);
	}

	/**
	 * Does nothing without the activity; otherwise uses Activity.runOnUiThread, which runs the
	 * runnable at once when already on the UI thread and posts it otherwise.
	 */
	public final void runOnUi(Runnable runnable) {
		if (quicksheet != null) {
			quicksheet.runOnUiThread(runnable);
		}
	}

	@Override
	public final void onFileNameChanged(String fileName) {
		sheetGrid.requestLayout();
		quicksheet.setDocumentName(fileName);
		quicksheet.updateTitle();
	}

	/**
	 * Tests the selection against the scrolling area. For a selection in a frozen column, x uses
	 * the pane's position instead of the scroll and the area starts at 0; otherwise the area
	 * starts at the pane's width. Rows work the same way. Returns true on any overlap.
	 */
	public final boolean isSelectionInVisiblePane() {
		boolean intersects = false;
		int startX = 0;
		int startY = 0;
		int scrollX = sheetTouchController.getScrollX();
		int scrollY = sheetTouchController.getScrollY();
		if (freezePaneController != null) {
			if (spreadsheet.isColumnFrozen(spreadsheet.getSelectionColumn())) {
				scrollX = freezePaneController.getColumnPosition(freezePaneController.getPaneWidth() - 1);
			} else {
				startX = freezePaneController.getPaneWidth();
			}
		}
		if (freezePaneController != null) {
			if (spreadsheet.isRowFrozen(spreadsheet.selection.getFirstRow())) {
				scrollY = freezePaneController.getRowPosition(freezePaneController.getPaneHeight() - 1);
			} else {
				startY = freezePaneController.getPaneHeight();
			}
		}

		int endX = sheetTouchController.getViewportWidth();
		int endY = sheetTouchController.getViewportHeight();

		Rect selectionRect = activeSelection.getSelectionBounds();
		selectionRect.offset(-scrollX, -scrollY);

		Rect drawingPaneRect = new Rect(startX, startY, endX, endY);
		intersects = drawingPaneRect.intersect(selectionRect);

		return intersects;
	}

	public final boolean isLongPressedCell(int row, int column) {
		CellRange3 range = spreadsheet.selection;
		return longPressed && range.containsCell(row, column);
	}

	public final int getRowHeaderWidth() {
		return rowHeader.getHeaderWidth();
	}

	/**
	 * One overlay is shared by the formula bar's editor and the in-cell editor.
	 */
	public final void initSelectionOverlay() {
		selectionOverlay = new SelectionOverlay(sheetTouchController.editorView, inputView);
		sheetTouchController.editorView.getView().setSelectionOverlay(selectionOverlay);
		inputView.getEditView().setSelectionOverlay(selectionOverlay);
	}

	public final void postScroll(int value) {
		runOnUi(new ScrollRunnable(this, value));
	}

	@Override
	public final void onCellUpdated(int row, int column) {
		runOnGrid(new UpdateRunnable(this, row, column));
	}

	/**
	 * The parsed indexes are reduced by one to the 0-based indexes selectCell takes, which then
	 * clamps them and moves them into merges.
	 */
	public final void goToCell(String reference) {
		int column = CellRefs.parseColumnIndex(reference) - 1;
		int row = CellRefs.parseRowIndex(reference) - 1;
		selectCell(row, column);
	}

	public final boolean isSelectionPartlyVisible() {
		return isSelectionVisible(true, true);
	}

	/**
	 * The cell rectangle is shifted down by the column header and the formula bar heights before
	 * the popup is placed. Returns whether the popup showed, and false without an activity.
	 */
	public final boolean requestCellPopup(int row, int column) {
		boolean shown = false;
		if (quicksheet != null) {
			CellPosition3 position = new CellPosition3(row, column, spreadsheet.getActiveSheetIndex());
			Rect rect = sheetTouchController.cellRect(position, false);
			rect.offset(0, columnHeader.getHeaderHeight() + quicksheet.getFormulaBarHeight());
			shown = quicksheet.showPopupAt(rect);
		}
		return shown;
	}

	public final int getColumnHeaderHeight() {
		return columnHeader.getHeaderHeight();
	}

	/**
	 * Posts an InvalidateRunnable rather than drawing at once, so callers on any thread can ask
	 * for a redraw; nothing happens while the grid is null.
	 */
	public final void refresh() {
		if (sheetGrid != null) {
			runOnUi(new InvalidateRunnable(this));
		}
	}

	/** On low memory the grid's render cache is dropped; the next draw rebuilds it. */
	@Override
	public final void release() {
		sheetTouchController.clearPictureCache();
		refresh();
	}

	/** An action was recorded in the undo history: the grid is redrawn to show its result. */
	@Override
	public final void dismiss2() {
		refresh();
	}

	/** The grid asks for a refresh: its invalidation is posted like refresh(). */
	@Override
	public final void onRefresh() {
		refresh();
	}

	public final boolean isScrolling() {
		return wasScrolling;
	}

	/**
	 * Full scrollable width: maximum scroll plus the viewport. Example: maximum scroll 3000 and
	 * viewport 800 give 3800.
	 */
	public final int getContentWidth() {
		return sheetTouchController.getMaxScrollX() + sheetTouchController.getViewportWidth();
	}

	public final void refreshLayout() {
		sheetTouchController.updateScrollBounds();
		activeSelection.handles.refresh();
		sheetGrid.resetLayout();
	}

	public final boolean hasClipboardMatch() {
		if (!inputView.isEditing()) {
			return false;
		}
		ClipboardHelper clipboardHelper = new ClipboardHelper(quicksheet);
		return clipboardHelper.matches(quicksheet.getFormulaBarController().getText());
	}

	/**
	 * Inclusive count: visible columns 3 to 7 give 5. getVisibleRows counts rows the same way.
	 */
	public final int getVisibleColumns() {
		return sheetTouchController.getVisibleRight() - sheetTouchController.getVisibleLeft() + 1;
	}

	public final void refreshTouchController() {
		sheetTouchController.invalidate();
	}

	/**
	 * Cell-grid touches are dropped while this is true: no touch controller, isModelReady
	 * returning true, or a dialog showing.
	 */
	public final boolean isTouchBlocked() {
		return sheetTouchController == null || sheetTouchController.isModelReady() || quicksheet.isDialogShown();
	}

	public final int getContentHeight() {
		return sheetTouchController.getMaxScrollY() + sheetTouchController.getViewportHeight();
	}

	public final void resetTouchController() {
		sheetTouchController.scroller.forceFinished(true);
	}

	public final boolean isHeaderResizing() {
		return rowHeader.isResizing() || columnHeader.isResizing();
	}

	public final int getVisibleRows() {
		return sheetTouchController.getVisibleBottom() - sheetTouchController.getVisibleTop() + 1;
	}

	public final void updateViewport() {
		sheetTouchController.updateVisibleBounds();
	}

	/**
	 * Reports View.isInLayout for the grid; onLongClick selects a cell only while this is false.
	 */
	public final boolean isGridDrawing() {
		boolean drawing;
		if (sheetGrid == null) {
			drawing = false;
		} else {
			QSSheetGridView grid = sheetGrid;
			drawing = grid.isInLayout();
		}
		return drawing;
	}

	public final void refreshFreezePanes() {
		if (freezePaneController != null) {
			freezePaneController.updatePane();
		}
	}

	public final boolean isFormulaMode() {
		return formulaMode;
	}

	public final void requestGridFocus() {
		if (sheetGrid != null) {
			sheetGrid.requestFocus();
		}
	}

	public final void requestGridFocusFromTouch() {
		if (sheetGrid != null) {
			sheetGrid.requestFocusFromTouch();
		}
	}

	/**
	 * Stores the first column and row at the current scroll offsets in the model, as cell indexes
	 * rather than pixels.
	 */
	public final void saveScrollPosition() {
		final int firstColumn = spreadsheet.findColumnAtOffset(sheetTouchController.getScrollX());
		final int firstRow = spreadsheet.findRowAtOffset(sheetTouchController.getScrollY());
		spreadsheet.scrollColumn = firstColumn;
		spreadsheet.scrollRow = firstRow;
	}

	@Override
	public final void onSheetUpdated() {
		refresh();
	}

	/**
	 * Order: zoom notice, picture cache cleared, scroll bounds, handle sizes for both selections,
	 * then any shown drawing editor scales its position and size by new zoom over old. Example:
	 * old 1.0, new 1.5, x 200 becomes 300. Freeze panes and visible bounds follow, then the
	 * redraw.
	 */
	public final void applyZoom() {
		sheetTouchController.notifyZoomChanged();
		sheetTouchController.clearPictureCache();
		sheetTouchController.updateScrollBounds();
		selectionHandler.handles.refresh();
		formulaRangeSelection.handles.refresh();
		if (this.drawingController != null) {
			DrawingController drawing = this.drawingController;
			if (drawing.editorView.isShown()) {
				drawing.saveState();
				float zoom = drawing.controller.sheetTouchController.getZoomScale();
				float factor = zoom / drawing.scale;
				drawing.scale = zoom;
				drawing.x = Math.round(drawing.x * factor);
				drawing.y = Math.round(drawing.y * factor);
				int scrollX = drawing.controller.sheetTouchController.getScrollX();
				int scrollY = drawing.controller.sheetTouchController.getScrollY();
				int top = drawing.y - scrollY;
				int left = drawing.x - scrollX;
				int height = Math.round(drawing.shape.bounds.height() * factor);
				int width = Math.round(factor * drawing.shape.bounds.width());
				drawing.clearCache();
				drawing.editorView.setFrameBounds(top, left, height, width);
				drawing.editorView.invalidate();
				drawing.shape.setBoundsFromSize(top, left, height, width);
			}
		}
		FreezePaneController freezePane = this.freezePaneController;
		if (freezePane.paneLayout.isShown()) {
			freezePane.updatePane();
		}
		sheetTouchController.updateVisibleBounds();
		sheetTouchController.invalidate();
		refresh();
	}

	@Override
	public final void closeToolbars() {
		if (floatingToolbar != null) {
			floatingToolbar.hide();
		}
		if (panelNavigator != null) {
			panelNavigator.onHidePage();
		}
		quicksheet.hideToolbox();
		if (formulaMode) {
			quicksheet.hideFormulaButtons();
		}
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		boolean handled = true;
		// An open toolbox popup gets the first chance at a BACK key-down. Action 0 is ACTION_DOWN
		// and key 4 is BACK.
		if (keyEvent.getAction() != 0 || keyCode != 4 || !quicksheet.handleToolboxBack()) {
			if (Config.instance.isEditingEnabled()) {
				if (keyEvent.getAction() == 0 && keyCode == 4 && floatingToolbar != null && PopupState.getInstance() != null
						&& PopupState.getInstance().isShowing()) {
					PopupState.getInstance().dismiss();
				} else if (keyEvent.getAction() != 0 || keyCode != 4 || PopupState.getInstance() == null || !PopupState.isShowing()) {
					if (keyEvent.getAction() == 0 && keyCode == 4 && floatingToolbar.getVisibility() == 0) {
						floatingToolbar.hide();
						refresh();
					} else if (keyEvent.getAction() == 0 && keyCode == 4 && drawingController != null && drawingController.isActive()) {
						drawingController.deselect();
					} else {
						handled = sheetTouchController.onKey(view, keyCode, keyEvent);
					}
				}
			} else {
				handled = SpreadsheetTouchController.isNavigationKey(keyCode) ? sheetTouchController.onKey(view, keyCode, keyEvent) : false;
			}
		}
		return handled;
	}

	@Override
	public final boolean onLongClick(View view) {
		boolean handled = false;
		if (!DeviceUtils.isTouchDisabled(quicksheet.getResources())
				&& !quicksheet.isViewMode()
				&& !inputView.getEditView().isShown()
				&& (sheetTouchController.editorView == null || !sheetTouchController.editorView.isActive())
				&& !PopupState.isShowing()
				&& !formulaMode
				&& activeSelection.selectionType == null) {
			longPressed = true;
			// a long click only counts when the finger stayed within 10 pixels
			if (!isRowHeaderHit(lastDownX, lastDownY) && !this.columnHeader.isResizing()
					&& !isColumnHeaderHit(lastDownX, lastDownY) && !this.rowHeader.isResizing()
					&& maxDeltaX < 10.0F && maxDeltaY < 10.0F) {
				MotionEvent motionEvent = sheetTouchController.getLastDownEvent();
				boolean singleTouch;
				// A down event with two or more pointers, or a tracked event with two or more,
				// counts as not single-touch, and the menu is not shown.
				if (motionEvent != null && motionEvent.getPointerCount() >= 2) {
					singleTouch = false;
				} else {
					singleTouch = true;
				}
				if (quicksheet.viewInjector != null) {
					MotionEvent trackedEvent = quicksheet.viewInjector.getLastEvent();
					if (singleTouch && (trackedEvent == null || trackedEvent.getPointerCount() < 2)) {
						handled = true;
					}
				} else {
					handled = singleTouch;
				}

				// In selection mode 0 and outside layout, the cell under the original down point
				// plus scroll is selected first.
				if (handled && motionEvent != null && !isGridDrawing() && spreadsheet.selectionMode == 0) {
					int row = spreadsheet.findRowAtOffset((int) (motionEvent.getY() + sheetTouchController.getScrollY()));
					int column = spreadsheet.findColumnAtOffset((int) (motionEvent.getX() + sheetTouchController.getScrollX()));
					spreadsheet.selectCell(row, column);
				}

				// Any menu still showing is dismissed. A new one is created on each press, but
				// shown only when the press was handled and either the feature check passes or a
				// link is selected.
				if (cellLinkMenu != null && cellLinkMenu.dialog.isShowing()) {
					cellLinkMenu.dialog.dismiss();
					cellLinkMenu = null;
				}

				cellLinkMenu = new CellLinkMenuDialog(quicksheet, spreadsheet, this);

				if (handled && (DeviceUtils.isFeatureEnabled()
						|| CellLinkMenuDialog.isLinkSelected(this, CellLinkMenuDialog.getSelectedNamedEntry(spreadsheet)))) {
					CellLinkMenuDialog menu = cellLinkMenu;
					if (menu.dialog != null) {
						IoUtils.showDialogWithoutFocus((AlertDialog) menu.dialog);
					}
				}
			}
			handled = true;
		}
		return handled;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (activeSelection != null) {
			activeSelection.setEnabled(true);
		}
		touching = true;
		try {
			return handleTouch(view, event, sheetTouchController.getScrollX(), sheetTouchController.getScrollY(), true);
		} finally {
			touching = false;
		}
	}

	@Override
	public final void scrollToDrawing() {
		activeSelection.overlayView.needsRedraw = true;
		if (drawingController != null && drawingController.isActive()) {
			int selx = drawingController.x;
			int sely = drawingController.y;
			final int translateX = sheetTouchController.getScrollX() + 50;
			final int translateY = sheetTouchController.getScrollY() + 50;
			sheetTouchController.scrollBy(selx - translateX, sely - translateY);
		}
	}

	public final void cancelTouch() {
		sheetTouchController.scroller.forceFinished(true);
	}

	/**
	 * From row 3 on (activeRow − 2 > 0), scrolls so the row above the active one is at the top.
	 * Example: active row 10 scrolls by row 9's offset minus scrollY. With frozen rows,
	 * scrollRowTo on the active row is used instead.
	 */
	public final void ensureActiveRowVisible() {
		if (!formulaMode) {
			int activeRow = spreadsheet.selection.getFirstRow();
			if (activeRow - 2 > 0) {
				int top = sheetTouchController.getRowOffset(activeRow - 1);
				int bottom = sheetTouchController.getScrollY();
				int scroll = top - bottom;
				ChartSheetModel rowRange = spreadsheet.getCurrentSheet();
				if (rowRange != null) {
					if (rowRange.isFrozen() && rowRange.getFrozenPaneInfo() != null && rowRange.getFrozenPaneInfo().row > 0) {
						sheetTouchController.scrollRowTo(activeRow);
					} else {
						sheetTouchController.scrollBy(0, scroll);
					}
				}
			}
		}
	}

	@Deprecated
	public final void sendEditorMessage() {
		Message message = new Message();
		message.what = 21;
		quicksheet.getHandler().sendMessage(message);
	}

	@Deprecated
	public final void sendViewerMessage() {
		Message message = new Message();
		message.what = 19;
		quicksheet.getHandler().sendMessage(message);
	}

	@Override
	public final void onLoadStarted() {
	}

	@Override
	public final void onLoadFinished() {
		runOnGrid(new ShowPageNavigatorRunnable(this));
	}

	@Override
	public final void onLoadCancelled() {
	}

	public final void clearInput() {
		inputView.clear();
	}

	public final void notifyRowsResized() {
		if (rowColumnListeners != null) {
			for (RowColumnActionsListener listener : rowColumnListeners) {
				listener.onRowsResized();
			}
		}
	}

	public final void notifyColumnsResized() {
		if (rowColumnListeners != null) {
			for (RowColumnActionsListener listener : rowColumnListeners) {
				listener.onColumnsResized();
			}
		}
	}
}
