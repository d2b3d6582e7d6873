/*
 * Turns touch, fling and key input on the sheet grid into scrolling, cell selection and editing,
 * and keeps the viewport's pixel scroll offsets and the indices of the visible cells for the
 * renderer and the picture cache. Touch events feed a VelocityTracker: drags scroll with an axis
 * lock, fast releases start a Scroller fling with a FlingTask scheduled every 40 ms, and short
 * taps select a chart or a cell. Key events go through handleKey, which tries Ctrl shortcuts
 * first, then arrow, Tab, Enter, delete and typing keys, and finally selects the target cell and
 * scrolls it into view. Scroll changes pass through clampVerticalScroll or clampColumnScroll and
 * clampScrollPosition before updateVisibleBounds, and are reported to the ViewportListeners.
 * Rendered cell pictures live in a PictureCache guarded by cacheLock; invalidate,
 * invalidateViewportCache and the invalidate methods drop them or mark them stale, so getPicture
 * queues them again.
 */
package unnamed;

import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.ss.util.SpreadSheetFormat;

import com.qo.android.quicksheet.freezepane.model.FreezePane;
import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.freezepane.model.FreezePane.Location;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public final class SpreadsheetTouchController implements View.OnKeyListener, ScrollLimits, QueueIdleListener,
        CellKeyChecker, CellTextListener {
    /**
     * Shared by all instances. Each recalculateAt call replaces it with a new thread, and the
     * assignment happens under recalcLock.
     */
    private static Thread recalcThread;
    /**
     * Held only while recalculateAt creates and stores recalcThread. The thread is started after
     * the lock is released.
     */
    static final Object recalcLock = new Object();
    public static final Object sharedLock = new Object();
    /**
     * Every recalculation thread that recalculateAt creates is put in this group.
     */
    private static final ThreadGroup recalcThreadGroup = new ThreadGroup("Recalc Thread Group");
    /**
     * downX and downY hold the point the next MOVE measures its delta from. DOWN resets them, and
     * every MOVE advances them, even when the delta is too small to scroll.
     */
    private float downX;
    /**
     * Horizontal pixel scroll offset of the grid. scrollBy, scrollTo and updateVisibleBounds clamp
     * it into 0..scrollMaxX through clampScrollPosition.
     */
    int scrollX;
    /**
     * A copy made with MotionEvent.obtain on each ACTION_DOWN and returned by getLastDownEvent.
     */
    private MotionEvent lastDownEvent;
    /**
     * Obtained on the first event that finds it null and recycled and nulled at ACTION_UP, so each
     * gesture starts with fresh velocity data.
     */
    private VelocityTracker velocityTracker;
    public FormulaEditor editorView;
    /**
     * Gives the header sizes. getViewportWidth subtracts its width from the grid width, so
     * setHeaderView must be called before any viewport arithmetic.
     */
    private HeaderView headerOffsets;
    private float downY;
    int scrollY;
    /**
     * getViewportHeight subtracts this view's height from the grid height; it is set through
     * setFooterView.
     */
    private HeaderView footerOffsets;
    /**
     * Largest allowed scrollX and scrollY. updateScrollLimits computes them from the used area
     * plus default-size cells up to the model's limits.
     */
    private int scrollMaxX;
    private int scrollMaxY;
    /**
     * Integer positions of the last DOWN and UP. A release within 10 px of the down point on both
     * axes counts as a tap.
     */
    private int lastDownX;
    private int lastDownY;
    private int upX;
    private int upY;
    /**
     * First and last visible column and row indices, inclusive. scrollBy, scrollTo and
     * updateVisibleBounds recompute them from the scroll offsets, and isValid checks positions
     * against them.
     */
    private int visibleLeft;
    private int visibleTop;
    private int visibleRight;
    private int visibleBottom;
    /**
     * Runs the FlingTask that handleTouch schedules on a fast release.
     */
    Timer scrollTimer = new Timer();
    /**
     * Guards scheduling on scrollTimer.
     */
    final Object timerLock = new Object();
    /**
     * Guards each access this class makes to cellCache. invalidateColumn, invalidateRow and
     * invalidateViewportCache also lock the pictures map, and they always take this lock first.
     */
    private final Object cacheLock = new Object();
    /**
     * Render listeners from addRenderListener, held without duplicates. invalidateListeners calls
     * onCalculate on each one.
     */
    private ArrayList<CellRenderListener> listeners = new ArrayList<>(0);
    /**
     * Told about scroll offset changes and, on a release that is not a fling, about a layout
     * change.
     */
    LinkedList<ViewportListener> scrollListeners = new LinkedList<>();
    /**
     * Column (currentIndex) and row (currentIndexAlt) of the selection as last recorded by
     * handleCellTap or handleKey, or as set from pixel offsets through the two setters.
     */
    private int currentIndex = 0;
    private int currentIndexAlt = 0;
    @Deprecated
    Quicksheet activity;
    /**
     * Host controller: supplies the grid size, the input view, the formula-mode flag and the
     * refresh calls.
     */
    SheetEditorController sheetHost;
    /**
     * Holds the GridRenderer. The constructor posts each of its dirty rectangles to the sheet grid
     * as an invalidation.
     */
    GridRenderer selectionController;
    /**
     * Cache of rendered cell pictures. It is created only when the constructor gets an
     * application, and all access to it goes through cacheLock.
     */
    private PictureCache cellCache;
    /**
     * Runs fling animations. It is null when no application was given, so flings need an
     * application.
     */
    public Scroller scroller;
    private SpreadsheetController sheetModel;
    /** Row and column limits of the open workbook's format (xls or xlsx). */
    private SpreadSheetFormat formatSettings = DefaultSpreadsheetFormat.DEFAULT_FORMAT;
    /**
     * Optional. clampVerticalScroll and clampColumnScroll use it only when it is set and the sheet
     * has frozen panes.
     */
    private FreezePaneController freezePaneController;
    private DrawingController drawingController;

    /**
     * The renderer, picture cache and scroller are built only when an application is given;
     * without one they stay null and only the host and model are stored. The cache sends refreshes
     * to this object and updates to the renderer, and it gets this object as its filter (isValid).
     */
    public SpreadsheetTouchController(SheetEditorController sheetEditorController, OfficeActivity application, SpreadsheetController sheetModel2) {
        this.activity = (Quicksheet) application;
        this.sheetHost = sheetEditorController;
        if (application != null) {
            Context applicationContext = application.getApplicationContext();
            this.selectionController = new GridRenderer();
            this.selectionController.setModel(this);
            // Each dirty rectangle becomes a postInvalidate of that area on the sheet grid.
            // Android allows postInvalidate from any thread.
            this.selectionController.setListener(rect -> this.sheetHost.getSheetGrid().postInvalidate(rect.left, rect.top, rect.right, rect.bottom));
            this.cellCache = new PictureCache();
            this.cellCache.refreshListener = this;
            this.cellCache.updateListener = this.selectionController;
            this.cellCache.filter = this;
            this.scroller = new Scroller(applicationContext);
        }
        // The model is stored before the cache gets this object as its listener, so it is already
        // set at that point.
        this.sheetModel = sheetModel2;
        if (this.cellCache != null) {
            this.cellCache.listener = this;
        }
    }

    // Angle of the movement against the horizontal axis, in degrees.
    private static double angleOfSwipe(int dx, int dy) {
        // Example: dx 100 and dy 50 give asin(50 / 111.8), about 26.6°. This angle and
        // angleOfFling always add up to 90°, so a movement counts as within 34° of one axis unless
        // it lies between 34° and 56°. A zero vector gives NaN, and NaN <= 34 is false.
        return Math.toDegrees(Math.asin(((double) Math.abs(dy)) / Math.sqrt((double) ((dx * dx) + (dy * dy)))));
    }

    /**
     * A tap on a merged cell is first redirected to the merge's top-left cell. An in-place formula
     * edit is then finished or moved to the formula bar; otherwise the cell is selected and the
     * editor or grid is refreshed. The recursive call passes allowEdit false, which skips the
     * formula branch, so the tapped cell is still selected after the edit has been handled.
     */
    private void handleCellTap(int row, int col, boolean allowEdit) {
        if (this.sheetModel.hasMergeAt(this.sheetModel.getActiveSheetIndex())
                && this.sheetModel.isInMerge(row, col, this.sheetModel.getActiveSheetIndex())) {
            // The row is replaced first, and the column lookup then uses the merge's first row, so
            // both end up at the merge's top-left cell.
            row = this.sheetModel.getMergeFirstRow(row, col, this.sheetModel.getActiveSheetIndex());
            col = this.sheetModel.getMergeFirstColumn(row, col, this.sheetModel.getActiveSheetIndex());
        }
        if (this.activity != null && DeviceUtils.isTablet(this.activity.getResources()) && (this.activity instanceof Quicksheet)) {
            this.activity.handleToolboxBack();
        }
        String editorText = this.sheetHost.getInputView().getEditorText();
        FormulaBarCheck formulaParser = new FormulaBarCheck(this.activity);
        // Entered only when allowEdit is true, no formula-bar edit is running, the input view is
        // editing and its text is a formula.
        if (allowEdit && !this.sheetHost.isFormulaMode() && this.sheetHost.getInputView().isEditing() && formulaParser.isFormula(editorText)) {
            // The outer test already found a formula, so the choice rests on the device: off
            // tablets the keyboard is hidden and the edit finished, on tablets the edit moves to
            // the formula bar.
            if (!formulaParser.isFormula(editorText) || !DeviceUtils.isTablet()) {
                AuthoritySuffixes.hideKeyboard(this.activity);
                this.sheetHost.getInputView().finishEditing();
            } else {
                this.sheetHost.getQuicksheet().showFormulaBar();
                this.sheetHost.setFormulaMode(true);
                // The bar already shows the text typed in place (InputView); it goes on there as the bar's edit.
                this.editorView.setFormulaText(editorText);
                this.editorView.setSelection(this.sheetHost.getInputView().getCaretState());
            }
            handleCellTap(row, col, false);
        } else {
            // The previous selection is recorded before anything changes, so the tests below can
            // tell whether the tap moved to another cell.
            this.currentIndex = getSelectedColumn();
            this.currentIndexAlt = getSelectedRow();
            // The editor keyboard is hidden only when the tap moves to a different cell while the
            // input view is not shown.
            if ((this.currentIndexAlt != row || this.currentIndex != col) && this.editorView != null && !this.sheetHost.getInputView().isShown()) {
                this.editorView.hideKeyboard();
            }
            // A value typed in place is kept, as Enter keeps it, when another cell is tapped.
            if (this.sheetHost.getInputView().isEditing() && !this.sheetModel.selection.containsCell(row, col)) {
                this.sheetHost.getInputView().commit();
            }
            // The selection is reset to a single cell in mode 0 unless the host is editing and the
            // tapped cell is already in the selection, which keeps that range.
            if (!(this.sheetHost.isEditing() && this.sheetModel.selection.containsCell(row, col))) {
                this.sheetModel.setSelectionMode(0);
                this.sheetModel.selectCell(row, col);
            }
            // Only a move to another cell refreshes here. With the input view shown, it takes
            // focus and the grid is redrawn; otherwise the host layout is refreshed.
            if (this.currentIndexAlt != row || this.currentIndex != col) {
                if (this.sheetHost.getInputView().isShown()) {
                    this.sheetHost.getInputView().requestFocusFromTouch();
                    refreshSheetView();
                } else {
                    refreshEditor();
                }
            }
        }
        // The host is refreshed on every path, including after the recursive call.
        this.sheetHost.refresh();
    }

    /**
     * True for Android's DPAD_UP (19), DPAD_DOWN (20), DPAD_LEFT (21) and DPAD_RIGHT (22) key
     * codes. onKey skips refreshEditor for these, and handleKey logs the visible bounds after
     * them.
     */
    public static boolean isNavigationKey(int keyCode) {
        return keyCode == 21 || keyCode == 22 || keyCode == 19 || keyCode == 20;
    }

    // Angle of the movement against the vertical axis, in degrees.
    private static double angleOfFling(int dx, int dy) {
        // Example: dx 100 and dy 50 give asin(100 / 111.8), about 63.4°, so a fling with these
        // values keeps its horizontal part.
        return Math.toDegrees(Math.asin(((double) Math.abs(dx)) / Math.sqrt((double) ((dx * dx) + (dy * dy)))));
    }

    /**
     * Whether the sheet has any merged region. The row and column searches check this before
     * asking about a specific cell.
     */
    private boolean hasMerges(int sheetIndex) {
        return this.sheetModel.hasMergeAt(sheetIndex);
    }

    /**
     * Returns the row the selection moves to for direction 1 (down) or -1 (up), starting from the
     * selection's first row; any other direction returns that row. A merge at the start cell is
     * left from its last row going down or from its first row going up, and hidden rows are
     * skipped. Example: start row 5 with rows 6 and 7 hidden gives 8 going down. A result outside
     * 0..CellRange3.maxRow falls back to the start row, so at the sheet's edge the row stays the
     * same.
     */
    private int findNextCellRow(int direction) {
        int startRow = this.sheetModel.selection.getFirstRow();
        int startColumn = this.sheetModel.getSelectionColumn();
        int newRow;
        if (direction == 1) {
            if (hasMerges(this.sheetModel.getActiveSheetIndex()) && isMergeAt(startRow, startColumn)) {
                newRow = mergeLastRow(startRow, startColumn, this.sheetModel.getActiveSheetIndex());
            } else {
                newRow = startRow;
            }
            newRow++;
            while (this.sheetModel.getCurrentSheet().getHiddenRows().contains(newRow)) {
                newRow++;
            }
        } else if (direction == -1) {
            if (hasMerges(this.sheetModel.getActiveSheetIndex()) && isMergeAt(startRow, startColumn)) {
                newRow = mergeFirstRow(startRow, startColumn, this.sheetModel.getActiveSheetIndex());
            } else {
                newRow = startRow;
            }
            newRow--;
            while (this.sheetModel.getCurrentSheet().getHiddenRows().contains(newRow)) {
                newRow--;
            }
        } else {
            newRow = startRow;
        }
        return newRow >= 0 && newRow <= CellRange3.maxRow ? newRow : startRow;
    }

    /**
     * Returns a scrollY that brings the row into view, starting from the given scrollY. Only the
     * upper cap maxScrollY is applied here; negative results are left to clampScrollPosition,
     * which updateVisibleBounds runs. A whole-column selection returns scrollY unchanged. For rows
     * at or below the frozen row, the frozen-pane height is reserved at the top.
     */
    private int clampVerticalScroll(int row, int scrollY, int maxScrollY) {
        int paneHeight = 0;
        if (!(this.sheetModel.selection != null && this.sheetModel.selection.isFullColumn())) {
            int rowTop = this.sheetModel.getRowOffsetIfCached(row);
            // rowBottom is the row's end: the next row's offset.
            int rowBottom = this.sheetModel.getRowOffsetIfCached(row + 1);
            int viewportHeight = getViewportHeight();
            FormatPanel formatPanelField = null;
            if (this.sheetHost.quicksheet != null) {
                formatPanelField = this.sheetHost.quicksheet.getFormatDialog();
            }
            // On phones, when a format panel can update, the usable height becomes the display
            // height minus the grid's top, the footer, the sheets bar and the panel's active
            // height.
            if (formatPanelField != null && formatPanelField.canUpdate() && this.activity != null
                    && !DeviceUtils.isTablet(this.activity.getResources())) {
                Rect rect = new Rect();
                this.sheetHost.getSheetGrid().getGlobalVisibleRect(rect);
                viewportHeight = this.sheetHost.getQuicksheet().getWindowManager().getDefaultDisplay().getHeight() - rect.top
                        - this.footerOffsets.getHeight() - this.sheetHost.quicksheet.getSheetsBarHeight()
                        - formatPanelField.getActiveHeight();
            }
            // Rows above the frozen row stay inside the frozen pane, so only rows at or below it
            // reserve the pane's height.
            if (this.freezePaneController != null && this.sheetModel.getCurrentSheet().getFrozenPaneInfo() != null
                    && row >= this.sheetModel.getCurrentSheet().getFrozenPaneInfo().row) {
                paneHeight = this.freezePaneController.getPaneHeight();
                // When the viewport is shorter than the pane, applyFreezeLocation moves the pane
                // using the row position at the pane's last pixel (height minus one). The pane
                // height is then read again, since it may have changed.
                if (viewportHeight < paneHeight) {
                    int paneColumn = this.freezePaneController.getColumnPosition(this.freezePaneController.getPaneWidth() - 1);
                    FreezePaneController freezePane = this.freezePaneController;
                    paneHeight--;
                    int paneRow = freezePane.getRowPosition(paneHeight);
                    this.freezePaneController.applyFreezeLocation(FreezePane.Location.CORNER_FREEZE_PANE, paneColumn, paneRow + (rowBottom - (viewportHeight - paneRow)));
                    paneHeight = this.freezePaneController.getPaneHeight();
                }
            }
            // Example: rowTop 500, pane height 60, scrollY 600. scrollY becomes 440, so the row's
            // top sits right under the pane.
            if (rowTop - paneHeight < scrollY) {
                scrollY = rowTop - paneHeight;
            }
            // Example: rowBottom 420, scrollY 0, viewport 300. scrollY becomes 120, which puts the
            // row's end on the bottom edge.
            if (rowBottom > scrollY + viewportHeight) {
                scrollY -= (scrollY + viewportHeight) - rowBottom;
            }
            // A row taller than the viewport is aligned by its top, which overrides the bottom
            // alignment above.
            if (rowBottom - rowTop > viewportHeight) {
                scrollY = rowTop;
            }
            // With a pane, two cases pull scrollY back further by the row's height: a viewport
            // shorter than the pane with scrollY past the pane, or a row top that still falls
            // under the pane.
            if (paneHeight != 0) {
                if (viewportHeight < paneHeight && scrollY > paneHeight) {
                    scrollY = scrollY - paneHeight - (rowBottom - rowTop);
                } else if (rowTop - paneHeight < scrollY) {
                    scrollY = rowTop - paneHeight - (rowBottom - rowTop);
                }
            }
            scrollY = scrollY <= maxScrollY ? scrollY : maxScrollY;
        }
        return scrollY;
    }

    /**
     * Grows or shrinks the selection by one step from its anchored side, as Shift+arrow does in
     * handleKey. For a one-row range the direction picks the anchor: down keeps the first row and
     * moves the last, up moves the first. Example: rows 3–3 with rowDelta -1 become 2–3, and a
     * following +1 moves the first row back, giving 3–3. A move of the first row or column is
     * skipped when it would go below 0. Without a model nothing happens.
     */
    private void moveSelection(int rowDelta, int colDelta) {
        if (this.sheetModel != null) {
            CellRange3 range = this.sheetModel.selection;
            int firstRow = range.getFirstRow();
            int firstCol = range.getFirstCol();
            int lastRow = range.getLastRow();
            int lastCol = range.getLastCol();
            if (lastRow == firstRow) {
                range.setFixedLeftCorner(rowDelta >= 0);
            }
            if (lastCol == firstCol) {
                range.setFixedTopCorner(colDelta >= 0);
            }
            if (range.isFixedLeftCorner()) {
                range.setLastRow(lastRow + rowDelta);
            } else if (firstRow + rowDelta >= 0) {
                range.setFirstRow(firstRow + rowDelta);
            }
            if (range.isFixedTopCorner()) {
                range.setLastCol(lastCol + colDelta);
            } else if (firstCol + colDelta >= 0) {
                range.setFirstCol(firstCol + colDelta);
            }
            // Mode 0 or 2 becomes 2. Mode 4 keeps the range spanning all rows, and any other mode
            // keeps it spanning all columns and sets mode 3.
            switch (this.sheetModel.selectionMode) {
                case 0:
                case 2:
                    this.sheetModel.setSelectionMode(2);
                    break;
                case 4:
                    range.setFirstRow(0);
                    range.setLastRow(CellRange3.maxRow);
                    this.sheetModel.setSelectionMode(4);
                    break;
                default:
                    range.setFirstCol(0);
                    range.setLastCol(CellRange3.maxColumn);
                    this.sheetModel.setSelectionMode(3);
                    break;
            }
            // The edited range object is handed back through setSelection before the grid is
            // redrawn.
            this.sheetModel.setSelection(range);
            refreshSheetView();
        }
    }

    /**
     * Column counterpart of findNextCellRow. It starts from the selection column, leaves a merge
     * from its last or first column, skips hidden columns, and falls back to the start column
     * outside 0..CellRange3.maxColumn.
     */
    private int findNextCellColumn(int direction) {
        int startRow = this.sheetModel.selection.getFirstRow();
        int startCol = this.sheetModel.getSelectionColumn();
        int newCol;
        if (direction == 1) {
            if (hasMerges(this.sheetModel.getActiveSheetIndex()) && isMergeAt(startRow, startCol)) {
                newCol = mergeLastColumn(startRow, startCol, this.sheetModel.getActiveSheetIndex());
            } else {
                newCol = startCol;
            }
            newCol++;
            while (this.sheetModel.getCurrentSheet().isColumnHidden(newCol)) {
                newCol++;
            }
        } else if (direction == -1) {
            if (hasMerges(this.sheetModel.getActiveSheetIndex()) && isMergeAt(startRow, startCol)) {
                newCol = mergeFirstColumn(startRow, startCol, this.sheetModel.getActiveSheetIndex());
            } else {
                newCol = startCol;
            }
            newCol--;
            while (this.sheetModel.getCurrentSheet().isColumnHidden(newCol)) {
                newCol--;
            }
        } else {
            newCol = startCol;
        }
        return newCol >= 0 && newCol <= CellRange3.maxColumn ? newCol : startCol;
    }

    /**
     * The horizontal counterpart of clampVerticalScroll, with no full-selection check. Example
     * without a pane: columnLeft 200, columnRight 300, scrollX 0, viewport 250 gives scrollX 50.
     */
    private int clampColumnScroll(int column, int scrollX, int maxScrollX) {
        int columnLeft = this.sheetModel.getColumnOffsetIfCached(column);
        int columnRight = this.sheetModel.getColumnOffsetIfCached(column + 1);
        int viewportWidth = getViewportWidth();
        int paneWidth = 0;
        if (this.freezePaneController != null
                && this.sheetModel.getCurrentSheet().getFrozenPaneInfo() != null
                && column >= this.sheetModel.getCurrentSheet().getFrozenPaneInfo().col) {
            paneWidth = this.freezePaneController.getPaneWidth();
            // As in clampVerticalScroll, a viewport narrower than the pane moves the pane through
            // applyFreezeLocation. Here the column position at the pane's last pixel is used, and
            // the width is read again afterwards.
            if (viewportWidth < paneWidth) {
                FreezePaneController freezePane = this.freezePaneController;
                paneWidth--;
                int p1 = freezePane.getColumnPosition(paneWidth);
                int p2 = this.freezePaneController.getRowPosition(this.freezePaneController.getPaneHeight() - 1);
                this.freezePaneController.applyFreezeLocation(FreezePane.Location.CORNER_FREEZE_PANE,
                        p1 + (columnRight - (viewportWidth - p1)), p2);
                paneWidth = this.freezePaneController.getPaneWidth();
            }
        }

        if (columnLeft - paneWidth < scrollX) {
            scrollX = columnLeft - paneWidth;
        }
        if (columnRight > scrollX + viewportWidth) {
            scrollX -= (scrollX + viewportWidth) - columnRight;
        }
        if (columnRight - columnLeft > viewportWidth) {
            scrollX = columnLeft;
        }

        // Only the upper bound is applied; clampScrollPosition later raises negative values to 0.
        if (scrollX <= maxScrollX) {
            return scrollX;
        } else {
            return maxScrollX;
        }
    }

    /**
     * When the column is the one stored in the frozen-pane info, scrolls so scrollX becomes the
     * pane controller's column position 0. scrollBy ignores a change of 1 px or less. A sheet with
     * frozen panes needs freezePaneController to be set.
     */
    private void scrollToColumnIfNeeded(int column) {
        if (this.sheetModel.getCurrentSheet().getFrozenPaneInfo() != null
                && column == this.sheetModel.getCurrentSheet().getFrozenPaneInfo().col) {
            scrollBy(this.freezePaneController.getColumnPosition(0) + (-this.scrollX), 0);
        }
    }

    /**
     * Clamps scrollX into 0..scrollMaxX and scrollY into 0..scrollMaxY. scrollBy, scrollTo and
     * updateVisibleBounds run it before computing the visible cells.
     */
    private void clampScrollPosition() {
        if (this.scrollX > this.scrollMaxX) {
            this.scrollX = this.scrollMaxX;
        } else if (this.scrollX < 0) {
            this.scrollX = 0;
        }
        if (this.scrollY > this.scrollMaxY) {
            this.scrollY = this.scrollMaxY;
        } else if (this.scrollY < 0) {
            this.scrollY = 0;
        }
    }

    /**
     * Brings the selection's top-left cell into view after Shift+Up or Shift+Left. It does nothing
     * when the sheet has frozen panes.
     */
    private void scrollToActiveCellStart() {
        if (this.sheetModel.getCurrentSheet().getFrozenPaneInfo() == null) {
            CellPosition3 topLeft = this.sheetModel.selection.topLeftCell();
            scrollToCell(topLeft.row, topLeft.column);
        }
    }

    /**
     * Brings the selection's bottom-right cell into view after Shift+Down or Shift+Right, again
     * only without frozen panes.
     */
    private void scrollToActiveCellEnd() {
        if (this.sheetModel.getCurrentSheet().getFrozenPaneInfo() == null) {
            CellPosition3 bottomRight = this.sheetModel.selection.bottomRightCell();
            scrollToCell(bottomRight.row, bottomRight.column);
        }
    }

    /**
     * Zoom factor from the model's scale provider. updateScrollLimits multiplies the default cell
     * sizes by it.
     */
    public final float getZoomScale() {
        return this.sheetModel.scaleProvider.getScale();
    }

    /**
     * Width of the cell area: grid width minus the header's width.
     */
    public final int getViewportWidth() {
        return this.sheetHost.getGridWidth() - this.headerOffsets.getHeaderWidth();
    }

    /**
     * Column index at a pixel offset in sheet coordinates, which callers form by adding scrollX to
     * a view position.
     */
    public final int findColumnAt(int offset) {
        return this.sheetModel.findColumnAtOffset(offset);
    }

    /**
     * Returns the model's getMergeLastColumn value. cellRectAt and fillCellRect add it to the
     * merge's first column to find the right edge.
     */
    public final int mergeColumnSpan(int row, int column) {
        return this.sheetModel.getMergeLastColumn(row, column, this.sheetModel.getActiveSheetIndex());
    }

    public final int mergeFirstRow(int row, int column, int sheetIndex) {
        return this.sheetModel.getMergeFirstRow(row, column, sheetIndex);
    }

    /**
     * Cell rectangle at the current scroll offsets.
     */
    public final Rect cellRect(CellPosition3 position, boolean allowMerge) {
        return cellRectAt(position, allowMerge, this.scrollX, this.scrollY);
    }

    /**
     * Returns a cell's rectangle in view coordinates: sheet pixel offsets minus the given scroll.
     * With allowMerge set and a merged cell, the rectangle covers the merge, up to the offsets of
     * the first row plus mergeRowSpan and the first column plus mergeColumnSpan. Example without a
     * merge: column offsets 100 and 164, row offsets 40 and 60, scrollX 50 and scrollY 0 give (50,
     * 40, 114, 60).
     */
    public final Rect cellRectAt(CellPosition3 position, boolean allowMerge, int scrollX, int scrollY) {
        int left;
        int top;
        int right;
        int bottom;
        int row = position.row;
        int column = position.column;
        if (allowMerge && isInMergeCell(position)) {
            int firstRow = mergeFirstRow(row, column, this.sheetModel.getActiveSheetIndex());
            // The first column is looked up at the merge's first row, as in handleCellTap.
            int firstColumn = mergeFirstColumn(firstRow, column, this.sheetModel.getActiveSheetIndex());
            left = getColumnOffset(firstColumn) - scrollX;
            top = getRowOffset(firstRow) - scrollY;
            right = getColumnOffset(mergeColumnSpan(firstRow, firstColumn) + firstColumn) - scrollX;
            bottom = getRowOffset(firstRow + mergeRowSpan(firstRow, firstColumn)) - scrollY;
        } else {
            left = getColumnOffset(column) - scrollX;
            top = getRowOffset(row) - scrollY;
            right = getColumnOffset(column + 1) - scrollX;
            bottom = getRowOffset(row + 1) - scrollY;
        }
        return new Rect(left, top, right, bottom);
    }

    public final MotionEvent getLastDownEvent() {
        return this.lastDownEvent;
    }

    public final SpreadsheetController getSheetModel() {
        return this.sheetModel;
    }

    /**
     * Cell of the active sheet, fetched with the same false flag that getCachedCellData passes.
     */
    public final CellData getCellData(int row, int column) {
        return this.sheetModel.getCell(row, column, this.sheetModel.getActiveSheetIndex(), false);
    }

    public final CellData getCachedCellData(CellPosition3 position) {
        return this.sheetModel.getCellCached(position, false);
    }

    public final GridRenderer getGridRenderer() {
        return this.selectionController;
    }

    public final SheetEditorController getSheetEditorController() {
        return this.sheetHost;
    }

    /**
     * Returns the cached picture holder for a cell, or null when the cache says the cell needs a
     * reload. A missing holder is created stale, stored and queued; a stale holder is stored and
     * queued again; a fresh one is returned as it is. Callers may therefore get a stale holder
     * whose picture comes later. The whole lookup runs under cacheLock and needs the cache, which
     * exists only when the constructor got an application.
     */
    public final PictureHolder getPicture(CellPosition3 position) {
        PictureHolder holder;
        synchronized (this.cacheLock) {
            PictureCache cache = this.cellCache;
            if (cache.needsReload(position)) {
                holder = null;
            } else {
                holder = cache.pictures.get(position);
                if (holder == null) {
                    holder = new PictureHolder();
                    holder.stale = true;
                    cache.putPicture(position, holder);
                    cache.enqueue(position);
                } else if (holder.stale) {
                    cache.putPicture(position, holder);
                    cache.enqueue(position);
                }
            }
        }
        return holder;
    }

    public final OfficeActivity getActivity() {
        return this.activity;
    }

    /**
     * Returns the key of the first entry in the cache's pendingStates map whose range contains the
     * position, or null if none does. The scan is linear, and with overlapping ranges the map's
     * iteration order decides the match.
     */
    public final CellPosition3 findMergeAnchor(CellPosition3 position) {
        for (Map.Entry<CellPosition3, CellRange3> entry : this.cellCache.pendingStates.entrySet()) {
            if (entry.getValue().containsPosition(position)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Same scan as findMergeAnchor, but returns the matching range instead of its key.
     */
    public final CellRange3 findMergeRange(CellPosition3 position) {
        for (Map.Entry<CellPosition3, CellRange3> entry : this.cellCache.pendingStates.entrySet()) {
            CellRange3 range = entry.getValue();
            if (range.containsPosition(position)) {
                return range;
            }
        }
        return null;
    }

    /**
     * Trims the range's last row and column in place to the model's last index (getMaxRow or
     * getMaxColumn minus one) and returns the same object. The first row and column are not
     * checked. Example: last column 300 with getMaxColumn 256 becomes 255.
     */
    public final CellRange3 clampRange(CellRange3 cellRange) {
        int lastRow = this.sheetModel.getMaxRow() - 1;
        int lastColumn = this.sheetModel.getMaxColumn() - 1;
        if (cellRange.getLastCol() > lastColumn) {
            cellRange.setLastCol(lastColumn);
        }
        if (cellRange.getLastRow() > lastRow) {
            cellRange.setLastRow(lastRow);
        }
        return cellRange;
    }

    /**
     * Text of the selection's first row at the selection column, or an empty string without a
     * model. syncEditorText copies it into the editor.
     */
    public final String getSelectionText() {
        String result = "";
        if (this.sheetModel != null) {
            int row = this.sheetModel.selection.getFirstRow();
            int column = this.sheetModel.getSelectionColumn();
            result = this.sheetModel.getCellText(row, column);
        }
        return result;
    }

    /**
     * Returns the resolver's own references field, not a copy, so changes made by a caller reach
     * the resolver.
     */
    public final HashSet<SheetReference> getReferences() {
        return this.sheetModel.getWorkbook().getConditionalFormatResolver().references;
    }

    public final List<ByteDataSeriesPoint> getMergedRegions() {
        return this.sheetModel.getMergedRegions();
    }

    /**
     * The model gets the current viewport size before its offsets are rebuilt. Cached cells and
     * pictures are dropped next. recalcPending is set last: it marks the model as laid out, and
     * isModelReady (true while it is not) reads it.
     */
    public final void invalidate() {
        this.sheetModel.viewportWidth = getViewportWidth();
        this.sheetModel.viewportHeight = getViewportHeight();
        this.sheetModel.rebuildOffsets();
        this.sheetModel.clearCellCache();
        invalidateViewportCache();
        this.sheetModel.recalcPending = true;
    }

    /**
     * Row counterpart of scrollToColumnIfNeeded. When the row is the one stored in the frozen-pane
     * info, it scrolls so scrollY becomes the pane's row position 0. Down-arrow handling calls it
     * before scrollToCell.
     */
    public final void scrollToRowIfNeeded(int row) {
        if (this.sheetModel.getCurrentSheet().getFrozenPaneInfo() != null && row == this.sheetModel.getCurrentSheet().getFrozenPaneInfo().row) {
            scrollBy(0, this.freezePaneController.getRowPosition(0) + (-this.scrollY));
        }
    }

    /**
     * Releases the conditional-format resolver's resources, when there is a resolver, and then
     * starts a recalculation from the cell through recalculateAt. The selection itself is not
     * changed here.
     */
    public final void selectCellAndRecalc(int row, int column) {
        if (this.sheetModel.getWorkbook().getConditionalFormatResolver() != null) {
            this.sheetModel.getWorkbook().getConditionalFormatResolver().releaseResources();
        }
        recalculateAt(new CellPosition3(row, column, this.sheetModel.getActiveSheetIndex()));
    }

    /**
     * Writes text to a cell of the active sheet as an undoable content-change action that holds
     * the old and new text. The action is queued through ActionsFactory rather than written to the
     * cell directly. The overriding setCellText delegates here.
     */
    public final void applyCellText(int row, int col, String text) {
        CellData cell = this.sheetModel.getCell(row, col);
        UndoableAction action = ActionsFactory.getInstance().createCellContentChange(new CellPosition3(row, col, this.sheetModel.getActiveSheetIndex()), cell.getText(), text, this.sheetModel.getActiveSheetIndex(), false);
        ActionsFactory.getInstance().queueAction(action);
    }

    /**
     * Same computation as cellRectAt, but the result goes into the caller's Rect, so no object is
     * allocated per cell. Merge spans are looked up on the position's own sheet index, while the
     * merge test itself uses the active sheet.
     */
    public final void fillCellRect(Rect rect, CellPosition3 position, boolean allowMerge, int scrollX, int scrollY) {
        int left;
        int top;
        int right;
        int bottom;
        int row = position.row;
        int column = position.column;
        if (allowMerge && isMergeAt(row, column)) {
            int firstRow = mergeFirstRow(row, column, position.sheetIndex);
            int firstColumn = mergeFirstColumn(firstRow, column, position.sheetIndex);
            left = getColumnOffset(firstColumn) - scrollX;
            top = getRowOffset(firstRow) - scrollY;
            right = getColumnOffset(mergeColumnSpan(firstRow, firstColumn) + firstColumn) - scrollX;
            bottom = getRowOffset(firstRow + mergeRowSpan(firstRow, firstColumn)) - scrollY;
        } else {
            left = getColumnOffset(column) - scrollX;
            top = getRowOffset(row) - scrollY;
            right = getColumnOffset(column + 1) - scrollX;
            bottom = getRowOffset(row + 1) - scrollY;
        }
        rect.left = left;
        rect.top = top;
        rect.right = right;
        rect.bottom = bottom;
    }

    /**
     * Handles one touch event using the scroll offsets the caller passes in; taps and the anchor
     * cell use these parameters, while a fling starts from the fields. Action 0 (DOWN) records the
     * start point and stops a running fling, 2 (MOVE) scrolls with an axis lock, and 1 (UP) either
     * flings or, for a tap, selects a chart or a cell. Other actions only feed the velocity
     * tracker.
     */
    public final void handleTouch(MotionEvent event, int scrollX, int scrollY) {
        int action = event.getAction();
        float eventX = event.getX();
        float eventY = event.getY();
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);

        switch (action) {
            case 0:
                this.lastDownEvent = MotionEvent.obtain(event);
                this.lastDownX = (int) eventX;
                this.lastDownY = (int) eventY;
                // A new touch stops any fling that is still animating.
                if (this.scroller != null && !this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                }
                this.downX = eventX;
                this.downY = eventY;
                break;
            case 1: {
                this.upX = (int) eventX;
                this.upY = (int) eventY;
                VelocityTracker velocityTracker2 = this.velocityTracker;
                velocityTracker2.computeCurrentVelocity(1000);
                int xVelocity = (int) velocityTracker2.getXVelocity();
                int yVelocity = (int) velocityTracker2.getYVelocity();
                // A fling needs both axes above the minimum fling velocity. Velocities are negated
                // because the scroll offsets grow as the finger moves left or up.
                if (Math.abs(xVelocity) > ViewConfiguration.getMinimumFlingVelocity() && Math.abs(yVelocity) > ViewConfiguration.getMinimumFlingVelocity()) {
                    int xVelocity2 = -xVelocity;
                    int yVelocity2 = -yVelocity;
                    // Axis lock: a fling within 34° of vertical drops x. The y test then uses the
                    // updated x, so once x is 0 the angle is 90° and y is kept. Example: vx -100
                    // and vy -50 lie 26.6° from horizontal, so only x survives.
                    if (angleOfFling(xVelocity2, yVelocity2) <= 34.0d) {
                        xVelocity2 = 0;
                    }
                    int yVelocity3 = angleOfSwipe(xVelocity2, yVelocity2) <= 34.0d ? 0 : yVelocity2;
                    // The fling is bounded by 0..scrollMaxX and 0..scrollMaxY.
                    this.scroller.fling(this.scrollX, this.scrollY, xVelocity2, yVelocity3, 0, this.scrollMaxX, 0, this.scrollMaxY);
                    synchronized (this.timerLock) {
                        // The FlingTask first runs after 40 ms and then every 40 ms, scheduled
                        // under timerLock.
                        this.scrollTimer.scheduleAtFixedRate(new FlingTask(this), 40L, 40L);
                    }
                } else {
                    // Not a fling: every scroll listener is told the layout changed, whether or
                    // not the release is a tap.
                    for (ViewportListener listener : this.scrollListeners) {
                        listener.onLayoutChanged();
                    }
                    // A tap moves less than 10 px on each axis between DOWN and UP.
                    if (Math.abs(this.lastDownX - this.upX) < 10 && Math.abs(this.lastDownY - this.upY) < 10) {
                        // The tap point is turned into sheet coordinates by adding the passed-in
                        // scroll offsets.
                        int row = this.sheetModel.findRowAtOffset((int) (eventY + scrollY));
                        int column = this.sheetModel.findColumnAtOffset((int) (eventX + scrollX));
                        // Taps inside a region take the chart path. On tablets, with a valid
                        // region, the region's chart picture may be selected; otherwise the chart
                        // controller is hidden.
                        if (isCellInRegion(row, column)) {
                            if (this.sheetModel.isInValidRegion(row, column) && DeviceUtils.isTablet()) {
                                List<Worksheet> worksheets = this.sheetModel.regionHelper.getAllSeries();
                                Worksheet worksheet;
                                if (worksheets != null && worksheets.size() > 0) {
                                    worksheet = null;
                                    // There is no break, so with overlapping series the last
                                    // non-hidden, unprotected SheetElement containing the cell
                                    // wins.
                                    for (Worksheet candidate : worksheets) {
                                        if (candidate != null && row >= candidate.getFromRow() && row <= candidate.getToRow()
                                                && column >= candidate.getFromCol() && column <= candidate.getToCol()
                                                && (candidate instanceof SheetElement) && !candidate.isHidden() && !candidate.isProtected()) {
                                            worksheet = candidate;
                                        }
                                    }
                                } else {
                                    worksheet = null;
                                }
                                // The chart picture is looked up by the worksheet's hashCode, or
                                // by 0 when no worksheet matched.
                                int id = worksheet != null ? worksheet.hashCode() : 0;
                                PictureEntry picture = this.sheetHost.getSheetGrid().getChartStore().pictures.get(id);
                                Rect pictureRect;
                                if (picture != null) {
                                    pictureRect = picture.bounds;
                                } else {
                                    pictureRect = null;
                                }
                                if (pictureRect != null) {
                                    CellBounds cellBounds = new CellBounds(1, id, pictureRect, this.sheetModel.getActiveSheetIndex());
                                    // The chart is selected only when the drawing controller knows
                                    // its bounds and the host is not blocking touches. The toolbox
                                    // then gets a strategy, a bound button and a chart type, each
                                    // chosen by the worksheet's row count.
                                    if (this.drawingController != null && this.drawingController.hasBounds(cellBounds) && !this.sheetHost.isTouchBlocked()) {
                                        this.drawingController.select(cellBounds);
                                        ChartToolboxPage chartControllerField = this.sheetHost.getQuicksheet().getChartToolboxController();
                                        if (chartControllerField != null) {
                                            ChartStrategyFactory strategyFactory = StrategyFactoryHolder.strategyFactory;
                                            chartControllerField.setStrategy(ChartStrategyFactory.chooseStrategy(worksheet.getRowCount()));
                                            if (chartControllerField instanceof ChartTabletPage) {
                                                ((ChartTabletPage) chartControllerField).rebind();
                                            } else {
                                                ((ChartSelectorPage) chartControllerField).bindChartButton(ChartCatalog.getInstance(this.activity).getChart(worksheet.getRowCount()));
                                            }
                                            chartControllerField.setChartType(worksheet.getRowCount());
                                        }
                                    }
                                }
                            } else {
                                this.activity.hideChartController();
                            }
                        } else {
                            // An ordinary cell tap sets the chart toolbox's type to -1, hides the
                            // chart controller and selects the cell through handleCellTap with
                            // editing allowed.
                            ChartToolboxPage chartControllerField2 = this.sheetHost.getQuicksheet().getChartToolboxController();
                            if (chartControllerField2 != null) {
                                chartControllerField2.setChartType(-1);
                            }
                            this.activity.hideChartController();
                            handleCellTap(row, column, true);
                        }
                    }
                }
                // On every release, the cell at the viewport's top-left corner becomes the model's
                // anchor, unless the host is editing and that cell lies in the selection.
                int anchorColumn = this.sheetModel.findColumnAtOffset(scrollX);
                int anchorRow = this.sheetModel.findRowAtOffset(scrollY);
                if (!(this.sheetHost.isEditing() && this.sheetModel.selection.containsCell(anchorRow, anchorColumn))) {
                    this.sheetModel.anchorColumn = anchorColumn;
                    this.sheetModel.anchorRow = anchorRow;
                }
                if (this.drawingController != null) {
                    this.drawingController.isActive();
                }
                // The tracker is recycled at the end of the gesture, and the next event obtains a
                // new one.
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
            }
            case 2: {
                VelocityTracker velocityTracker3 = this.velocityTracker;
                velocityTracker3.computeCurrentVelocity(1000);
                int xVelocity4 = (int) velocityTracker3.getXVelocity();
                int yVelocity4 = (int) velocityTracker3.getYVelocity();
                // Drag axis lock: a horizontal velocity below the fling minimum, or a movement
                // within 34° of vertical, pins eventX to downX so deltaX is 0. The block below
                // does the same for eventY. A slow drag therefore does not scroll along that axis.
                if (Math.abs(xVelocity4) < ViewConfiguration.getMinimumFlingVelocity() || angleOfFling(xVelocity4, yVelocity4) <= 34.0d) {
                    eventX = this.downX;
                }
                VelocityTracker velocityTracker4 = this.velocityTracker;
                velocityTracker4.computeCurrentVelocity(1000);
                int xVelocity5 = (int) velocityTracker4.getXVelocity();
                int yVelocity5 = (int) velocityTracker4.getYVelocity();
                if (Math.abs(yVelocity5) < ViewConfiguration.getMinimumFlingVelocity() || angleOfSwipe(xVelocity5, yVelocity5) <= 34.0d) {
                    eventY = this.downY;
                }
                // Deltas are the previous point minus the current one, so moving the finger left
                // or up scrolls right or down. Example: downX 100 and eventX 90 give deltaX 10.
                int deltaX = (int) (this.downX - eventX);
                int deltaY = (int) (this.downY - eventY);
                this.downX = eventX;
                this.downY = eventY;
                // Moves of 4 px or less on both axes are dropped, not summed up, because downX and
                // downY have already been advanced.
                if (Math.abs(deltaX) > 4 || Math.abs(deltaY) > 4) {
                    scrollBy(deltaX, deltaY);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The formula editor that syncEditorText fills with the selected cell's text and that
     * handleCellTap hands in-place formulas to.
     */
    public final void setEditorView(FormulaEditor mView) {
        this.editorView = mView;
    }

    /**
     * Replaces the format whose rowCount moveToNextCell checks; it starts as the default format.
     */
    public final void setFormatSettings(SpreadSheetFormat formatSettings) {
        this.formatSettings = formatSettings;
    }

    /** The frozen-pane controller that keeps the selected cell clear of the frozen rows and columns. */
    public final void setFreezePaneController(FreezePaneController freezePaneController) {
        this.freezePaneController = freezePaneController;
    }

    /** The chart/picture controller that taps select and keys deselect. */
    public final void setDrawingController(DrawingController drawingController) {
        this.drawingController = drawingController;
    }

    /**
     * Listeners are kept in the order added, and the same one can be added twice. Each gets
     * onScrollChanged after scroll changes and onLayoutChanged after releases that are not flings.
     */
    public final void addScrollListener(ViewportListener listener) {
        this.scrollListeners.add(listener);
    }

    public final void setHeaderView(HeaderView headerView) {
        this.headerOffsets = headerView;
    }

    /**
     * A listener that is already present is ignored.
     */
    public final void addRenderListener(CellRenderListener renderListener) {
        if (this.listeners != null && !this.listeners.contains(renderListener)) {
            this.listeners.add(renderListener);
        }
    }

    /**
     * Starts a background recalculation from the cell. Handler message 77 goes to the activity
     * when there is one. Then a new RecalcTask runs on its own thread in recalcThreadGroup with a
     * requested stack size of 262144 bytes (256 KiB), which the JVM may treat as a hint. Each call
     * creates and starts a new thread.
     */
    public final void recalculateAt(CellPosition3 position) {
        CellData cell = this.sheetModel.getCell(position);
        Message message = new Message();
        message.what = 77;
        if (this.activity != null && (this.activity instanceof Quicksheet)) {
            this.activity.getHandler().sendMessage(message);
        }
        synchronized (recalcLock) {
            RecalcTask recalcTask = new RecalcTask(this, cell);
            recalcThread = new Thread(recalcThreadGroup, recalcTask, "Recalculation Thread", 262144L);
        }
        recalcThread.start();
    }

    /**
     * Marks the cached pictures of changed cells stale so they are rendered again. A null set
     * clears every cached picture; otherwise only references on the active sheet, matched by sheet
     * name, are marked. Each reference is read as a CellReference for its row and column. Any
     * Throwable, including a failed cast, is logged and swallowed, which ends the loop at that
     * reference.
     */
    public final void invalidateReferences(HashSet<SheetReference> references) {
        try {
            if (references == null) {
                if (this.cellCache != null) {
                    synchronized (this.cacheLock) {
                        this.cellCache.clearPictures();
                    }
                }
            } else {
                String activeSheetName = this.sheetModel.getWorkbook().getSheetName(this.sheetModel.getActiveSheetIndex());
                for (SheetReference reference : references) {
                    String name = reference.getSheetName();
                    if (name.equals(activeSheetName)) {
                        int sheetIndex = this.sheetModel.getWorkbook().sheetIndexByName(name);
                        if (this.cellCache != null) {
                            synchronized (this.cacheLock) {
                                CellPosition3 position = new CellPosition3(((CellReference) reference).getRow(), ((CellReference) reference).getCol(), sheetIndex);
                                this.cellCache.markStale(position);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            AppLog.logThrowable(e);
        }
    }

    /**
     * True when there is no model or recalcPending is false. invalidate sets recalcPending, and
     * onKey passes keys to handleKey only while this returns false.
     */
    public final boolean isModelReady() {
        return this.sheetModel == null || !this.sheetModel.recalcPending;
    }

    public final boolean isCellInRegion(int row, int col) {
        return this.sheetModel.isCellInRegion(row, col);
    }

    /**
     * Handles a key for the grid and returns whether it was consumed. While the input view exists
     * but is not VISIBLE, a selected drawing is deselected by most keys, and Ctrl shortcuts are
     * tried. Then the start cell is taken from the selection mode, navigation keys compute a
     * target cell, and keys that reach the end select that target and scroll to it. action is the
     * KeyEvent action: 0 (DOWN) and 2 (MULTIPLE) are handled, and 1 (UP) returns false.
     */
    public final boolean handleKey(View view, int keyCode, int action, KeyEvent event) {
        boolean consumedByShortcut;
        // getVisibility() != 0 means the input view is not View.VISIBLE. With no input view at
        // all, no shortcut is tried.
        if (this.sheetHost.getInputView() != null && this.sheetHost.getInputView().getVisibility() != 0) {
            // Any key except DEL (67), FORWARD_DEL (112), MENU (82), CTRL_LEFT (113), CTRL_RIGHT
            // (114), Z (54) and Y (53) deselects a selected drawing and is consumed. The listed
            // keys are left for the handling below, where DEL and FORWARD_DEL delete the drawing.
            if (this.drawingController != null && this.drawingController.isActive() && event.getKeyCode() != 67
                    && event.getKeyCode() != 112 && event.getKeyCode() != 82 && event.getKeyCode() != 113
                    && event.getKeyCode() != 114 && event.getKeyCode() != 54 && event.getKeyCode() != 53) {
                this.drawingController.deselect();
                consumedByShortcut = true;
            } else {
                KeyShortcutDispatcher keyShortcutDispatcher = new KeyShortcutDispatcher(this.sheetHost.getQuicksheet());
                boolean handled;
                // Shortcuts need META_CTRL_ON (4096). Most act only on ACTION_DOWN but report the
                // key as handled on both down and up; the numpad zoom keys are consumed only on
                // down.
                if (event != null && (event.getMetaState() & 4096) != 0) {
                    boolean shiftPressed = event.isShiftPressed();
                    switch (event.getKeyCode()) {
                        // Ctrl+Y runs the redo menu action and refreshes the toolbar; Ctrl+Z below
                        // does the same with undo.
                        case 53:
                            if (event.getAction() == 0) {
                                int redoId = ResourceIds.getResourceId("menu_quicksheet_redo");
                                keyShortcutDispatcher.quicksheet.onMenuAction(redoId);
                                keyShortcutDispatcher.quicksheet.getSheetViewController().refreshToolbar();
                            }
                            handled = true;
                            break;
                        case 54:
                            if (event.getAction() == 0) {
                                int undoId = ResourceIds.getResourceId("menu_quicksheet_undo");
                                keyShortcutDispatcher.quicksheet.onMenuAction(undoId);
                                keyShortcutDispatcher.quicksheet.getSheetViewController().refreshToolbar();
                            }
                            handled = true;
                            break;
                        // Ctrl+A calls prepare on both down and up, but updates the selection
                        // bounds only on down.
                        case 29:
                            keyShortcutDispatcher.prepare();
                            if (event.getAction() == 0) {
                                keyShortcutDispatcher.quicksheet.getSheetViewController().getSpreadsheet().updateSelectionBounds();
                            }
                            handled = true;
                            break;
                        // Ctrl+C, Ctrl+X (52) and Ctrl+V (50) act on the model's current selection
                        // after prepare.
                        case 31:
                            if (event.getAction() == 0) {
                                keyShortcutDispatcher.prepare();
                                SpreadsheetController sheetModel = keyShortcutDispatcher.quicksheet.getSheetViewController().getSpreadsheet();
                                new CellActionsDialogs(keyShortcutDispatcher.quicksheet);
                                CellActionsDialogs.applyToRange(sheetModel, sheetModel.selection);
                            }
                            handled = true;
                            break;
                        case 52:
                            if (event.getAction() == 0) {
                                keyShortcutDispatcher.prepare();
                                SpreadsheetController sheetModel3 = keyShortcutDispatcher.quicksheet.getSheetViewController().getSpreadsheet();
                                new CellActionsDialogs(keyShortcutDispatcher.quicksheet).clearRange(sheetModel3, sheetModel3.selection);
                            }
                            handled = true;
                            break;
                        // Ctrl+P only calls ensureSpoolDir, on down.
                        case 44:
                            if (event.getAction() == 0) {
                                keyShortcutDispatcher.quicksheet.ensureSpoolDir();
                            }
                            handled = true;
                            break;
                        case 50:
                            // Ctrl+V pastes unless isClipboardEmpty and hasExternalText both
                            // return true. The key is consumed either way.
                            if (!(PasteManager.getInstance().isClipboardEmpty() && PasteManager.getInstance().hasExternalText())) {
                                if (event.getAction() == 0) {
                                    keyShortcutDispatcher.prepare();
                                    SpreadsheetController sheetModel2 = keyShortcutDispatcher.quicksheet.getSheetViewController().getSpreadsheet();
                                    new CellActionsDialogs(keyShortcutDispatcher.quicksheet).pasteRange(keyShortcutDispatcher.quicksheet.getSheetViewController(), sheetModel2.selection);
                                }
                            }
                            handled = true;
                            break;
                        case 47:
                            if (event.getAction() == 0) {
                                int resourceId = ResourceIds.getResourceId("menu_quicksheet_save");
                                // With Shift held, Ctrl+S picks the save-as menu action instead of
                                // save.
                                int menuId = shiftPressed ? ResourceIds.getResourceId("menu_quicksheet_save_as") : resourceId;
                                keyShortcutDispatcher.quicksheet.onMenuAction(menuId);
                            }
                            handled = true;
                            break;
                        // Ctrl+B, Ctrl+I (37) and Ctrl+U (49) dispatch their callback only when
                        // the format dialog exists, but are consumed either way.
                        case 30:
                            if (keyShortcutDispatcher.quicksheet.getFormatDialog() != null) {
                                keyShortcutDispatcher.dispatch(event, new BoldCallback(keyShortcutDispatcher));
                            }
                            handled = true;
                            break;
                        case 37:
                            if (keyShortcutDispatcher.quicksheet.getFormatDialog() != null) {
                                keyShortcutDispatcher.dispatch(event, new ItalicCallback(keyShortcutDispatcher));
                            }
                            handled = true;
                            break;
                        case 49:
                            if (keyShortcutDispatcher.quicksheet.getFormatDialog() != null) {
                                keyShortcutDispatcher.dispatch(event, new UnderlineCallback(keyShortcutDispatcher));
                            }
                            handled = true;
                            break;
                        case 34:
                            if (event.getAction() == 0) {
                                keyShortcutDispatcher.prepare();
                                int findId = ResourceIds.getResourceId("menu_quicksheet_find");
                                keyShortcutDispatcher.quicksheet.onMenuAction(findId);
                            }
                            handled = true;
                            break;
                        // NUMPAD_ADD (157) and NUMPAD_SUBTRACT (156) send handler messages 9 and
                        // 10, with arg1 +1 and -1, when the scale provider allows zooming further.
                        // On key up they are not consumed.
                        case 157:
                            if (event.getAction() == 0 && event.getKeyCode() == 157) {
                                if (keyShortcutDispatcher.quicksheet.getSheetViewController().getSpreadsheet().scaleProvider.canZoomIn()) {
                                    Message message2 = new Message();
                                    message2.what = 9;
                                    message2.arg1 = 1;
                                    keyShortcutDispatcher.quicksheet.getHandler().sendMessage(message2);
                                }
                                handled = true;
                            } else {
                                handled = false;
                            }
                            break;
                        case 156:
                            if (event.getAction() == 0 && event.getKeyCode() == 156) {
                                if (keyShortcutDispatcher.quicksheet.getSheetViewController().getSpreadsheet().scaleProvider.canZoomOut()) {
                                    Message message = new Message();
                                    message.what = 10;
                                    message.arg1 = -1;
                                    keyShortcutDispatcher.quicksheet.getHandler().sendMessage(message);
                                }
                                handled = true;
                            } else {
                                handled = false;
                            }
                            break;
                        default:
                            handled = false;
                            break;
                    }
                } else {
                    handled = false;
                }
                consumedByShortcut = handled;
            }
        } else {
            consumedByShortcut = false;
        }
        if (consumedByShortcut) {
            return true;
        }

        // From here on the key was not consumed as a shortcut. The last valid row and column bound
        // the target cell in the final step.
        int lastColumn = this.sheetModel.getMaxColumn() - 1;
        int lastRow = this.sheetModel.getMaxRow() - 1;
        int selectionMode = this.sheetModel.selectionMode;
        CellRange3 selection = this.sheetModel.selection;
        int startColumn;
        int startRow;
        // Start cell by selection mode. Mode 4, whose range spans all rows, starts at row 0; mode
        // 3 starts at column 0; mode 2 starts at the range's first cell; any other mode starts at
        // the first row and the model's selection column.
        if (selectionMode == 4) {
            startColumn = selection.getFirstCol();
            startRow = 0;
        } else if (selectionMode == 3) {
            startColumn = 0;
            startRow = selection.getFirstRow();
        } else if (selectionMode == 2) {
            startColumn = selection.getFirstCol();
            startRow = selection.getFirstRow();
        } else {
            startColumn = this.sheetModel.getSelectionColumn();
            startRow = this.sheetModel.selection.getFirstRow();
        }
        // The start cell is recorded in currentIndex (column) and currentIndexAlt (row).
        this.currentIndex = startColumn;
        this.currentIndexAlt = startRow;
        int targetColumn;
        int targetRow;
        // Navigation cases set targetRow and targetColumn and break to the selection step after
        // the switch. The other keys return, or continue to the typing and delete handling.
        keyHandling:
        switch (action) {
            case 0:
            case 2:
                switch (keyCode) {
                    // BACK cancels the edit when the apply button is VISIBLE; otherwise it is left
                    // unhandled.
                    case 4:
                        if (this.sheetHost.quicksheet.getApplyButton().getVisibility() == 0) {
                            this.editorView.cancelEdit();
                            return true;
                        }
                        return false;
                    case 19:
                        // Shift+Up grows the selection instead of moving, unless mode is 4. The
                        // target then equals the start, so the final selection step changes
                        // nothing.
                        if (event != null && event.isShiftPressed() && selectionMode != 4) {
                            moveSelection(-1, 0);
                            scrollToActiveCellStart();
                            targetColumn = startColumn;
                            targetRow = startRow;
                            break keyHandling;
                        }
                        targetRow = findNextCellRow(-1);
                        // With frozen panes and a target at or below the frozen row, the target's
                        // top is measured from the frozen row's offset, and the view scrolls up if
                        // that top lies above scrollY. Example: target offset 800, frozen row at
                        // 100 and scrollY 750 give rowTop 700, so scrollBy(0, -50).
                        if (this.sheetModel.getCurrentSheet().getFrozenPaneInfo() != null
                                && targetRow >= this.sheetModel.getCurrentSheet().getFrozenPaneInfo().row) {
                            int rowTop = getRowOffset(targetRow) - getRowOffset(this.sheetModel.getCurrentSheet().getFrozenPaneInfo().row);
                            if (rowTop < this.scrollY) {
                                scrollBy(0, -(this.scrollY - rowTop));
                            }
                        }
                        targetColumn = startColumn;
                        break keyHandling;
                    case 20:
                        if (event != null && event.isShiftPressed() && selectionMode != 4) {
                            moveSelection(1, 0);
                            scrollToRowIfNeeded(this.sheetModel.selection.getLastRow());
                            scrollToActiveCellEnd();
                            targetColumn = startColumn;
                            targetRow = startRow;
                            break keyHandling;
                        }
                        targetRow = findNextCellRow(1);
                        // Down snaps the view when the target is the row stored in the frozen-pane
                        // info; scrollToCell in the final step does the rest.
                        scrollToRowIfNeeded(targetRow);
                        targetColumn = startColumn;
                        break keyHandling;
                    case 21:
                        if (event != null && event.isShiftPressed() && selectionMode != 3) {
                            moveSelection(0, -1);
                            scrollToActiveCellStart();
                            targetColumn = startColumn;
                            targetRow = startRow;
                            break keyHandling;
                        }
                        targetColumn = findNextCellColumn(-1);
                        // Left with frozen panes subtracts the pane width from the target's left
                        // edge, while Up subtracts the frozen row's offset.
                        if (this.sheetModel.getCurrentSheet().getFrozenPaneInfo() != null
                                && targetColumn >= this.sheetModel.getCurrentSheet().getFrozenPaneInfo().col) {
                            int columnLeft = getColumnOffset(targetColumn) - this.freezePaneController.getPaneWidth();
                            if (columnLeft < this.scrollX) {
                                scrollBy(-(this.scrollX - columnLeft), 0);
                            }
                        }
                        targetRow = startRow;
                        break keyHandling;
                    case 22:
                        if (event != null && event.isShiftPressed() && selectionMode != 3) {
                            moveSelection(0, 1);
                            scrollToColumnIfNeeded(this.sheetModel.selection.getLastCol());
                            scrollToActiveCellEnd();
                            targetColumn = startColumn;
                            targetRow = startRow;
                            break keyHandling;
                        }
                        targetColumn = findNextCellColumn(1);
                        scrollToColumnIfNeeded(targetColumn);
                        targetRow = startRow;
                        break keyHandling;
                    case 61:
                        // TAB moves one cell right, through a synthetic DPAD_RIGHT down event,
                        // only when the selection is a full row. In every case the grid is redrawn
                        // and the key consumed.
                        if (selection.isFullRow()) {
                            handleKey(view, 22, 0, new KeyEvent(0, 22));
                        }
                        refreshSheetView();
                        return true;
                    // ENTER commits the cell editor. Without an editor, or while the formula bar
                    // holds an edit, it falls through to the keys below.
                    case 66:
                        if (this.sheetHost.getInputView() != null && !this.sheetHost.isFormulaMode()) {
                            this.sheetHost.getInputView().commit();
                            this.sheetHost.refresh();
                            return true;
                        }
                        break;
                    default:
                        break;
                }
                // Reached by an ENTER that was not consumed and by any key without a case above.
                // With a null event, control falls through to default and the selection stays as
                // it is.
                if (event != null) {
                    // While the formula bar holds an edit a tapped cell only points: typing goes on in the bar.
                    if (this.sheetHost.isFormulaMode()) {
                        View bar = this.sheetHost.getQuicksheet().getFormulaBarController().getEditText();
                        bar.requestFocus();
                        return bar.dispatchKeyEvent(event);
                    }
                    // DEL (67) and FORWARD_DEL (112) while the input view is hidden. A selected
                    // drawing is deleted (an undoable action) and its toolbox closed.
                    if (this.sheetHost.getInputView() != null && this.sheetHost.getInputView().getVisibility() != 0 && (keyCode == 67 || keyCode == 112)) {
                        if (this.drawingController != null && this.drawingController.isActive()) {
                            ActionsFactory.getInstance().queueAction(ActionsFactory.getInstance().createDeleteDrawing(this.drawingController.shape));
                            this.drawingController.deselect();
                            if (this.sheetHost.getQuicksheet() != null && this.sheetHost.getQuicksheet().getQsToolboxController() != null) {
                                this.sheetHost.getQuicksheet().getQsToolboxController().dismiss();
                            }
                        } else {
                            // DEL without a selected drawing runs the model's current action and
                            // is consumed. FORWARD_DEL clears the selected cells through one
                            // complex undoable action.
                            if (keyCode == 67) {
                                this.sheetModel.runCurrentAction();
                                return true;
                            }
                            SpreadsheetController model = this.sheetModel;
                            CellRange3 selectionRange = model.selection;
                            int firstRow = selectionRange.getFirstRow();
                            int lastSelectedRow = selectionRange.getLastRow();
                            int firstCol = selectionRange.getFirstCol();
                            int lastCol = selectionRange.getLastCol();
                            ChartSheetModel currentSheet = model.getCurrentSheet();
                            int selectionMode2 = model.selectionMode;
                            LinkedList<UndoableAction> linkedList = new LinkedList<>();
                            // Clear actions are gathered per range for modes 0 and 2, per column
                            // for mode 4, and per row otherwise.
                            if (selectionMode2 != 2 && selectionMode2 != 0) {
                                if (selectionMode2 == 4) {
                                    model.collectColumnActions(firstCol, lastCol, currentSheet, linkedList);
                                } else {
                                    model.collectRowActions(firstRow, lastSelectedRow, currentSheet, linkedList);
                                }
                            } else {
                                model.collectRangeActions(firstRow, lastSelectedRow, firstCol, lastCol, linkedList);
                            }
                            ActionsFactory.getInstance();
                            UndoableAction createComplex = ActionsFactory.createComplex(linkedList);
                            ActionsFactory.getInstance().queueAction(createComplex);
                        }
                    }
                    if (this.sheetHost.getInputView() != null) {
                        this.sheetHost.getInputView().getVisibility();
                    }
                    // Deletions also reach this test. Keys that neither print nor are SPACE (62)
                    // return false, as does any key when there is no input view.
                    if (!event.isPrintingKey() && event.getKeyCode() != 62 || this.sheetHost.getInputView() == null) {
                        return false;
                    }
                    // A printable key or SPACE activates the in-cell editor, so the key starts an
                    // edit.
                    this.sheetHost.getInputView().setActive(true);
                    this.sheetHost.getInputView().requestFocus();
                    // The key goes to the input view after input has been prepared and focused;
                    // the formula bar then shows the typed text, its caret after it, where the
                    // in-cell editor takes the next key.
                    this.sheetHost.getInputView().onKeyDown(keyCode, event);
                    String typed = this.sheetHost.getInputView().getEditorText();
                    this.sheetHost.getQuicksheet().getFormulaBarController().setText(typed);
                    this.sheetHost.getQuicksheet().getFormulaBarController().setSelection(typed.length());
                    return true;
                }
            // Key actions other than 0, 1 and 2 leave the target at the start cell.
            default:
                targetColumn = startColumn;
                targetRow = startRow;
                break;
            case 1:
                return false;
        }
        // A target inside the sheet that differs from the start becomes a single-cell selection.
        // The drag handles, when there are any, move to it, the view scrolls it into view, and the
        // editor text is synced. An unchanged target does nothing.
        if (targetColumn >= 0 && targetRow >= 0 && targetColumn <= lastColumn && targetRow <= lastRow) {
            if (targetRow != startRow || targetColumn != startColumn) {
                this.sheetModel.setSelectionMode(0);
                this.sheetModel.selectCell(targetRow, targetColumn);
                SelectionHandler selectionHandler = this.sheetHost.getActiveSelection();
                if (selectionHandler != null) {
                    DragPointLayout dragPointLayout = selectionHandler.handles;
                    if (dragPointLayout != null) {
                        dragPointLayout.updateLayout(new CellRange3(targetRow, targetColumn, targetRow, targetColumn, this.sheetModel.getActiveSheetIndex()));
                    }
                }
                scrollToCell(targetRow, targetColumn);
                refreshSheetView();
                syncEditorText();
                // scrollToCell has already recomputed the visible bounds, so the log shows them
                // after the scroll.
                if (isNavigationKey(keyCode)) {
                    AppLog.logVerbose("TESTPOINT: displayed cells [" + this.visibleLeft + ":" + this.visibleTop + ":" + this.visibleRight + ":" + this.visibleBottom + "]");
                }
            }
        } else {
            // An out-of-range target leaves the selection unchanged and only logs which edge was
            // reached.
            if (targetColumn < 0) {
                AppLog.logVerbose("TESTPOINT: FIRST_COLUMN_REACHED");
                targetColumn = 0;
            }
            if (targetRow < 0) {
                AppLog.logVerbose("TESTPOINT: FIRST_ROW_REACHED");
                targetRow = 0;
            }
            if (targetColumn > lastColumn) {
                AppLog.logVerbose("TESTPOINT: LAST_COLUMN_REACHED");
            }
            if (targetRow > lastRow) {
                AppLog.logVerbose("TESTPOINT: LAST_ROW_REACHED");
            }
        }
        // Any key that gets this far counts as consumed, even when the selection did not move.
        return true;
    }

    /**
     * Merge test on the position's own sheet, unlike isMergeAt, which uses the active sheet.
     */
    public final boolean isInMergeCell(CellPosition3 position) {
        return this.sheetModel.isInMerge(position, position.sheetIndex);
    }

    /**
     * Height of the cell area: grid height minus the footer view's getHeaderHeight. Requires
     * setFooterView to have been called.
     */
    public final int getViewportHeight() {
        return this.sheetHost.getGridHeight() - this.footerOffsets.getHeaderHeight();
    }

    public final int findRowAt(int offset) {
        return this.sheetModel.findRowAtOffset(offset);
    }

    /**
     * Returns the model's getMergeLastRow value. cellRectAt and fillCellRect add it to the merge's
     * first row to find the bottom edge.
     */
    public final int mergeRowSpan(int row, int column) {
        return this.sheetModel.getMergeLastRow(row, column, this.sheetModel.getActiveSheetIndex());
    }

    public final int mergeFirstColumn(int row, int column, int sheetIndex) {
        return this.sheetModel.getMergeFirstColumn(row, column, sheetIndex);
    }

    public final List<ChartSeriesPoint> getDrawingObjects() {
        return this.sheetModel.getDrawingObjects();
    }

    /**
     * The limits are recomputed before clamping, so the offsets are checked against the new
     * limits.
     */
    public final void updateScrollBounds() {
        updateScrollLimits();
        clampScrollPosition();
    }

    /**
     * Scrolls vertically to show the row unless it is frozen. Then the visible bounds are
     * recomputed, which also clamps, and the scroll listeners are notified.
     */
    public final void scrollRowTo(int row) {
        if (!this.sheetModel.isRowFrozen(row)) {
            this.scrollY = clampVerticalScroll(row, this.scrollY, this.scrollMaxY);
        }
        updateVisibleBounds();
        for (ViewportListener listener : this.scrollListeners) {
            listener.onScrollChanged(this.scrollX, this.scrollY);
        }
    }

    /**
     * Scrolls both ways to show a cell, skipping an axis whose row or column is frozen. The
     * visible bounds are recomputed and every scroll listener is notified, even when nothing
     * moved.
     */
    public final void scrollToCell(int row, int col) {
        if (!this.sheetModel.isColumnFrozen(col)) {
            this.scrollX = clampColumnScroll(col, this.scrollX, this.scrollMaxX);
        }
        if (!this.sheetModel.isRowFrozen(row)) {
            this.scrollY = clampVerticalScroll(row, this.scrollY, this.scrollMaxY);
        }
        updateVisibleBounds();
        for (ViewportListener listener : this.scrollListeners) {
            listener.onScrollChanged(this.scrollX, this.scrollY);
        }
    }

    @Override
    public final void setCellText(int row, int col, String text) {
        applyCellText(row, col, text);
    }

    public final void setFooterView(HeaderView footerView) {
        this.footerOffsets = footerView;
    }

    public final void invalidateCell(CellPosition3 position) {
        if (this.cellCache != null) {
            synchronized (this.cacheLock) {
                this.cellCache.markStale(position);
            }
        }
    }

    /**
     * Merge test on the active sheet.
     */
    @Deprecated
    public final boolean isMergeAt(int row, int col) {
        return this.sheetModel.isInMerge(row, col, this.sheetModel.getActiveSheetIndex());
    }

    /**
     * True when the position lies inside the visible bounds, edges included; null gives false. The
     * constructor gives the picture cache this object as its filter.
     */
    @Override
    public final boolean isValid(CellPosition3 position) {
        return position != null && position.row >= this.visibleTop && position.row <= this.visibleBottom
                && position.column >= this.visibleLeft && position.column <= this.visibleRight;
    }

    public final int getVisibleLeft() {
        return this.visibleLeft;
    }

    public final int getColumnOffset(int column) {
        return this.sheetModel.getColumnOffsetIfCached(column);
    }

    public final int mergeLastRow(int row, int column, int sheetIndex) {
        return this.sheetModel.getMergeLastRow(row, column, sheetIndex);
    }

    public final List<Worksheet> getWorksheets() {
        return this.sheetModel.regionHelper.getAllSeries();
    }

    /**
     * Sets the largest scroll offsets: the pixel end of the last used column or row, plus the
     * remaining columns or rows up to the model's limits at their zoomed default size, minus the
     * viewport. Example: getMaxColumn 10, maxColumnLimit 256, column 9 ending at 1000 px, width 64
     * px at zoom 1, viewport 800. colsLeft is 246, so scrollMaxX = 1000 + 15744 + 246 - 800 =
     * 16190. An empty sheet counts from column and row 0.
     */
    public final void updateScrollLimits() {
        int lastRow = 0;
        int lastCol;
        if (this.sheetModel.getMaxColumn() > 0) {
            lastCol = this.sheetModel.getMaxColumn() - 1;
        } else {
            lastCol = 0;
        }
        if (this.sheetModel.getMaxRow() > 0) {
            lastRow = this.sheetModel.getMaxRow() - 1;
        }
        int colsLeft = this.sheetModel.maxColumnLimit - lastCol - 1;
        int rowsLeft = this.sheetModel.maxRowLimit - lastRow - 1;
        // Columns and rows past the last used one are laid out with the default size plus a one-pixel grid line.
        this.scrollMaxX = this.sheetModel.getColumnOffsetIfCached(lastCol + 1) + ((int) (this.sheetModel.getMaxColumnWidthPx() * getZoomScale())) * colsLeft + colsLeft - getViewportWidth();
        this.scrollMaxY = this.sheetModel.getRowOffsetIfCached(lastRow + 1) + ((int) (this.sheetModel.getActiveRowSize() * getZoomScale())) * rowsLeft + rowsLeft - getViewportHeight();
    }

    /**
     * Horizontal-only counterpart of scrollRowTo.
     */
    public final void clampColumnAt(int column) {
        if (!this.sheetModel.isColumnFrozen(column)) {
            this.scrollX = clampColumnScroll(column, this.scrollX, this.scrollMaxX);
        }
        updateVisibleBounds();
        for (ViewportListener listener : this.scrollListeners) {
            listener.onScrollChanged(this.scrollX, this.scrollY);
        }
    }

    /**
     * Scrolls by a pixel delta, then clamps, recomputes the visible cells, notifies the listeners
     * and redraws. A call where neither delta exceeds 1 px, such as (1, -1), is ignored.
     */
    public final void scrollBy(int x, int y) {
        if (Math.abs(x) > 1 || Math.abs(y) > 1) {
            this.scrollX += x;
            this.scrollY += y;
            clampScrollPosition();
            int viewWidth = getViewportWidth();
            int viewHeight = getViewportHeight();
            this.visibleLeft = findColumnAt(this.scrollX);
            this.visibleTop = findRowAt(this.scrollY);
            this.visibleRight = findColumnAt(viewWidth + this.scrollX);
            this.visibleBottom = findRowAt(this.scrollY + viewHeight);
            notifyScrollListeners();
            refreshSheetView();
        }
    }

    public final boolean isCellFlagged(int row, int col) {
        return this.sheetModel.isCellFlagged(row, col, this.sheetModel.getActiveSheetIndex());
    }

    public final int getVisibleTop() {
        return this.visibleTop;
    }

    public final int getRowOffset(int row) {
        return this.sheetModel.getRowOffsetIfCached(row);
    }

    public final int mergeLastColumn(int row, int column, int sheetIndex) {
        return this.sheetModel.getMergeLastColumn(row, column, sheetIndex);
    }

    public final void notifyCellsChanged() {
        if (this.listeners != null) {
            for (CellRenderListener listener : this.listeners) {
            }
        }
    }

    /**
     * Drops every cached picture in the column so it is rendered anew. cacheLock is taken before
     * the pictures map itself, the same order invalidateViewportCache uses. Removal goes through
     * the key-set iterator, which is how a map can change during its own loop.
     */
    public final void invalidateColumn(int column) {
        if (this.cellCache != null) {
            synchronized (this.cacheLock) {
                PictureCache cache = this.cellCache;
                synchronized (cache.pictures) {
                    Iterator<CellPosition3> iterator = cache.pictures.keySet().iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().column == column) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets absolute offsets and clamps them, with no threshold unlike scrollBy, then notifies the
     * listeners and redraws.
     */
    public final void scrollTo(int x, int y) {
        this.scrollX = x;
        this.scrollY = y;
        clampScrollPosition();
        int viewWidth = getViewportWidth();
        int viewHeight = getViewportHeight();
        this.visibleLeft = findColumnAt(x);
        this.visibleTop = findRowAt(y);
        this.visibleRight = findColumnAt(viewWidth + x);
        this.visibleBottom = findRowAt(y + viewHeight);
        notifyScrollListeners();
        refreshSheetView();
    }

    public final int getVisibleRight() {
        return this.visibleRight;
    }

    public final void notifySelectionChanged() {
        if (this.listeners != null) {
            for (CellRenderListener listener : this.listeners) {
            }
        }
    }

    /**
     * Row counterpart of invalidateColumn, with the same lock order.
     */
    public final void invalidateRow(int row) {
        if (this.cellCache != null) {
            synchronized (this.cacheLock) {
                PictureCache cache = this.cellCache;
                synchronized (cache.pictures) {
                    Iterator<CellPosition3> iterator = cache.pictures.keySet().iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().row == row) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

    public final int getVisibleBottom() {
        return this.visibleBottom;
    }

    /**
     * Asks every render listener to recalculate.
     */
    public final void invalidateListeners() {
        if (this.listeners != null) {
            for (CellRenderListener listener : this.listeners) {
                listener.onCalculate();
            }
        }
    }

    /**
     * Stores the column at a pixel offset; setCurrentIndexAlt does the same for rows.
     */
    public final void setCurrentIndex(int offset) {
        this.currentIndex = this.sheetModel.findColumnAtOffset(offset);
    }

    /**
     * 0 without a model, like getSelectedColumn.
     */
    public final int getSelectedRow() {
        if (this.sheetModel != null) {
            return this.sheetModel.selection.getFirstRow();
        }
        return 0;
    }

    public final void notifySheetChanged() {
        if (this.listeners != null) {
            for (CellRenderListener listener : this.listeners) {
            }
        }
    }

    public final void setCurrentIndexAlt(int offset) {
        this.currentIndexAlt = this.sheetModel.findRowAtOffset(offset);
    }

    public final int getSelectedColumn() {
        if (this.sheetModel != null) {
            return this.sheetModel.getSelectionColumn();
        }
        return 0;
    }

    public final void notifyZoomChanged() {
        if (this.listeners != null) {
            for (CellRenderListener listener : this.listeners) {
            }
        }
    }

    public final int getHeaderOffsetX() {
        return this.headerOffsets.getHeaderWidth();
    }

    /**
     * Puts the selected cell's text into the formula editor, if one is set. handleKey calls it
     * after moving the selection.
     */
    public final void syncEditorText() {
        if (this.editorView != null) {
            this.editorView.setText(getSelectionText());
        }
    }

    public final int getFooterHeight() {
        return this.footerOffsets.getHeaderHeight();
    }

    public final void notifyScrollListeners() {
        for (ViewportListener listener : this.scrollListeners) {
            listener.onScrollChanged(this.scrollX, this.scrollY);
        }
    }

    public final int getHeaderHeight() {
        return this.headerOffsets.getHeaderHeight();
    }

    /**
     * refreshEditor and refreshSheetView do nothing without a host.
     */
    public final void refreshEditor() {
        if (this.sheetHost != null) {
            this.sheetHost.refreshLayout();
        }
    }

    public final int getFooterWidth() {
        return this.footerOffsets.getHeaderWidth();
    }

    public final void refreshSheetView() {
        if (this.sheetHost != null) {
            this.sheetHost.refresh();
        }
    }

    /** Top edge of the visible part of the sheet, in pixels, as the frozen panes and the cell redraw take it. */
    public final int getFirstVisibleRow() {
        return getScrollY();
    }

    /** Left edge of the visible part of the sheet, in pixels. */
    public final int getFirstVisibleColumn() {
        return getScrollX();
    }

    @Override
    public final int getScrollX() {
        return this.scrollX;
    }

    /**
     * Clamps the offsets and computes the visible cell bounds from them, without notifying
     * listeners. Right and bottom are the cells under the far edges, which may be only partly
     * shown.
     */
    public final void updateVisibleBounds() {
        clampScrollPosition();
        int viewWidth = getViewportWidth();
        int viewHeight = getViewportHeight();
        int left = findColumnAt(this.scrollX);
        int top = findRowAt(this.scrollY);
        this.visibleLeft = left;
        this.visibleTop = top;
        int right = findColumnAt(viewWidth + this.scrollX);
        int bottom = findRowAt(viewHeight + this.scrollY);
        this.visibleRight = right;
        this.visibleBottom = bottom;
    }

    @Override
    public final int getScrollY() {
        return this.scrollY;
    }

    /**
     * Releases unused pictures and marks every remaining holder stale, so getPicture queues each
     * one again the next time it is requested.
     */
    public final void invalidateViewportCache() {
        if (this.cellCache != null) {
            synchronized (this.cacheLock) {
                PictureCache cache = this.cellCache;
                cache.releaseUnusedPictures();
                synchronized (cache.pictures) {
                    for (PictureHolder holder : cache.pictures.values()) {
                        holder.stale = true;
                    }
                }
            }
        }
    }

    @Override
    public final int getMaxScrollX() {
        return this.scrollMaxX;
    }

    /**
     * Clears the picture cache and resets both header views, so the cache and both views must be
     * set.
     */
    public final void reset() {
        clearPictureCache();
        this.headerOffsets.reset();
        this.footerOffsets.reset();
    }

    /**
     * Keys other than navigation keys refresh the host layout first. A key reaches handleKey only
     * while isModelReady returns false, and afterwards the visible bounds are recomputed and the
     * grid is redrawn. Otherwise the key is reported unhandled.
     */
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (!isNavigationKey(keyCode)) {
            refreshEditor();
        }
        boolean handled;
        if (isModelReady()) {
            handled = false;
        } else {
            handled = handleKey(v, keyCode, event.getAction(), event);
            updateVisibleBounds();
            refreshSheetView();
        }
        return handled;
    }

    @Override
    public final int getMaxScrollY() {
        return this.scrollMaxY;
    }

    public final void releasePictures() {
        clearPictureCache();
    }

    public final int getCurrentIndex() {
        return this.currentIndex;
    }

    /**
     * Needs cellCache, which exists only when the constructor got an application.
     */
    public final void clearPictureCache() {
        synchronized (this.cacheLock) {
            this.cellCache.clearPictures();
        }
    }

    public final int getCurrentIndexAlt() {
        return this.currentIndexAlt;
    }

    public final void refreshFloatingToolbar() {
        this.sheetHost.getFloatingToolbar().refresh();
    }

    /**
     * Redraws the grid once the queue goes idle.
     */
    @Override
    public final void onQueueIdle() {
        if (this.sheetHost != null && this.sheetHost.getQuicksheet() != null) {
            DeviceUtils.isTablet(this.sheetHost.getQuicksheet().getResources());
        }
        refreshSheetView();
    }

    public final void onViewScroll() {
        this.sheetModel.notifyViewScroll(0);
    }

    public final void notifyLayoutChanged() {
        if (this.listeners != null) {
            for (CellRenderListener listener : this.listeners) {
            }
        }
    }

    /**
     * Empties the pendingStates map that findMergeAnchor and findMergeRange scan. Cached pictures
     * are kept.
     */
    public final void clearCellCache() {
        this.cellCache.pendingStates.clear();
    }

    /**
     * Moves the selection down to the next visible row in the same column, past any merge at the
     * current cell.
     */
    public final void moveToNextCell() {
        int nextRow = findNextCellRow(1);
        // Selects the next visible row below only if it lies below the format's rowCount.
        if (nextRow < this.formatSettings.rowCount) {
            this.sheetModel.selectCell(nextRow, this.sheetModel.getSelectionColumn());
        }
    }
}
