/*
 * Sits between the open workbook and the grid views. It loads a workbook through a loader and
 * keeps several caches: cell objects by position, a merged-region view for each sheet, sets of
 * hidden rows and columns, and running pixel offsets for rows and columns. Edits go to the sheet
 * model first. The affected caches are then invalidated (offsets, merged views, hidden sets, the
 * cell cache), and the matching listener list is told last. Offsets are built lazily from
 * getMaxRow and getMaxColumn, which are capped by maxRowLimit and maxColumnLimit; reloadView sets
 * those limits. The offset arrays are guarded by columnOffsetLock and rowOffsetLock and the cell
 * cache by cacheLock, and offset and merged-view builds can also run on the background executor.
 */
package unnamed;

import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quicksheet.UndoRedoContainer;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.actions.CellContentChangeAction;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.poi.ss.util.SpreadSheetFormat;
import org.apache.poi.xssf.usermodel.XPOISheet;

/**
 * Caches cell data and pixel offsets of the loaded workbook and dispatches change notifications.
 */
public final class SpreadsheetController implements DocumentLifecycleListener {
   int anchorRow = 0;
   int anchorColumn = 0;
   /**
    * When true, setSelection leaves the stored selection, its mode and the sheet's active cell as
    * they are, but still notifies both listener lists with the range it was given.
    */
   boolean suppressUpdates = false;
   /**
    * Set by loadSheet from the loader's type; loadCell uses it to choose between building a
    * ColorSheetContext and a plain CellData.
    */
   public boolean xlsxFormat;
   /**
    * Its executor runs rebuildOffsets for refreshAsync and the merged-view builds for
    * preloadSheets, off the calling thread.
    */
   BackgroundExecutor asyncExecutor;
   /** The dialog the sheet shows over its grid. */
   public final SheetState sheetState = new SheetState();
   /** Row and column limits of the loaded workbook's format; loading sets them to xls or xlsx. */
   public final SpreadSheetFormat formatSettings = DefaultSpreadsheetFormat.DEFAULT_FORMAT;
   public BorderEditor viewHelper;
   /**
    * Supplies the series regions read by getValidationRegions and isInValidRegion, and is
    * registered on baseLayer as range, chart and series handler.
    */
   public ChartController regionHelper;
   /**
    * Becomes the only rule of the conditional-format resolver that registerBaseLayer installs;
    * rebuildLayers clears and refills its tracked ranges.
    */
   public ChartRangeTracker baseLayer;
   /**
    * Null until loadSheet succeeds; many methods dereference it without a check, so they may only
    * be called after a load.
    */
   public volatile ChartWorkbook workbook = null;
   public ScaleProvider scaleProvider;
   /** The editor activity that shows this sheet. */
   public Quicksheet activity;
   public DocumentCallback workbookListener;
   /** True once a workbook is read or a sheet switch is done; cleared while the activity switches sheets. */
   public volatile boolean loaded;
   /**
    * Receive onRangeCleared from clearCells and onRangeChanged from removeRows.
    */
   private List<RangeChangeListener> editListeners;
   /**
    * Receive onRangeStart from notifySheetEvent and onRangeEnd from clearColumnCells; null entries
    * are skipped on both dispatches.
    */
   private List<RangeListener> sheetListeners;
   /**
    * Receive setSelectedIndex from notifyDataChanged and clearSelection from notifyDataListeners;
    * addDataListener drops nulls.
    */
   private List<SelectionListener3> dataListeners;
   /**
    * Trackers that refreshLayers and refreshViews walk after merged regions are added or removed.
    */
   public List<ChartRangeTracker> layers;
   /**
    * Told by unhideRows (onBoldChanged) and hideRows (onDocumentChanged) when those are called
    * with notify set.
    */
   List<FormatPanel> rowListeners;
   /**
    * Told by deleteColumns (onItalicChanged) and insertColumns (onUnderlineChanged) when notify is
    * set.
    */
   List<FormatPanel> columnListeners;
   /**
    * Receive onRefreshEnd after setColumnWidth or setRowHeight when notify is set.
    */
   private List<RefreshListener> scrollListeners;
   /** Told when the selection changes; the sheet's editor is one. */
   private final List<SpreadsheetListener> spreadsheetListeners = new CopyOnWriteArrayList<>();
   /**
    * Get onTabSelected with the selection mode and onRangeSelected with each new range; a
    * copy-on-write list, so removeViewListener can remove entries while iterating.
    */
   public final List<TabSelectionListener> viewListeners;
   /**
    * Merged-region view per sheet index, built lazily by getSheetView and replaced for the active
    * sheet by cacheCurrentView.
    */
   ConcurrentHashMap<Integer, MergedRegions> sheetViews;
   /**
    * Cell objects by position; loadCell fills it, the evict methods and clearCellCache empty it.
    */
   private final ConcurrentHashMap<CellPosition3, CellData> cellCache;
   /**
    * Guards the check-then-act steps on cellCache, which the concurrent map alone would not make
    * atomic.
    */
   private final Object cacheLock;
   /**
    * Hidden-row set filled by getStyledColumns; null means it is read again from the sheet on next
    * use.
    */
   private Set<Integer> cachedRowSet;
   /**
    * Hidden-column set filled by getCachedRowSet; null means it is read again on next use.
    */
   private Set<Integer> cachedColumnSet;
   /**
    * rebuildOffsets takes columnOffsetLock first and rowOffsetLock second.
    */
   public final Object columnOffsetLock;
   public final Object rowOffsetLock;
   /**
    * -1 means not yet computed. getMaxColumn fills it, and columnOffsets then has cachedMaxColumn
    * + 1 entries.
    */
   public volatile int cachedMaxColumn;
   /**
    * -1 means not yet computed. getMaxRow fills it, and rowOffsets then has cachedMaxRow + 1
    * entries.
    */
   public volatile int cachedMaxRow;
   /**
    * rowOffsets[i] is the pixel distance from the top of row 0 to the top of row i; columnOffsets
    * works the same way for columns. Both are null until rebuildOffsets runs.
    */
   public volatile float[] rowOffsets;
   public volatile float[] columnOffsets;
   int scrollRow;
   int scrollColumn;
   public float zoom;
   /**
    * Its first row and first column give the active cell for getActiveCellKey, getActiveCell and
    * runCurrentAction.
    */
   public CellRange3 selection;
   /**
    * -1 means unset; getDefaultIndent replaces it on first read.
    */
   private int defaultIndent;
   /**
    * Holds one of selectionKind's codes when set through setSelection or updateSelectionMode.
    */
   public int selectionMode;
   /**
    * Upper bound for cachedMaxColumn, and maxRowLimit for cachedMaxRow. reloadView sets both;
    * before it runs they keep the int default of 0.
    */
   public int maxColumnLimit;
   public int maxRowLimit;
   /** Size in pixels of the grid's visible area, set by the touch controller before offsets are rebuilt. */
   public int viewportWidth;
   public int viewportHeight;
   private volatile int lastSheetIndex;
   public volatile boolean enabled;
   public volatile boolean recalcPending;

   /**
    * zoom is first set to 1.0 and then replaced by the provider's current scale. The -1 extents
    * mark the offset caches as unbuilt. baseLayer gets regionHelper as its range, chart and series
    * handler. Registration with ErrorReporter comes last, after every field is set.
    */
   public SpreadsheetController(ScaleProvider scaleProvider) {
      this.cachedMaxColumn = -1;
      this.cachedMaxRow = -1;
      this.rowOffsets = null;
      this.columnOffsets = null;
      this.scrollRow = 0;
      this.scrollColumn = 0;
      this.selection = new CellRange3(0, 0, 0, 0, 0);
      this.selectionMode = 0;
      this.lastSheetIndex = -1;
      this.enabled = true;
      this.recalcPending = false;
      this.workbook = null;
      this.zoom = 1.0F;
      this.scaleProvider = scaleProvider;
      this.zoom = scaleProvider.getScale();
      this.sheetViews = new ConcurrentHashMap<>();
      this.cellCache = new ConcurrentHashMap<>();
      this.rowListeners = new ArrayList<>();
      this.columnListeners = new ArrayList<>();
      this.cacheLock = new Object();
      this.columnOffsetLock = new Object();
      this.rowOffsetLock = new Object();
      this.scrollListeners = new ArrayList<>();
      this.viewListeners = new CopyOnWriteArrayList<>();
      this.layers = new ArrayList<>();
      this.editListeners = new ArrayList<>();
      this.sheetListeners = new ArrayList<>();
      this.dataListeners = new ArrayList<>();
      this.asyncExecutor = new BackgroundExecutor(this);
      this.defaultIndent = -1;
      this.viewHelper = new BorderEditor(this);
      this.regionHelper = new ChartController(this);
      this.baseLayer = new ChartRangeTracker(this);
      this.baseLayer.rangeHandlers.add(this.regionHelper);
      this.baseLayer.chartHandlers.add(this.regionHelper);
      this.baseLayer.seriesListeners.add(this.regionHelper);
      ErrorReporter.INSTANCE.register(this);
   }

   /**
    * Builds a freeze-pane action at the position through ActionsFactory and queues it on the
    * factory's instance; the result of the first getInstance call is not used.
    */
   public static void executeCellAction(CellPosition3 position) {
      ActionsFactory.getInstance();
      UndoableAction action = ActionsFactory.createFreezePane(position);
      ActionsFactory.getInstance().queueAction(action);
   }

   /**
    * Each entry gets one pixel on top of its scaled size: size 20 at scale 1.5 gives 31.0.
    */
   private float toPixels(int size) {
      return this.scaleProvider.getScale() * size + 1.0F;
   }

   /**
    * Heights are stored in twentieths, so 300 gives 15, and a missing ChartRow uses the sheet
    * default. The float result is truncated, so 310 also gives 15. A null sheet yields 0.
    */
   public static int getRowHeightPoints(ChartSheetModel sheet, int index) {
      if (sheet == null) {
         return 0;
      } else {
         int defaultHeight = sheet.getDefaultRowHeightValue();
         ChartRow row = sheet.getRow(index);
         return (int)((float)(row != null ? row.getHeight() : defaultHeight) / 20.0F);
      }
   }

   /**
    * Codes: 3 full row, 4 full column, 0 single cell, 2 anything else. Full row is tested first,
    * so a range that is both a full row and a full column gets 3.
    */
   private static int selectionKind(CellRange3 range) {
      return range.isFullRow() ? 3 : (range.isFullColumn() ? 4 : (range.isSingleCell() ? 0 : 2));
   }

   /**
    * Builds an action that changes the cell's current text to the empty string; a null cell counts
    * as empty text. The flag goes straight to createCellContentChange as its last argument.
    */
   private UndoableAction createCellAction(CellPosition3 position, boolean last) {
      CellData cell = this.getCell(position);
      String text = cell != null ? cell.getText() : "";
      return ActionsFactory.getInstance().createCellContentChange(position, text, "", position.sheetIndex, last);
   }

   /**
    * Returns null when sheetViews is null, when no workbook is loaded, or when the index has no
    * sheet. Otherwise the view is created once and stored under that index.
    */
   private MergedRegions getSheetView(int sheetIndex) {
      MergedRegions regions = null;
      if (this.sheetViews != null) {
         regions = this.sheetViews.get(sheetIndex);
         if (regions == null && this.workbook != null) {
            ChartSheetModel sheet = this.workbook.getSheet(sheetIndex);
            if (sheet != null) {
               regions = new MergedRegions(sheet);
               this.sheetViews.put(sheetIndex, regions);
            }
         }
      }

      return regions;
   }

   /**
    * Scans indices 0..cachedMaxRow, inclusive, over columns start..start+count-1. An index is
    * added once, at the first cell in it whose format info is locked. It returns null rather than
    * an empty list when nothing matches.
    */
   private ArrayList<Integer> collectNonEmptyIndices(int sheetIndex, int start, int count) {
      ArrayList<Integer> indices = new ArrayList<>();

      // The loop runs from 0 to cachedMaxRow inclusive, so while cachedMaxRow is -1 nothing is
      // scanned and the result is null.
      for(int row = 0; row <= this.cachedMaxRow; ++row) {
         for(int column = start; column < start + count; ++column) {
            CellData cell = this.getCell(row, column, sheetIndex, false);
            if (cell != null && cell.getStyle() != null && cell.getStyle().isLocked()) {
               indices.add(row);
               break;
            }
         }
      }

      return indices.isEmpty() ? null : indices;
   }

   /**
    * Every listener gets onRangeCleared, in registration order.
    */
   private void notifyEditListeners(int first, int last, int sheetIndex) {
      Iterator<RangeChangeListener> iterator = this.editListeners.iterator();

      while(iterator.hasNext()) {
         RangeChangeListener listener = iterator.next();
         listener.onRangeCleared(first, last, sheetIndex);
      }

   }

   private void notifySheetListeners(int first, int last, int sheetIndex) {
      Iterator<RangeListener> iterator = this.sheetListeners.iterator();

      while(iterator.hasNext()) {
         RangeListener listener = iterator.next();
         if (listener != null) {
            listener.onRangeEnd(first, last, sheetIndex);
         }
      }

   }

   /**
    * Reads rowOffsets under rowOffsetLock; rowOffsets must be non-null on entry, because its
    * length is read first. When the index lies past the array, cachedMaxRow doubles until it
    * exceeds the index: with 30 and index 70 it goes 30, 60, 120, and is then capped at
    * maxRowLimit. The active sheet gets setLastRow with the grown value, and rebuildOffsets
    * recomputes cachedMaxRow from the sheet's last row number. A negative index reads entry 0. The
    * float entry is truncated to int, and the result is 0 if no array exists after the rebuild.
    */
   public final int getRowOffset(int index) {
      int offset = 0;
      synchronized(this.rowOffsetLock) {
         if (index >= this.rowOffsets.length) {
            // Grow the cached extent until it covers the requested index
            while(index >= this.cachedMaxRow) {
               this.cachedMaxRow *= 2;
            }

            // The cap is applied after the loop, so an overshoot from doubling is pulled back to
            // the format limit.
            if (this.cachedMaxRow > this.maxRowLimit) {
               this.cachedMaxRow = this.maxRowLimit;
            }

            this.workbook.getActiveSheet().setLastRow(this.cachedMaxRow);
            this.rowOffsets = null;
            this.rebuildOffsets();
         }

         if (index < 0) {
            index = 0;
         }

         if (this.rowOffsets != null) {
            offset = (int)this.rowOffsets[index];
         }
      }

      return offset;
   }

   /**
    * Same scheme as getRowOffset for columns. columnOffsets must be non-null on entry; the extent
    * doubles past the index, is capped at maxColumnLimit, is written to the active sheet with
    * setLastColumn, and the offsets are rebuilt. The inner synchronized block takes a monitor this
    * thread already holds, which Java allows.
    */
   public final int getColumnOffset(int index) {
      int offset = 0;
      synchronized(this.columnOffsetLock) {
         if (index >= this.columnOffsets.length) {
            // Grow the cached extent until it covers the requested index
            while(index >= this.cachedMaxColumn) {
               this.cachedMaxColumn *= 2;
            }

            if (this.cachedMaxColumn > this.maxColumnLimit) {
               this.cachedMaxColumn = this.maxColumnLimit;
            }

            this.workbook.getActiveSheet().setLastColumn(this.cachedMaxColumn);
            synchronized(this.columnOffsetLock) {
               this.columnOffsets = null;
            }

            this.rebuildOffsets();
         }

         if (index < 0) {
            index = 0;
         }

         if (this.columnOffsets != null) {
            offset = (int)this.columnOffsets[index];
         }
      }

      return offset;
   }

   /**
    * Installs a fresh ConditionalFormatResolver whose only rule is baseLayer. An OutOfMemoryError
    * during this is reported to ErrorReporter and not rethrown.
    */
   private void registerBaseLayer() {
      try {
         ConditionalFormatResolver resolver = new ConditionalFormatResolver();
         resolver.conditionalRules.add(this.baseLayer);
         this.workbook.setConditionalResolver(resolver);
      } catch (OutOfMemoryError e) {
         ErrorReporter.INSTANCE.report();
      }

   }

   /**
    * Picks FormulaCache for XlsStyleSource workbooks and XlsxFormulaCache otherwise, and attaches
    * the workbook to it. The undo/redo container is marked dirty when needsRecalc reports true.
    * FormulaCache is then cleared statically. onLoadComplete calls this once loading ends.
    */
   final void commitUndo() {
      FormulaCache cache;
      if (this.workbook instanceof XlsStyleSource) {
         cache = FormulaCache.getInstance();
      } else {
         cache = XlsxFormulaCache.getInstance();
      }

      cache.attach(this.workbook);
      if (cache.needsRecalc()) {
         UndoRedoContainer.getInstance().setDirty();
      }

      FormulaCache.clear();
   }

   /**
    * Builds a new merged-region view of the active sheet and stores it under the active index,
    * replacing any view getSheetView had cached there.
    */
   private void cacheCurrentView() {
      if (this.workbook.getActiveSheet() != null) {
         ChartSheetModel sheet = this.workbook.getActiveSheet();
         if (sheet != null) {
            MergedRegions regions = new MergedRegions(sheet);
            this.sheetViews.put(this.getActiveSheetIndex(), regions);
         }
      }

   }

   /**
    * Calls refresh on every tracker in layers; used after merged regions are added.
    */
   private void refreshLayers() {
      Iterator<ChartRangeTracker> iterator = this.layers.iterator();

      while(iterator.hasNext()) {
         ChartRangeTracker layer = iterator.next();
         layer.refresh();
      }

   }

   /**
    * Same walk as refreshLayers; used after merged regions are removed.
    */
   private void refreshViews() {
      Iterator<ChartRangeTracker> iterator = this.layers.iterator();

      while(iterator.hasNext()) {
         ChartRangeTracker layer = iterator.next();
         layer.refresh();
      }

   }

   /**
    * Fixed at 9 the first time it is read.
    */
   public final int getDefaultIndent() {
      if (this.defaultIndent == -1) {
         this.defaultIndent = 9;
      }

      return this.defaultIndent;
   }

   /**
    * Same conversion as getRowHeightPoints for the active sheet, but with no null check, so a
    * workbook and active sheet must exist.
    */
   public final int getRowHeightPointsAt(int index) {
      ChartSheetModel sheet = this.workbook.getSheet(this.workbook.getActiveSheetIndex());
      int defaultHeight = sheet.getDefaultRowHeightValue();
      ChartRow row = sheet.getRow(index);
      return (int)((float)(row != null ? row.getHeight() : defaultHeight) / 20.0F);
   }

   /**
    * Returns the width of the merged region at the cell. MergedRegions works in 1-based
    * coordinates, hence row + 1 and column + 1. The result is 0 when the sheet has no view.
    */
   public final int getStyleIndex(int row, int column, int sheetIndex) {
      MergedRegions regions = this.getSheetView(sheetIndex);
      return regions != null ? regions.getRegionWidth(row + 1, column + 1) : 0;
   }

   public final ScaleProvider getScaleProvider() {
      return this.scaleProvider;
   }

   /**
    * Reads through the cache for the active sheet without demanding an evaluation context.
    */
   public final CellData getCell(int row, int column) {
      int sheetIndex = this.getActiveSheetIndex();
      return this.loadCell(new CellPosition3(row, column, sheetIndex), false, sheetIndex);
   }

   /**
    * With requireContext true, loadCell drops a cached entry that has no evaluation context and
    * builds a new one.
    */
   public final CellData getCell(int row, int column, int sheetIndex, boolean requireContext) {
      CellPosition3 position = new CellPosition3(row, column, sheetIndex);
      return this.loadCell(position, requireContext, sheetIndex);
   }

   /**
    * A sheetIndex of -1 in the position stands for the active sheet.
    */
   public final CellData getCell(CellPosition3 position) {
      return position.sheetIndex == -1 ? this.loadCell(position, false, this.getActiveSheetIndex()) : this.loadCell(position, false, position.sheetIndex);
   }

   /**
    * Cache lookup and eviction run under cacheLock; building the cell runs outside it. With
    * requireContext, a cached cell lacking an evaluation context is evicted and rebuilt. The scale
    * is 1 when there is no provider. The sheetIndex argument chooses the sheet, while the
    * position, as given, stays the cache key.
    */
   public final CellData loadCell(CellPosition3 position, boolean requireContext, int sheetIndex) {
      if (sheetIndex == -1) {
         sheetIndex = this.getActiveSheetIndex();
      }

      CellData cell;
      synchronized(this.cacheLock) {
         cell = this.cellCache.get(position);
         if (cell != null) {
            if (requireContext && cell != null && cell.getEvaluationContext() == null) {
               this.cellCache.remove(position);
               cell = null;
            }

            if (cell != null) {
               return cell;
            }
         }
      }

      float scale = 1.0F;
      if (this.scaleProvider != null) {
         scale = this.scaleProvider.getScale();
      }

      int row = position.row;
      int column = position.column;
      if (this.xlsxFormat) {
         cell = new ColorSheetContext(row, column, scale, this.workbook.getSheet(sheetIndex), this.workbook, requireContext);
      } else {
         cell = new CellData(row, column, scale, this.workbook.getSheet(sheetIndex), this.workbook, requireContext, (byte)0);
      }

      // Empty cells that only carry the sheet's default style are not cached
      if (cell.getEvaluationContext() == null && cell.getStyle() != null && this.workbook.getActiveSheet() != null && cell.getStyle().getBorderIndex() == this.workbook.getActiveSheet().getFirstColumnStyle()) {
         // Returned without caching. The test compares the style's border index with the active
         // sheet's first-column style, even when sheetIndex names another sheet.
         return cell;
      } else {
         // Every other new cell is stored, so later reads of this position return this same object
         // until it is evicted.
         synchronized(this.cacheLock) {
            this.cellCache.put(position, cell);
            return cell;
         }
      }
   }

   /**
    * For each side whose color is 0 or -16777216 and which has a neighbour, the neighbour's facing
    * side supplies both color and style, but only if that color is non-zero. For example, a cell
    * in column 3 with left color 0 takes the right border of column 2. Neighbours are read through
    * the cache. The right and lower neighbours are only looked at while their index stays below
    * 16384 columns and 1048576 rows.
    */
   public final CellData getCellResolvedBorders(CellPosition3 position, int sheetIndex) {
      CellData cell = this.loadCell(position, false, sheetIndex);
      BorderColors colors = cell.getBorderColors();
      BorderStyles styles = cell.borderStyles;
      int row = position.row;
      int column = position.column;
      int sheet = position.sheetIndex;
      int neighbourColor;
      short neighbourStyle;
      CellData neighbour;
      // Missing borders are taken from the facing border of the adjacent cell
      if ((colors.left == 0 || colors.left == -16777216) && column != 0) {
         neighbour = this.getCellCached(new CellPosition3(row, column - 1, sheet), false);
         neighbourColor = neighbour.getBorderColors().right;
         neighbourStyle = neighbour.borderStyles.right;
         if (neighbourColor != 0) {
            colors.left = neighbourColor;
            styles.left = neighbourStyle;
         }
      }

      if ((colors.right == 0 || colors.right == -16777216) && column + 1 < 16384) {
         neighbour = this.getCellCached(new CellPosition3(row, column + 1, sheet), false);
         neighbourColor = neighbour.getBorderColors().left;
         neighbourStyle = neighbour.borderStyles.left;
         if (neighbourColor != 0) {
            colors.right = neighbourColor;
            styles.right = neighbourStyle;
         }
      }

      if ((colors.top == 0 || colors.top == -16777216) && row != 0) {
         neighbour = this.getCellCached(new CellPosition3(row - 1, column, sheet), false);
         if (neighbour != null) {
            neighbourColor = neighbour.getBorderColors().bottom;
            neighbourStyle = neighbour.borderStyles.bottom;
            if (neighbourColor != 0) {
               colors.top = neighbourColor;
               styles.top = neighbourStyle;
            }
         }
      }

      if ((colors.bottom == 0 || colors.bottom == -16777216) && row + 1 < 1048576 && column < 16384) {
         // row is advanced in place, so from here on it names the lower neighbour's row.
         ++row;
         neighbour = this.getCellCached(new CellPosition3(row, column, sheet), false);
         if (neighbour != null) {
            neighbourColor = neighbour.getBorderColors().top;
            neighbourStyle = neighbour.borderStyles.top;
            if (neighbourColor != 0) {
               colors.bottom = neighbourColor;
               styles.bottom = neighbourStyle;
            }
         }
      }

      return cell;
   }

   /**
    * Uses the position's own sheetIndex; loadCell turns -1 there into the active sheet.
    */
   public final CellData getCellCached(CellPosition3 position, boolean requireContext) {
      return this.loadCell(position, requireContext, position.sheetIndex);
   }

   /**
    * The active cell is the selection's first row and column on the active sheet, with no merge
    * adjustment, unlike getActiveCell.
    */
   public final CellPosition3 getActiveCellKey() {
      return new CellPosition3(this.selection.getFirstRow(), this.getSelectionColumn(), this.getActiveSheetIndex());
   }

   /**
    * Frozen row and column counts of the sheet, as a position on it; null when the sheet has no
    * frozen pane.
    */
   public final CellPosition3 getFreezePosition(int sheetIndex) {
      BorderEdge frozen = this.workbook.getSheet(sheetIndex).getFrozenPaneInfo();
      return frozen != null ? new CellPosition3(frozen.row, frozen.col, sheetIndex) : null;
   }

   /**
    * Gives the same position as getFreezePosition, but checks the workbook and the sheet for null
    * first and returns null then.
    */
   public final CellPosition3 getFirstDataCell(int sheetIndex) {
      CellPosition3 position = null;
      if (this.workbook != null) {
         ChartSheetModel sheet = this.workbook.getSheet(sheetIndex);
         if (sheet != null) {
            BorderEdge edge = sheet.getFrozenPaneInfo();
            if (edge != null) {
               int col = edge.col;
               int row = edge.row;
               position = new CellPosition3(row, col, sheetIndex);
            }
         }
      }

      return position;
   }

   /**
    * Passes the 0-based position straight to MergedRegions, unlike the lookups that add 1.
    */
   public final CellPosition3 getMergeKeyAt(CellPosition3 position, int sheetIndex) {
      MergedRegions regions = this.getSheetView(sheetIndex);
      return regions != null ? regions.getPrecedingRegionCell(position) : null;
   }

   /**
    * The caller's position object is shifted to 1-based coordinates in place and shifted back
    * afterwards, so it must not be read concurrently during the search. The first region in list
    * order that contains it wins, and the result is a new 0-based range. Returns null when there
    * is no view, no region list or no match.
    */
   public final CellRange3 findMergeRange(CellPosition3 position) {
      MergedRegions regions = this.getSheetView(position.sheetIndex);
      if (regions != null && regions.getRegions() != null) {
         CellRange3 found = null;
         // Regions are stored 1-based; shift the position while matching
         position.column += 1;
         position.row += 1;
         Iterator<CellRange3> iterator = regions.regions.iterator();

         while(iterator.hasNext()) {
            CellRange3 range = iterator.next();
            if (range.containsPosition(position)) {
               found = range;
               break;
            }
         }

         position.column -= 1;
         position.row -= 1;
         if (found != null) {
            return new CellRange3(found.getFirstRow() - 1, found.getFirstCol() - 1, found.getLastRow() - 1, found.getLastCol() - 1, found.getSheetIndex());
         }
      }

      return null;
   }

   /**
    * Same 0-based conversion as findMergeRange, but the lookup uses MergedRegions.findRegion with
    * 1-based coordinates and leaves the position untouched.
    */
   public final CellRange3 getMergeRangeAt(CellPosition3 position, int sheetIndex) {
      MergedRegions regions = this.getSheetView(sheetIndex);
      if (regions != null) {
         CellRange3 range = regions.findRegion(position.row + 1, position.column + 1);
         if (range != null) {
            return new CellRange3(range.getFirstRow() - 1, range.getFirstCol() - 1, range.getLastRow() - 1, range.getLastCol() - 1, range.getSheetIndex());
         }
      }

      return null;
   }

   /**
    * For a merged cell, the row is first replaced by the merge's first row, and the column lookup
    * then receives that new row. The result is the cell's evaluation context, which can be null.
    */
   public final CellEvaluationContext getActiveCell() {
      int column = this.getSelectionColumn();
      int row = this.selection.getFirstRow();
      CellPosition3 position = new CellPosition3(row, column, this.getActiveSheetIndex());
      if (this.isInMerge(position, this.getActiveSheetIndex())) {
         row = this.getMergeFirstRow(row, column, this.getActiveSheetIndex());
         column = this.getMergeFirstColumn(row, column, this.getActiveSheetIndex());
      }

      CellData cell = this.getCell(row, column);
      return cell != null ? cell.getEvaluationContext() : null;
   }

   /**
    * Returns the active sheet's ChartRow at the index.
    */
   public final ChartRow getColumnData(int index) {
      return this.workbook.getActiveSheet().getRow(index);
   }

   /**
    * -1 selects the active sheet.
    */
   public final ChartRow getColumnCell(int sheetIndex, int index) {
      return sheetIndex == -1 ? this.getColumnData(index) : this.workbook.getSheet(sheetIndex).getRow(index);
   }

   /**
    * Synchronized on the controller, the same monitor as loadSheet, switchSheet and rebuildLayers,
    * so it waits while those run.
    */
   public final synchronized ChartSheetModel getCurrentSheet() {
      int sheetIndex = this.getActiveSheetIndex();
      // Before the workbook is loaded there is no sheet yet.
      return this.workbook == null ? null : this.workbook.getSheet(sheetIndex);
   }

   public final ChartWorkbook getWorkbook() {
      return this.workbook;
   }

   /** The formula context of the open workbook. */
   public final FormulaEvaluator getFormulaContext() {
      return this.workbook.getFormulaContext();
   }

   /** Evaluates every formula of the open workbook again. */
   public final void recalculate() {
      this.workbook.getFormulaContext().recalculate(this.workbook, null);
   }

   /**
    * A merged cell reads its text from the cell given by getMergeFirstRow and getMergeFirstColumn. The
    * column lookup receives the row that has already been replaced.
    */
   public final String getCellText(int row, int column) {
      String text = "";
      // The merge test is skipped when the active sheet has no merged regions at all.
      if (this.hasMergeAt(this.getActiveSheetIndex()) && this.isInMerge(row, column, this.getActiveSheetIndex())) {
         row = this.getMergeFirstRow(row, column, this.getActiveSheetIndex());
         column = this.getMergeFirstColumn(row, column, this.getActiveSheetIndex());
      }

      CellData cell = this.getCell(row, column);
      return cell != null ? cell.getText() : text;
   }

   /**
    * Passes first..last to the sheet's deleteRows and returns the map it gives. When no workbook
    * is loaded or sheetIndex is out of range, an empty map comes back and nothing else happens.
    * After the sheet changes, the offsets are rebuilt, the merged view is reloaded and the
    * hidden-row set is reset, all before edit listeners get onRangeCleared.
    */
   public final HashMap<CellPosition3, String> clearCells(int first, int last, int sheetIndex) {
      HashMap<CellPosition3, String> removed = new HashMap<>();
      if (this.workbook != null && sheetIndex >= 0 && sheetIndex < this.workbook.getSheetCount()) {
         removed = this.workbook.getSheet(sheetIndex).deleteRows(first, last);
         this.rebuildOffsets();
         MergedRegions regions = this.getSheetView(sheetIndex);
         if (regions != null) {
            regions.reload();
         }

         this.cachedRowSet = null;
         this.notifyEditListeners(first, last, sheetIndex);
      }

      return removed;
   }

   /**
    * Returns the active sheet's pictures; isCellInRegion tests their anchor ranges.
    */
   public final List<ByteDataSeriesPoint> getMergedRegions() {
      return this.workbook.getSheet(this.workbook.getActiveSheetIndex()).getPictures();
   }

   /**
    * Delegates to regionHelper for the sheet's series; rebuildLayers walks these for every sheet.
    */
   public final List<Worksheet> getValidationRegions(int sheetIndex) {
      return this.regionHelper.getSeriesAt(sheetIndex);
   }

   /**
    * Keys are 0, 1, 2 and so on, in the order range.getCells yields positions, so the TreeMap
    * iterates in that order. Each position is evicted and reloaded, so its value is read fresh.
    * The value is null for a missing cell, a cell without an evaluation context, a date-formatted
    * cell, a cell with format "@", or when getNumericValue throws. For A1 holding 5 and A2
    * text-formatted the result is {0=5.0, 1=null}.
    */
   public final Map<Integer, Double> getNumericValues(CellRange3 range) {
      Map<Integer, Double> values = new TreeMap<>();
      int index = 0;

      for(CellPosition3 position : range.getCells()) {
         this.evictCell(position);
         CellData cell = this.getCell(position);
         if (cell != null && cell.getEvaluationContext() != null && !cell.getEvaluationContext().isDateFormatted()) {
            CellStyle style = cell.getStyle();
            Double value;
            if (style != null && style.getFormatName().equals("@")) {
               value = null;
            } else {
               value = null;

               try {
                  value = cell.getEvaluationContext().getNumericValue();
               } catch (Exception e) {
               }
            }

            values.put(index, value);
         } else {
            values.put(index, null);
         }

         ++index;
      }

      return values;
   }

   /**
    * Returns the hidden rows (getHiddenRows) of the given sheet and keeps them in cachedRowSet.
    * The cache is not keyed by sheetIndex: once filled, later calls return the same set whatever
    * index they pass, until switchSheet or a row edit sets it back to null.
    */
   public final Set<Integer> getStyledColumns(int sheetIndex) {
      if (this.cachedRowSet == null) {
         this.cachedRowSet = this.workbook.getSheet(sheetIndex).getHiddenRows();
      }

      return this.cachedRowSet;
   }

   /**
    * Queues rebuildOffsets on the background executor and returns at once; readers of the offset
    * arrays wait on the offset locks while the rebuild holds them.
    */
   public final void refreshAsync() {
      BackgroundExecutor executor = this.asyncExecutor;
      executor.executor.execute(new Runnable() {
         @Override
         public void run() {
            rebuildOffsets();
         }
      });
   }

   /**
    * Moves the selection to the given row and keeps the current first column.
    */
   public final void selectRow(int row) {
      this.setSelection(new CellRange3(row, this.selection.getFirstCol(), this.getActiveSheetIndex()));
   }

   /**
    * For the active sheet, the cached columnOffsets after index are shifted by the size change, which
    * avoids a full rebuild. The stored width is (width / scale) << 8, divided by 7. For example,
    * 70 px at scale 1 gives 17920 / 7 = 2560, and getColumnPixels turns 2560 back into 70.
    */
   public final void setColumnWidth(int index, double width, int sheetIndex, boolean notify) {
      if (sheetIndex == this.getActiveSheetIndex()) {
         // getColumnOffsetIfCached returns -1 when nothing is built, and then both reads give a
         // current width of 0.
         int currentWidth = this.getColumnOffsetIfCached(index + 1) - this.getColumnOffsetIfCached(index);
         if (currentWidth == width) {
            return;
         }

         // Shift the cached offsets after the resized entry
         synchronized(this.columnOffsetLock) {
            // For example, widening from 64 to 80 px gives a delta of 16, and every later offset
            // moves 16 px right.
            int delta = (int)width - currentWidth;
            for(int i = index + 1; i <= this.cachedMaxColumn; ++i) {
               this.columnOffsets[i] = this.columnOffsets[i] + delta;
            }
         }
      }

      // The stored width is based on the unscaled pixel count: at scale 2, 140 px becomes 70, then
      // (70 << 8) / 7 = 2560.
      this.workbook.getSheet(sheetIndex).setColumnWidth(index, ((int)(width / this.scaleProvider.getScale()) << 8) / 7);
      if (notify) {
         for(RefreshListener listener : this.scrollListeners) {
            listener.onRefreshEnd();
         }
      }
   }

   /**
    * For the active sheet, the cached rowOffsets after index are shifted by the size change.
    * The stored height is (height / scale) * 20; for example, 15 px at scale 1 gives 300, which
    * getRowHeightPoints divides back to 15. A missing row is created first.
    */
   public final void setRowHeight(int index, double height, int sheetIndex, boolean customHeight, boolean notify) {
      if (sheetIndex == this.getActiveSheetIndex()) {
         int currentHeight = this.getRowOffsetIfCached(index + 1) - this.getRowOffsetIfCached(index);
         if (currentHeight == height) {
            return;
         }

         // Shift the cached offsets after the resized entry
         synchronized(this.rowOffsetLock) {
            // delta uses the truncated new height, so 15.7 px counts as 15.
            int delta = (int)height - currentHeight;
            for(int i = index + 1; i <= this.cachedMaxRow; ++i) {
               this.rowOffsets[i] = this.rowOffsets[i] + delta;
            }
         }
      }

      ChartRow row = this.workbook.getSheet(sheetIndex).getRow(index);
      if (row == null) {
         row = this.workbook.getSheet(sheetIndex).getOrCreateRow(index);
      }

      // At scale 2, 31 px becomes (int) 15.5 = 15, times 20 gives 300, which is then cast to
      // short.
      row.setHeight((short)(int)((int)(height / this.scaleProvider.getScale()) * 20.0F));
      row.setCustomHeight(customHeight);
      if (notify) {
         for(RefreshListener listener : this.scrollListeners) {
            listener.onRefreshEnd();
         }
      }
   }

   /**
    * Rows above CellRange3.maxRow are clamped to it. A row beyond 65535 that equals
    * cachedMaxColumn is moved up by one. The mode is set here, and setSelection sets it again from
    * the same range.
    */
   public final void selectCell(int row, int column) {
      if (row > CellRange3.maxRow) {
         row = CellRange3.maxRow;
      } else if (row > 65535 && row == this.cachedMaxColumn) {
         --row;
      }

      int sheetIndex = this.getActiveSheetIndex();
      CellRange3 range = new CellRange3(row, column, sheetIndex);
      this.updateSelectionMode(range);
      this.setSelection(range);
   }

   /**
    * Calls onRangeStart on each non-null sheet listener; clearColumnCells sends the matching
    * onRangeEnd.
    */
   public final void notifySheetEvent(int first, int last, int sheetIndex) {
      Iterator<RangeListener> iterator = this.sheetListeners.iterator();

      while(iterator.hasNext()) {
         RangeListener listener = iterator.next();
         if (listener != null) {
            listener.onRangeStart(first, last, sheetIndex);
         }
      }

   }

   /**
    * Appends one clear action per cell of the rectangle, row by row, each on the active sheet. The
    * flag is true for every cell except the final one (lastRow, lastColumn), which gets false: a
    * 2x2 block from (0,0) gives flags true, true, true, false. firstRow itself is used as the loop
    * counter.
    */
   final void collectRangeActions(int firstRow, int lastRow, int firstColumn, int lastColumn, LinkedList<UndoableAction> actions) {
      boolean notLast = true;

      for(; firstRow <= lastRow; ++firstRow) {
         for(int column = firstColumn; column <= lastColumn; ++column) {
            if (firstRow == lastRow && column == lastColumn) {
               notLast = false;
            }

            UndoableAction action = this.createCellAction(new CellPosition3(firstRow, column, this.getActiveSheetIndex()), notLast);
            if (action != null) {
               actions.add(action);
            }
         }
      }
   }

   /**
    * Calls the sheet's insertRowsCopyingStyle with the arguments as given. Afterwards it rebuilds
    * offsets, reloads the merged view, resets the hidden-row set and, unlike clearCells, empties
    * the whole cell cache before telling edit listeners onRangeChanged. Nothing happens when no
    * workbook is loaded or the index is out of range.
    */
   public final void removeRows(int first, int last, int sheetIndex, boolean shift) {
      if (this.workbook != null && sheetIndex >= 0 && sheetIndex < this.workbook.getSheetCount()) {
         this.workbook.getSheet(sheetIndex).insertRowsCopyingStyle(first, last, shift);
         this.rebuildOffsets();
         MergedRegions regions = this.getSheetView(sheetIndex);
         if (regions != null) {
            regions.reload();
         }

         this.cachedRowSet = null;
         this.clearCellCache();
         Iterator<RangeChangeListener> iterator = this.editListeners.iterator();

         while(iterator.hasNext()) {
            RangeChangeListener listener = iterator.next();
            listener.onRangeChanged(first, last, sheetIndex);
         }

      }
   }

   /**
    * Walks only the cells the rows actually contain and adds one clear action per cell, with the
    * flag true. The action of the last cell with a non-empty format string is remembered.
    * clearMacroFlag is called on it if it is a CellContentChangeAction. A cell whose format string
    * is empty keeps the earlier choice.
    */
   final void collectRowActions(int first, int last, ChartSheetModel sheet, LinkedList<UndoableAction> actions) {
      UndoableAction lastContentAction = null;

      for(; first <= last; ++first) {
         ChartRow row = sheet.getRow(first);
         if (row != null) {
            Iterator<CellEvaluationContext> cells = row.cellIterator();
            if (cells != null) {
               while(cells.hasNext()) {
                  CellEvaluationContext cell = cells.next();
                  int column = cell.getColumnIndex();
                  UndoableAction action = this.createCellAction(new CellPosition3(first, column, this.getActiveSheetIndex()), true);
                  if (action != null) {
                     actions.add(action);
                  }

                  lastContentAction = "".equals(cell.getFormatString()) ? lastContentAction : action;
               }
            }
         }
      }

      if (lastContentAction != null && lastContentAction instanceof CellContentChangeAction) {
         ((CellContentChangeAction)lastContentAction).clearMacroFlag();
      }
   }

   public final void addDataListener(SelectionListener3 listener) {
      if (listener != null) {
         this.dataListeners.add(listener);
      }

   }

   /**
    * Accepts null and duplicates; notifySheetListeners and notifySheetEvent skip the nulls.
    */
   public final void addSheetListener(RangeListener listener) {
      this.sheetListeners.add(listener);
   }

   /**
    * No null or duplicate check; every entry is called by the edit notifications.
    */
   public final void addEditListener(RangeChangeListener listener) {
      this.editListeners.add(listener);
   }

   public final void addScrollListener(RefreshListener listener) {
      this.scrollListeners.add(listener);
   }

   /**
    * Null and already-present listeners are ignored.
    */
   public final void addViewListener(TabSelectionListener listener) {
      if (listener != null && !this.viewListeners.contains(listener)) {
         this.viewListeners.add(listener);
      }

   }

   /**
    * Drops one cached cell so that the next read builds it again from the sheet.
    */
   public final void evictCell(CellPosition3 position) {
      synchronized(this.cacheLock) {
         this.cellCache.remove(position);
      }
   }

   /**
    * The mode is recomputed and sent to view listeners as onTabSelected before any
    * onRangeSelected. The active sheet records the first row and column, with the column cast to
    * short, so a workbook must be loaded. With suppressUpdates set, only the notifications run.
    * View listeners hear of the range before spreadsheetListeners.
    */
   public final void setSelection(CellRange3 range) {
      if (!this.suppressUpdates) {
         this.selection = new CellRange3(range);
         this.setSelectionMode(selectionKind(this.selection));
         this.workbook.getActiveSheet().setActiveRowNumber(this.selection.getFirstRow());
         this.workbook.getActiveSheet().setActiveColumnNumber((short)this.selection.getFirstCol());
      }

      Iterator<TabSelectionListener> iterator = this.viewListeners.iterator();

      while(iterator.hasNext()) {
         TabSelectionListener listener = iterator.next();
         if (listener != null) {
            listener.onRangeSelected(range);
         }
      }
      for (SpreadsheetListener listener : this.spreadsheetListeners) {
         listener.onRangeSelected(range);
      }
   }

   /** The listeners told about loading and sheet changes, the sheet editor among them. */
   public final List<SpreadsheetListener> getSpreadsheetListeners() {
      return this.spreadsheetListeners;
   }

   /**
    * Duplicates are allowed, and each copy is called once per dispatch.
    */
   public final void addListener(SpreadsheetListener listener) {
      this.spreadsheetListeners.add(listener);
   }

   public final void removeListener(SpreadsheetListener listener) {
      this.spreadsheetListeners.remove(listener);
   }

   /**
    * Adds the range to the sheet's merged view and refreshes every layer; does nothing when the
    * sheet has no view.
    */
   public final void updateMergeRange(CellRange3 range, int sheetIndex) {
      MergedRegions regions = this.getSheetView(sheetIndex);
      if (regions != null) {
         regions.addRegion(range);
         this.refreshLayers();
      }

   }

   /**
    * Restores the selection from the sheet's stored active row and column through selectCell, so
    * the same row clamping applies.
    */
   public final void setSelectionFromSheet(ChartSheetModel sheet) {
      if (sheet != null) {
         short column = sheet.getActiveColumnNumber();
         this.selectCell(sheet.getActiveRowNumber(), column);
      }
   }

   /**
    * Synchronized on the controller. xlsxFormat is true only for a StreamWorkbookLoader, and the
    * shared DEFAULT_FORMAT is switched to match before loading. Shared hyperlinks are cleared,
    * then the loader builds the workbook. If it returns null, loaded becomes false and the naming,
    * the static AuthoritySuffixes reference and the progress listener are skipped. An IOException
    * from the loader propagates after the earlier steps have run.
    */
   public final synchronized void loadSheet(InputStream stream, ProgressListener progressListener, WorkbookLoader loader, String name, boolean resetDefaultFormat) throws IOException {
      if (this.workbookListener != null) {
         this.workbookListener.refreshView();
      }

      if (loader instanceof StreamWorkbookLoader) {
         this.xlsxFormat = true;
      } else {
         this.xlsxFormat = false;
      }

      if (this.xlsxFormat) {
         DefaultSpreadsheetFormat.DEFAULT_FORMAT.setFormat(SpreadSheetFormat.SSFormat.XLSX);
      } else {
         DefaultSpreadsheetFormat.DEFAULT_FORMAT.setFormat(SpreadSheetFormat.SSFormat.XLS);
      }

      ContextHolder.getInstance().hyperlinks.clear();
      this.workbook = loader.load(stream, progressListener);
      // For xls workbooks, the style sheet's default format is set to the empty string when the
      // caller asks for it.
      if (resetDefaultFormat && this.workbook != null && this.workbook instanceof XlsStyleSource) {
         ((XlsStyleSource)this.workbook).getStyleSheet().setDefaultFormat("");
      }

      if (this.workbook != null) {
         this.workbook.setName(name);
         AuthoritySuffixes.workbook = this.workbook;
         this.workbook.setProgressListener(progressListener);
      }
      this.loaded = this.workbook != null;

      if (TouchFeature.instance.isEnabled()) {
         this.registerBaseLayer();
      }

   }

   /**
    * For each index, hands the ChartRow at that index of the sheet to
    * CellLayoutHelper.adjustRowHeight at the current scale. A null or empty list does nothing.
    */
   public final void applyCellChanges(ArrayList<Integer> indices, int sheetIndex) {
      if (indices != null && !indices.isEmpty()) {
         for(Integer index : indices) {
            CellLayoutHelper.adjustRowHeight(this, sheetIndex, this.getColumnCell(sheetIndex, index.intValue()), this.scaleProvider.getScale());
         }

      }
   }

   /**
    * The active sheet must have a merged view, because getSheetView's result is used without a
    * null check.
    */
   public final void addMergeRanges(LinkedList<CellRange3> ranges) {
      this.getSheetView(this.getActiveSheetIndex()).addRegions(ranges);
      this.refreshLayers();
   }

   /**
    * True when any hidden row of the active sheet (from getStyledColumns) lies in the selection.
    */
   public final boolean isSelectionMerged() {
      for(Integer index : this.getStyledColumns(this.getActiveSheetIndex())) {
         if (this.selection.hasRow(index)) {
            return true;
         }
      }

      return false;
   }

   /**
    * True when the row at this index is hidden on the active sheet.
    */
   public final boolean isColumnStyled(int index) {
      return this.getStyledColumns(this.getActiveSheetIndex()).contains(index);
   }

   /**
    * Checks three sources in order: the series regions of isInValidRegion, then the active sheet's
    * picture anchors, then its shapes. The first hit returns true. All bounds are inclusive, so a
    * picture from row 2 to row 4 covers rows 2, 3 and 4.
    */
   public final boolean isCellInRegion(int row, int column) {
      if (!this.isInValidRegion(row, column)) {
         List<ByteDataSeriesPoint> charts = this.getMergedRegions();
         boolean inChart = false;
         if (charts != null && charts.size() > 0) {
            for(ByteDataSeriesPoint chart : charts) {
               if (chart != null && row >= chart.getFromRow() && row <= chart.getToRow() && column >= chart.getFromCol() && column <= chart.getToCol()) {
                  inChart = true;
                  break;
               }
            }
         }

         if (!inChart) {
            List<ChartSeriesPoint> drawings = this.getDrawingObjects();
            boolean inDrawing = false;
            if (drawings != null && drawings.size() > 0) {
               for(ChartSeriesPoint drawing : drawings) {
                  if (row >= drawing.getFromRow() && row <= drawing.getToRow() && column >= drawing.getFromCol() && column <= drawing.getToCol()) {
                     inDrawing = true;
                     break;
                  }
               }
            }

            if (!inDrawing) {
               return false;
            }
         }
      }

      return true;
   }

   /**
    * 1-based lookup like the other MergedRegions queries; false without a view.
    */
   @Deprecated
   public final boolean isInMerge(int row, int column, int sheetIndex) {
      MergedRegions regions = this.getSheetView(sheetIndex);
      return regions != null ? regions.isMergedCell(row + 1, column + 1) : false;
   }

   /**
    * True only when the active sheet has a ChartRow at the row and that row has a cell at the
    * column; the position's sheetIndex is not used.
    */
   public final boolean hasCellData(CellPosition3 position) {
      boolean found = false;
      if (this.workbook.getActiveSheet() != null) {
         ChartRow row = this.workbook.getActiveSheet().getRow(position.row);
         if (row != null && row.getCell(position.column) != null) {
            found = true;
         }
      }

      return found;
   }

   public final boolean isInMerge(CellPosition3 position, int sheetIndex) {
      MergedRegions regions = this.getSheetView(sheetIndex);
      return regions != null ? regions.isMergedCell(position.row + 1, position.column + 1) : false;
   }

   /**
    * The checks run in order. It is false without a workbook or sheet, and true when the sheet
    * reports the column. It is false when the sheet lacks the row or the row object is null.
    * Otherwise it is true unless the row has no style and the cell is missing or has no style. For
    * example, a missing cell in a styled row counts as having content.
    */
   public final boolean hasCellContent(CellPosition3 position, ChartSheetModel sheet) {
      boolean hasContent = true;
      if (this.workbook != null && sheet != null) {
         int row = position.row;
         int column = position.column;
         if (sheet.hasColumn(column)) {
            return true;
         } else if (!sheet.hasRow(row)) {
            return false;
         } else {
            ChartRow rowData = sheet.getRow(row);
            if (rowData == null) {
               return false;
            } else {
               CellEvaluationContext cell = rowData.getCell(column);
               if (cell == null) {
                  if (rowData.getStyle() == null) {
                     hasContent = false;
                  }
               } else if (cell.getCellStyle() == null && rowData.getStyle() == null) {
                  hasContent = false;
               }

               return hasContent;
            }
         }
      } else {
         return false;
      }
   }

   /**
    * 0 when no selection is set; getSelectionColumn behaves the same way.
    */
   public final int getSelectionRow() {
      CellRange3 range = this.selection;
      return range != null ? range.getFirstRow() : 0;
   }

   public final int getSelectionColumn() {
      CellRange3 range = this.selection;
      return range != null ? range.getFirstCol() : 0;
   }

   /**
    * Stored widths are scaled by 7 and shifted right by 8: 2560 * 7 = 17920, and 17920 >> 8 gives
    * 70 pixels. The shift rounds down.
    */
   public final int getColumnPixels(int index) {
      ChartSheetModel sheet = this.workbook.getSheet(this.workbook.getActiveSheetIndex());
      return sheet.getColumnWidth(index) * 7 >> 8;
   }

   /**
    * Returns the merged region's height at the cell, or 0 without a view.
    */
   public final int getCellFontIndex(int row, int column, int sheetIndex) {
      MergedRegions regions = this.getSheetView(sheetIndex);
      return regions != null ? regions.getRegionHeight(row + 1, column + 1) : 0;
   }

   public final CellData getCellAt(int row, int column) {
      return this.getCell(row, column);
   }

   public final CellRange3 getMergeRangeOfCell(CellPosition3 position) {
      return this.getMergeRangeAt(position, this.getActiveSheetIndex());
   }

   /**
    * Formats the value with the cell's DataFormatter. A cell without a style, a missing cell or
    * row, and a missing sheet all give the empty string. It reads the model directly, not
    * cellCache.
    */
   public final String getDisplayText(int row, int column) {
      ChartSheetModel sheet = this.getCurrentSheet();
      String text;
      if (sheet == null) {
         text = "";
      } else {
         ChartRow rowData = sheet.getRow(row);
         if (rowData != null) {
            CellEvaluationContext cell = rowData.getCell(column);
            text = cell == null ? "" : (cell.getCellStyle() == null ? "" : cell.getDataFormatter().formatCellValue(cell));
         } else {
            text = "";
         }
      }

      return text;
   }

   /**
    * The rows from collectNonEmptyIndices are gathered before the sheet changes, so they reflect
    * the old contents. The sheet's recalculateFormulas then runs for first..last, and its map is
    * returned. After that the hidden-column set, the offsets and the merged view are refreshed,
    * the gathered rows get their heights adjusted, and sheet listeners get onRangeEnd. The count
    * passed is last + 1, so for first 2 and last 3 the scan covers columns 2 to 5.
    */
   public final HashMap<CellPosition3, String> clearColumnCells(int first, int last, int sheetIndex) {
      HashMap<CellPosition3, String> removed = new HashMap<>();
      if (this.workbook != null && sheetIndex >= 0 && sheetIndex < this.workbook.getSheetCount()) {
         ArrayList<Integer> lockedIndices = this.collectNonEmptyIndices(sheetIndex, first, last + 1);
         removed = this.workbook.getSheet(sheetIndex).recalculateFormulas(first, last);
         this.cachedColumnSet = null;
         this.rebuildOffsets();
         MergedRegions regions = this.getSheetView(sheetIndex);
         if (regions != null) {
            regions.reload();
         }

         this.applyCellChanges(lockedIndices, sheetIndex);
         this.notifySheetListeners(first, last, sheetIndex);
      }

      return removed;
   }

   /**
    * An empty list when the active sheet is missing.
    */
   public final List<ChartSeriesPoint> getDrawingObjects() {
      return this.workbook.getSheet(this.workbook.getActiveSheetIndex()) != null ? this.workbook.getSheet(this.workbook.getActiveSheetIndex()).getShapes() : new ArrayList<>();
   }

   /**
    * Never null: a new empty list is returned when there is no view or region list. The regions
    * keep MergedRegions' 1-based coordinates and are not converted the way findMergeRange's result
    * is.
    */
   public final List<CellRange3> getMergeRanges(int sheetIndex) {
      MergedRegions regions = this.getSheetView(sheetIndex);
      return regions != null && regions.getRegions() != null ? regions.getRegions() : new ArrayList<>();
   }

   /**
    * Positions come from range.getCellsUpTo with the current extents, and each one is evicted from
    * the cell cache first. Positions in rows the sheet lacks are skipped without advancing the
    * index, so the keys stay dense. A cell whose format string is empty gives "0", and an
    * exception gives "". For example, a first row holding a cell with format string "x", a second
    * row absent and a third row with no cell there give {0="x", 1=""}.
    */
   public final Map<Integer, String> getStringValues(CellRange3 range) {
      Map<Integer, String> values = new TreeMap<>();
      List<CellPosition3> positions = range.getCellsUpTo(this.getMaxRow(), this.getMaxColumn());
      int sheetIndex = range.getSheetIndex();
      ChartSheetModel sheet = this.workbook.getSheet(sheetIndex);
      int index = 0;

      for(CellPosition3 position : positions) {
         this.evictCell(position);
         ChartRow row = sheet.getRow(position.row);
         if (row != null) {
            CellEvaluationContext cell = row.getCell(position.column);
            if (cell == null) {
               values.put(index, "");
            } else {
               String text;
               try {
                  text = cell.getFormatString();
                  if (text.equals("")) {
                     text = "0";
                  }
               } catch (Exception e) {
                  text = "";
               }

               values.put(index, text);
            }

            ++index;
         }
      }

      return values;
   }

   /**
    * Returns the given sheet's hidden columns and keeps them in cachedColumnSet. As with
    * getStyledColumns, later sheetIndex values are ignored until the set is reset.
    */
   public final Set<Integer> getCachedRowSet(int sheetIndex) {
      if (this.cachedColumnSet == null) {
         this.cachedColumnSet = this.workbook.getSheet(sheetIndex).getHiddenColumns();
      }

      return this.cachedColumnSet;
   }

   /**
    * Moves the selection to the column and keeps the current first row.
    */
   public final void selectColumn(int column) {
      this.setSelection(new CellRange3(this.selection.getFirstRow(), column, this.getActiveSheetIndex()));
   }

   /**
    * Removes cached cells whose column lies in first..last inclusive, on every sheet. It iterates
    * the concurrent map's key set without taking cacheLock.
    */
   public final void evictRows(int first, int last) {
      if (this.cellCache != null) {
         Iterator<CellPosition3> iterator = this.cellCache.keySet().iterator();

         while(iterator.hasNext()) {
            CellPosition3 position = iterator.next();
            if (position.column >= first && position.column <= last) {
               iterator.remove();
            }
         }
      }

   }

   /**
    * Calls the sheet's insertRows for first..last. The shift flag is replaced by false when column
    * first - 1 is in the hidden-column set and has width 0. The hidden-column set, offsets and
    * merged view are then refreshed. The cell cache is left as it is, and no listener is told.
    */
   public final void removeColumns(int first, int last, int sheetIndex, boolean shift) {
      if (this.workbook != null && sheetIndex >= 0 && sheetIndex < this.workbook.getSheetCount()) {
         ChartSheetModel sheet = this.workbook.getSheet(sheetIndex);
         sheet.insertRows(first, last, this.isColumnSelected(first - 1) && sheet.getColumnWidth(first - 1) == 0 ? false : shift);
         this.cachedColumnSet = null;
         this.rebuildOffsets();
         MergedRegions regions = this.getSheetView(sheetIndex);
         if (regions != null) {
            regions.reload();
         }
      }
   }

   /**
    * Scans every row of the sheet and keeps cells whose column lies in first..last, adding a clear
    * action with the flag true for each. The last such action whose cell has a non-empty format
    * string gets clearMacroFlag, and the cast there expects a CellContentChangeAction.
    */
   final void collectColumnActions(int first, int last, ChartSheetModel sheet, LinkedList<UndoableAction> actions) {
      UndoableAction lastContentAction = null;
      Iterator<ChartRow> rows = sheet.rowIterator();

      while(rows.hasNext()) {
         ChartRow row = rows.next();
         if (row != null) {
            Iterator<CellEvaluationContext> cells = row.cellIterator();
            if (cells != null) {
               while(cells.hasNext()) {
                  CellEvaluationContext cell = cells.next();
                  if (cell != null && cell.getColumnIndex() >= first && cell.getColumnIndex() <= last) {
                     UndoableAction action = this.createCellAction(new CellPosition3(cell.getRowIndex(), cell.getColumnIndex(), this.getActiveSheetIndex()), true);
                     if (action != null) {
                        actions.add(action);
                     }

                     if (!"".equals(cell.getFormatString())) {
                        lastContentAction = action;
                     }
                  }
               }
            }
         }
      }

      if (lastContentAction != null) {
         ((CellContentChangeAction)lastContentAction).clearMacroFlag();
      }
   }

   /**
    * Removes every entry equal to the listener. The copy-on-write iterator works on a snapshot, so
    * removing inside the loop does not disturb it.
    */
   public final void removeViewListener(TabSelectionListener listener) {
      for(TabSelectionListener existing : this.viewListeners) {
         if (existing.equals(listener)) {
            this.viewListeners.remove(existing);
         }
      }
   }

   public final void updateSelectionMode(CellRange3 range) {
      this.setSelectionMode(selectionKind(range));
   }

   /**
    * Removes the range from the sheet's merged view and refreshes the layers; does nothing without
    * a view.
    */
   public final void removeMergeRange(CellRange3 range, int sheetIndex) {
      MergedRegions regions = this.getSheetView(sheetIndex);
      if (regions != null) {
         regions.removeRegion(range);
         this.refreshViews();
      }
   }

   /**
    * The active sheet must have a merged view, because the lookup result is used without a check.
    */
   public final void removeMergeRanges(LinkedList<CellRange3> ranges) {
      this.getSheetView(this.getActiveSheetIndex()).removeRegions(ranges);
      this.refreshViews();
   }

   /**
    * True when any hidden column of the active sheet lies in the selection.
    */
   public final boolean isRowSelectionMerged() {
      for(Integer index : this.getCachedRowSet(this.getActiveSheetIndex())) {
         if (this.selection.hasColumn(index)) {
            return true;
         }
      }

      return false;
   }

   /**
    * True when the column is hidden on the active sheet.
    */
   public final boolean isColumnSelected(int index) {
      return this.getCachedRowSet(this.getActiveSheetIndex()).contains(index);
   }

   /**
    * Scans every series regionHelper reports. A hit needs a non-null SheetElement that is neither
    * removed nor empty and whose inclusive row and column bounds contain the cell.
    */
   public final boolean isInValidRegion(int row, int column) {
      List<Worksheet> series = this.regionHelper.getAllSeries();
      if (series != null && series.size() > 0) {
         for(Worksheet sheet : series) {
            if (sheet != null && row >= sheet.getFromRow() && row <= sheet.getToRow() && column >= sheet.getFromCol() && column <= sheet.getToCol()
                  && sheet instanceof SheetElement && !sheet.isRemoved() && !sheet.isEmpty()) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Asks MergedRegions whether the 1-based cell starts a region; false without a view.
    * isCellHidden makes the same query from a position.
    */
   @Deprecated
   public final boolean isCellFlagged(int row, int column, int sheetIndex) {
      MergedRegions regions = this.getSheetView(sheetIndex);
      return regions != null ? regions.isRegionStart(row + 1, column + 1) : false;
   }

   /**
    * True for a null cell, a null cellValue or empty text.
    */
   public final boolean isCellEmpty(CellPosition3 position) {
      CellData cell = this.getCell(position);
      return cell == null || cell.cellValue == null || cell.getText().length() == 0;
   }

   public final boolean isCellHidden(CellPosition3 position, int sheetIndex) {
      MergedRegions regions = this.getSheetView(sheetIndex);
      return regions != null ? regions.isRegionStart(position.row + 1, position.column + 1) : false;
   }

   /**
    * Computed once and kept until rebuildOffsets resets it to -1. The value starts as the last
    * column number + 1, plus one more for a BinarySheet still below the limit. It is then capped
    * at maxColumnLimit and raised to at least 60, so the floor wins over a smaller limit. A last
    * column of 9 gives 10, or 11 for a BinarySheet, and the result is 60. A failure while reading
    * the sheet is printed, and the value left at -1 is lifted to 60.
    */
   public final int getMaxColumn() {
      int result;
      if (this.cachedMaxColumn != -1) {
         result = this.cachedMaxColumn;
      } else {
         ChartSheetModel sheet = null;

         try {
            sheet = this.workbook.getActiveSheet();
            this.cachedMaxColumn = this.workbook.getActiveSheet().getLastColumnNum() + 1;
         } catch (Throwable e) {
            e.printStackTrace();
         }

         if (sheet instanceof BinarySheet && this.cachedMaxColumn < this.maxColumnLimit) {
            ++this.cachedMaxColumn;
         }

         if (this.cachedMaxColumn > this.maxColumnLimit) {
            this.cachedMaxColumn = this.maxColumnLimit;
         }

         if (this.cachedMaxColumn <= 60) {
            this.cachedMaxColumn = 60;
         }

         result = this.cachedMaxColumn;
      }

      return result;
   }

   /**
    * -1 when the index exceeds maxRowLimit or no offsets are built; otherwise getRowOffset, which
    * may grow and rebuild the arrays. In setRowHeight both reads then give -1, so the current
    * height is taken as 0.
    */
   public final int getRowOffsetIfCached(int index) {
      int offset = -1;
      if (index <= this.maxRowLimit) {
         synchronized(this.rowOffsetLock) {
            if (this.rowOffsets != null) {
               offset = this.getRowOffset(index);
            }
         }
      }

      return offset;
   }

   /**
    * The merge's first row in 0-based terms; 0 when the sheet has no view.
    */
   public final int getMergeFirstRow(int row, int column, int sheetIndex) {
      MergedRegions regions = this.getSheetView(sheetIndex);
      return regions != null ? regions.getAnchorRow(row + 1, column + 1) - 1 : 0;
   }

   public final List<CellRange3> getCurrentMergeRanges() {
      return this.getMergeRanges(this.getActiveSheetIndex());
   }

   /**
    * The hooks onReset, onSave, onClose, onPause and onResume are empty here; onLoadComplete is
    * the only one that does work.
    */
   @Override
   public final void onReset() {
   }

   /**
    * Synchronized on the controller, and it asks for a garbage collection first. The index is
    * applied before cacheCurrentView, so the new sheet's merged view is built. The hidden-row and
    * hidden-column caches are reset because they are not keyed by sheet. Offsets and the cell
    * cache are not touched here, and loaded is set true at the end.
    */
   public final synchronized void switchSheet(int sheetIndex) {
      System.gc();
      this.workbook.setActiveSheetIndex(sheetIndex);
      this.cacheCurrentView();
      if (this.workbook.getActiveSheet() != null && this.workbook.getActiveSheet().isFrozen() && this.workbookListener != null) {
         this.workbookListener.refreshLayout();
      }

      this.cachedRowSet = null;
      this.cachedColumnSet = null;
      this.loaded = true;
   }

   /**
    * Does nothing when the sheet is missing. Otherwise it unhides first..last, resets the
    * hidden-row set and, if asked, calls onBoldChanged on each row listener. Offsets are not
    * rebuilt here.
    */
   public final void unhideRows(int first, int last, int sheetIndex, boolean notify) {
      ChartSheetModel sheet = this.workbook.getSheet(sheetIndex);
      if (sheet != null) {
         sheet.unhideRows(first, last);
         this.cachedRowSet = null;
         if (notify) {
            Iterator<FormatPanel> iterator = this.rowListeners.iterator();

            while(iterator.hasNext()) {
               FormatPanel listener = iterator.next();
               listener.onBoldChanged();
            }
         }

      }
   }

   /**
    * Compares the index with the frozen pane's col value: with col 2, indices 0 and 1 give true.
    * False when the sheet is missing, not frozen, or has no pane info.
    */
   public final boolean isRowInDataRange(int index) {
      ChartSheetModel sheet = this.getCurrentSheet();
      return sheet != null && sheet.isFrozen() && sheet.getFrozenPaneInfo() != null && index <= sheet.getFrozenPaneInfo().col - 1;
   }

   /**
    * True for any cell inside a merged region of the active sheet, through isInMerge.
    */
   public final boolean isMergeAnchor(CellPosition3 position) {
      return this.isInMerge(position, this.getActiveSheetIndex());
   }

   /**
    * Computed once until rebuildOffsets resets it. Uses the last row number + 1, capped at
    * maxRowLimit and then raised to at least 30; a last row of 99 gives 100. With no workbook or
    * active sheet, the -1 is lifted straight to 30.
    */
   public final int getMaxRow() {
      int result;
      if (this.cachedMaxRow != -1) {
         result = this.cachedMaxRow;
      } else {
         if (this.workbook != null && this.workbook.getActiveSheet() != null) {
            this.cachedMaxRow = this.workbook.getActiveSheet().getLastRowNum() + 1;
         }

         if (this.cachedMaxRow > this.maxRowLimit) {
            this.cachedMaxRow = this.maxRowLimit;
         }

         if (this.cachedMaxRow <= 30) {
            this.cachedMaxRow = 30;
         }

         result = this.cachedMaxRow;
      }

      return result;
   }

   /**
    * Difference of consecutive offsets, which includes the extra pixel from toPixels: a 15-point
    * row at scale 1 gives 16, and a hidden row gives 0. It is -1 for a negative index or one
    * without a following entry, and 0 when no offsets exist.
    */
   public final int getRowHeight(int index) {
      int size = 0;
      synchronized(this.rowOffsetLock) {
         if (this.rowOffsets != null) {
            if (index >= 0 && index + 1 < this.rowOffsets.length) {
               size = (int)(this.rowOffsets[index + 1] - this.rowOffsets[index]);
            } else {
               size = -1;
            }
         }
      }

      return size;
   }

   /**
    * The merge's first column in 0-based terms; 0 when the sheet has no view.
    */
   public final int getMergeFirstColumn(int row, int column, int sheetIndex) {
      MergedRegions regions = this.getSheetView(sheetIndex);
      return regions != null ? regions.getAnchorColumn(row + 1, column + 1) - 1 : 0;
   }

   /**
    * Rows of the active sheet, as the sheet returns them.
    */
   public final List<ChartRow> getRowsOf() {
      return this.workbook.getActiveSheet().getRows();
   }

   @Override
   public final void onSave() {
   }

   /**
    * Drops cached cells whose row equals the given row, on every sheet, under cacheLock.
    */
   public final void evictRow(int row) {
      synchronized(this.cacheLock) {
         Iterator<CellPosition3> iterator = this.cellCache.keySet().iterator();

         while(iterator.hasNext()) {
            if (iterator.next().row == row) {
               iterator.remove();
            }
         }
      }
   }

   /**
    * Hides first..last, resets the hidden-row set and, when asked, sends onDocumentChanged to row
    * listeners; offsets are not rebuilt here.
    */
   public final void hideRows(int first, int last, int sheetIndex, boolean notify) {
      this.workbook.getSheet(sheetIndex).hideRows(first, last);
      this.cachedRowSet = null;
      if (notify) {
         Iterator<FormatPanel> iterator = this.rowListeners.iterator();

         while(iterator.hasNext()) {
            FormatPanel listener = iterator.next();
            listener.onDocumentChanged();
         }

      }
   }

   /**
    * Counterpart of isRowInDataRange that compares with the pane's row value: with row 3, indices
    * 0 to 2 give true.
    */
   public final boolean isColumnInDataRange(int index) {
      ChartSheetModel sheet = this.getCurrentSheet();
      return sheet != null && sheet.isFrozen() && index <= sheet.getFrozenPaneInfo().row - 1;
   }

   /**
    * The default width times 7: a default of 8 gives 8 * 256 * 7 >> 8 = 56.
    */
   public final int getMaxColumnWidthPx() {
      return this.workbook.getActiveSheet().getDefaultColumnWidth() * 256 * 7 >> 8;
   }

   /**
    * -1 when the index exceeds maxColumnLimit or no column offsets exist; otherwise
    * getColumnOffset, which may grow and rebuild the arrays.
    */
   public final int getColumnOffsetIfCached(int index) {
      int offset = -1;
      if (index <= this.maxColumnLimit) {
         synchronized(this.columnOffsetLock) {
            if (this.columnOffsets != null) {
               offset = this.getColumnOffset(index);
            }
         }
      }

      return offset;
   }

   /**
    * The merge's last row in 0-based terms; 0 when the sheet has no view.
    */
   public final int getMergeLastRow(int row, int column, int sheetIndex) {
      MergedRegions regions = this.getSheetView(sheetIndex);
      return regions != null ? regions.getRegionEndRow(row + 1, column + 1) - 1 : 0;
   }

   /**
    * When TouchFeature is on, the base layer is installed again here (loadSheet installs it too).
    * commitUndo then settles the formula state. After that a SaveTask starts, the controller
    * registers with ControllerRegistry, and an XPOISheet's column caches are cleared.
    */
   @Override
   public final void onLoadComplete() {
      if (TouchFeature.instance.isEnabled()) {
         this.registerBaseLayer();
      }

      this.commitUndo();
      if (TouchFeature.instance.isEnabled()) {
         new SaveTask(this).execute(new Void[0]);
         ControllerRegistry.getInstance().register(this);
         ChartSheetModel sheet = this.getCurrentSheet();
         if (sheet instanceof XPOISheet) {
            ((XPOISheet)sheet).clearColumnCaches();
         }
      }
   }

   /**
    * Drops cached cells whose column equals the given column, on every sheet, under cacheLock.
    */
   public final void evictColumn(int column) {
      synchronized(this.cacheLock) {
         Iterator<CellPosition3> iterator = this.cellCache.keySet().iterator();

         while(iterator.hasNext()) {
            if (iterator.next().column == column) {
               iterator.remove();
            }
         }

      }
   }

   /**
    * Calls hideColumns on the sheet for first..last, resets the hidden-column set and, when asked,
    * sends onItalicChanged to column listeners.
    */
   public final void deleteColumns(int first, int last, int sheetIndex, boolean notify) {
      this.workbook.getSheet(sheetIndex).hideColumns(first, last);
      this.cachedColumnSet = null;
      if (notify) {
         Iterator<FormatPanel> iterator = this.columnListeners.iterator();

         while(iterator.hasNext()) {
            FormatPanel listener = iterator.next();
            listener.onItalicChanged();
         }

      }
   }

   /**
    * True when the sheet's merged view reports any region; false without a view.
    */
   public final boolean hasMergeAt(int sheetIndex) {
      MergedRegions regions = this.getSheetView(sheetIndex);
      return regions != null ? regions.hasRegions() : false;
   }

   /**
    * True when the active sheet has frozen panes and the row lies above the freeze line.
    */
   public final boolean isRowFrozen(int row) {
      // With a pane at row 3, rows 0 to 2 are frozen; the active sheet must exist here.
      BorderEdge edge = this.getCurrentSheet().getFrozenPaneInfo();
      return edge != null && row < edge.row;
   }

   /**
    * True when the active sheet has frozen panes and the column lies left of the freeze line.
    */
   public final boolean isColumnFrozen(int column) {
      BorderEdge edge = this.getCurrentSheet().getFrozenPaneInfo();
      return edge != null && column < edge.col;
   }

   /**
    * Default row height of the active sheet divided by 20 and truncated: 255 gives 12.
    */
   public final int getActiveRowSize() {
      return (int)((float)this.getCurrentSheet().getDefaultRowHeightValue() / 20.0F);
   }

   /**
    * Bisection over row indices 0..cachedMaxRow using getRowOffset. A mid whose offset exceeds the
    * target moves the search left; otherwise low rises to mid. With 16-px rows, cachedMaxRow 30
    * and offset 40, the mids go 15, 7, 3, 1, 2, and the result is 2, the row spanning 32 to 48.
    * Without offsets every step goes right, so for cachedMaxRow 30 it returns 29.
    */
   public final int findRowAtOffset(int offset) {
      int high = this.cachedMaxRow;
      int mid = (high + 0) / 2;
      synchronized(this.rowOffsetLock) {
         int low = 0;

         // Bisection over the cached cumulative offsets
         while(true) {
            int next;
            if (this.rowOffsets != null && this.getRowOffset(mid) > offset) {
               next = (mid - low) / 2 + low;
            } else {
               next = (high - mid) / 2 + mid;
               low = mid;
               mid = high;
            }

            if (low == next || mid == next) {
               return next;
            }

            high = mid;
            mid = next;
         }
      }
   }

   /**
    * The merge's last column in 0-based terms; 0 when the sheet has no view.
    */
   public final int getMergeLastColumn(int row, int column, int sheetIndex) {
      MergedRegions regions = this.getSheetView(sheetIndex);
      return regions != null ? regions.getRegionEndColumn(row + 1, column + 1) - 1 : 0;
   }

   /**
    * Clears baseLayer's tracked ranges under that map's own lock, then tracks again every non-null
    * series of every sheet. It is synchronized on the controller, like loadSheet and switchSheet.
    */
   protected final synchronized void rebuildLayers() {
      ChartRangeTracker tracker = this.baseLayer;
      int sheetIndex;
      synchronized(tracker.rangesByContainer) {
         tracker.rangesByContainer.clear();
         sheetIndex = 0;
      }

      for(; sheetIndex < this.workbook.getSheetCount(); ++sheetIndex) {
         for(Worksheet sheet : this.getValidationRegions(sheetIndex)) {
            if (sheet != null) {
               this.baseLayer.trackSheet(sheet);
            }
         }
      }

   }

   /**
    * Stores the mode and passes it to every view listener as onTabSelected.
    */
   public final void setSelectionMode(int mode) {
      this.selectionMode = mode;
      this.notifyViewScroll(this.selectionMode);
   }

   /**
    * Calls unhideColumns on the sheet, resets the hidden-column set and, when asked, sends
    * onUnderlineChanged to column listeners.
    */
   public final void insertColumns(int first, int last, int sheetIndex, boolean notify) {
      this.workbook.getSheet(sheetIndex).unhideColumns(first, last);
      this.cachedColumnSet = null;
      if (notify) {
         Iterator<FormatPanel> iterator = this.columnListeners.iterator();

         while(iterator.hasNext()) {
            FormatPanel listener = iterator.next();
            listener.onUnderlineChanged();
         }

      }
   }

   /**
    * 0 when no workbook is loaded, so callers get a usable index before loading.
    */
   public final int getActiveSheetIndex() {
      return this.workbook != null ? this.workbook.getActiveSheetIndex() : 0;
   }

   /**
    * Same bisection as findRowAtOffset, over columnOffsets and cachedMaxColumn.
    */
   public final int findColumnAtOffset(int offset) {
      int high = this.cachedMaxColumn;
      int mid = (high + 0) / 2;
      synchronized(this.columnOffsetLock) {
         int low = 0;

         // Bisection over the cached cumulative offsets
         while(true) {
            int next;
            if (this.columnOffsets != null && this.getColumnOffset(mid) > offset) {
               next = (mid - low) / 2 + low;
            } else {
               next = (high - mid) / 2 + mid;
               low = mid;
               mid = high;
            }

            if (low == next || mid == next) {
               return next;
            }

            high = mid;
            mid = next;
         }
      }
   }

   /**
    * Clears the workbook's resolver and installs a new one with the base layer; unlike loadSheet,
    * this does not check TouchFeature.
    */
   public final void reloadSheet() {
      this.workbook.clearConditionalResolver();
      this.registerBaseLayer();
   }

   public final void notifyViewScroll(int mode) {
      Iterator<TabSelectionListener> iterator = this.viewListeners.iterator();

      while(iterator.hasNext()) {
         TabSelectionListener listener = iterator.next();
         listener.onTabSelected(mode);
      }

   }

   /**
    * The limits start at 256 columns and 65536 rows and are raised to the sheet's own extents + 1. This must
    * run before the offset code, which caps its growth at these limits.
    */
   public final void reloadView() {
      if (this.workbook != null) {
         if (this.workbook.getActiveSheet().isFrozen() && this.workbookListener != null) {
            this.workbookListener.refreshLayout();
         }

         this.maxColumnLimit = 256;
         this.maxRowLimit = 65536;
         if (this.workbook != null && this.workbook.getActiveSheet() != null) {
            // For a sheet whose last row number is 99999 the row limit becomes 100000, and smaller
            // sheets keep 65536; the same holds for columns against 256.
            if (this.workbook.getActiveSheet().getLastColumnNum() + 1 > this.maxColumnLimit) {
               this.maxColumnLimit = this.workbook.getActiveSheet().getLastColumnNum() + 1;
            }

            if (this.workbook.getActiveSheet().getLastRowNum() + 1 > this.maxRowLimit) {
               this.maxRowLimit = this.workbook.getActiveSheet().getLastRowNum() + 1;
            }
         }

         // The selection is then restored from the sheet's stored active cell, and the active
         // sheet's merged view is built again.
         this.setSelectionFromSheet(this.workbook.getActiveSheet());
         this.cacheCurrentView();
      }
   }

   /**
    * Passes the index to setSelectedIndex on each non-null data listener.
    */
   public final void notifyDataChanged(int index) {
      Iterator<SelectionListener3> iterator = this.dataListeners.iterator();

      while(iterator.hasNext()) {
         SelectionListener3 listener = iterator.next();
         if (listener != null) {
            listener.setSelectedIndex(index);
         }
      }

   }

   public final void saveSheet() {
      this.workbook.close();
   }

   /**
    * Holds both offset locks, the column lock first. It discards the extents and arrays,
    * recomputes the extents through getMaxRow and getMaxColumn, and fills each array with running
    * totals of toPixels sizes. Column sizes come from getColumnPixels, and hidden columns are
    * found with isColumnSelected. Three 64-px columns at scale 1 give offsets 0, 65, 130. Because
    * the locks are held throughout, offset readers see either the old state or the finished one.
    */
   public final void rebuildOffsets() {
      int index = 0;
      synchronized(this.columnOffsetLock) {
         synchronized(this.rowOffsetLock) {
            this.cachedMaxColumn = -1;
            this.cachedMaxRow = -1;
            this.columnOffsets = null;
            this.rowOffsets = null;
            this.getMaxRow();
            this.getMaxColumn();
            synchronized(this.columnOffsetLock) {
               if (this.columnOffsets == null) {
                  int count = this.cachedMaxColumn + 1;
                  this.columnOffsets = new float[count];
                  int total = 0;

                  // Cumulative offsets; hidden and zero-sized entries add nothing
                  for(int i = 0; i < count; ++i) {
                     this.columnOffsets[i] = (float)total;
                     int size = this.getColumnPixels(i);
                     if (!this.isColumnSelected(i) && size != 0) {
                        total = (int)((float)total + this.toPixels(size));
                     }
                  }
               }
            }

            synchronized(this.rowOffsetLock) {
               if (this.rowOffsets == null) {
                  int count = this.cachedMaxRow + 1;
                  this.rowOffsets = new float[count];
                  ChartSheetModel sheet = this.getCurrentSheet();
                  int total = 0;

                  // Entries here come from getRowHeightPoints (the row height / 20). Hidden rows
                  // (getStyledColumns), or rows of size 0, take the previous total, so they occupy
                  // no pixels.
                  for(; index < count; ++index) {
                     this.rowOffsets[index] = (float)total;
                     int size = getRowHeightPoints(sheet, index);
                     if (!this.isColumnStyled(index) && size != 0) {
                        total = (int)((float)total + this.toPixels(size));
                     }
                  }
               }

            }
         }
      }
   }

   /**
    * Builds the merged-region views of every sheet on the background executor, so that later
    * sheet switches find them ready.
    */
   public final void preloadSheets() {
      // The sheet count is read on the calling thread, so sheets added afterwards are not
      // preloaded.
      final int count = this.workbook.getSheetCount();
      this.asyncExecutor.executor.execute(new Runnable() {
         @Override
         public void run() {
            for (int i = 0; i < count; i++) {
               getSheetView(i);
            }
         }
      });
   }

   /**
    * Empties the whole cell cache under cacheLock; removeRows calls it after shifting rows.
    */
   public final void clearCellCache() {
      synchronized(this.cacheLock) {
         this.cellCache.clear();
      }
   }

   @Override
   public final void onClose() {
   }

   /**
    * Calls clearSelection on each non-null data listener.
    */
   public final void notifyDataListeners() {
      Iterator<SelectionListener3> iterator = this.dataListeners.iterator();

      while(iterator.hasNext()) {
         SelectionListener3 listener = iterator.next();
         if (listener != null) {
            listener.clearSelection();
         }
      }

   }

   @Override
   public final void onPause() {
   }

   /**
    * Queues a clear action for the active cell with the flag false, as collectRangeActions gives
    * the final cell of a block.
    */
   public final void runCurrentAction() {
      UndoableAction action = this.createCellAction(new CellPosition3(this.selection.getFirstRow(), this.getSelectionColumn(), this.getActiveSheetIndex()), false);
      ActionsFactory.getInstance().queueAction(action);
   }

   @Override
   public final void onResume() {
   }

   /**
    * Selects from (0,0) to the highest row index the sheet iterates and the highest column holding
    * a cell with a non-empty format string. Rows 0 and 7 with text only up to column 4 give
    * (0,0)-(7,4), and a sheet with no rows gives (0,0)-(0,0).
    */
   public final void updateSelectionBounds() {
      Iterator<ChartRow> rows = this.getCurrentSheet().rowIterator();
      int lastColumn = 0;
      int lastRow = 0;

      while(rows.hasNext()) {
         ChartRow row = rows.next();
         if (row.getRowIndex() > lastRow) {
            lastRow = row.getRowIndex();
         }

         Iterator<CellEvaluationContext> cells = row.cellIterator();

         while(cells.hasNext()) {
            CellEvaluationContext cell = cells.next();
            if (cell.getColumnIndex() > lastColumn && cell.getFormatString() != null && !cell.getFormatString().equals("")) {
               lastColumn = cell.getColumnIndex();
            }
         }
      }

      this.setSelection(new CellRange3(0, 0, lastRow, lastColumn, this.getActiveSheetIndex()));
   }
}
