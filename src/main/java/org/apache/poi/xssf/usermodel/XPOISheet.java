/*
 * In-memory model of one worksheet that keeps rows, column ranges, merged regions, drawings,
 * tables, hyperlink shifts and the view pane, and serves them through ChartSheetModel. Rows are
 * stored in m_objIds under one-based keys, and their zero-based numbers are mirrored in the sorted
 * rowIds set, so every row move must update both. Row and column insertions and deletions follow
 * one path: move hyperlinks, move rows or cells, adjust column ranges, then rewrite merged
 * regions, the freeze pane, table references and formulas on every sheet of the workbook, and
 * finally shift drawing anchors. Column ranges and the column style cache are guarded by lock, and
 * the view pane by the static viewPaneLock, which all sheets share.
 */
package org.apache.poi.xssf.usermodel;

import org.xmlpull.v1.XmlPullParserException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.poi.commonxml.model.XPOIMemoryTreeObject;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.xssf.model.XPOISheetID;

import unnamed.AppLog;
import unnamed.AreaReference;
import unnamed.AreaRef;
import unnamed.AnchorRecord;
import unnamed.BorderEdge;
import unnamed.CellEvaluationContext;
import unnamed.CellFormatRecord;
import unnamed.CellFormula;
import unnamed.CellPosition3;
import unnamed.CellRange3;
import unnamed.CellRefs;
import unnamed.CellStyle;
import unnamed.ChartRow;
import unnamed.ChartSeriesPoint;
import unnamed.ChartSheetModel;
import unnamed.ChartWorkbook;
import unnamed.ByteDataSeriesPoint;
import unnamed.ColumnRangesHolder;
import unnamed.ColumnWidthSetter;
import unnamed.ContextHolder;
import unnamed.DocumentPart;
import unnamed.FormulaContext;
import unnamed.FormulaToken;
import unnamed.FreezePaneShifter;
import unnamed.HiddenColumnSetter;
import unnamed.NamedEntry;
import unnamed.IoUtils;
import unnamed.MergedRegions;
import unnamed.RangeFilter;
import unnamed.SeriesPoint;
import unnamed.TablePartParser;
import unnamed.Config;
import unnamed.Worksheet;
import unnamed.WorkbookDocument;
import unnamed.XmlCell;

public class XPOISheet extends XPOIMemoryTreeObject<XPOIRow> implements ChartSheetModel {
// ------------------------------ FIELDS ------------------------------

	static private final List<ByteDataSeriesPoint> EMPTY_PICTURES = Collections.emptyList();
	/**
	 * Empty lists returned by getCharts and getShapes while the workbook is absent or dirty, or no
	 * list has been set.
	 */
	static private final List<Worksheet> EMPTY_CHARTS = Collections.emptyList();
	static private final List<ChartSeriesPoint> EMPTY_SHAPES = Collections.emptyList();
	/**
	 * Static, so one monitor serialises view-pane access across every sheet instance, not just
	 * this one.
	 */
	static private final Object viewPaneLock = new Object();

	private short activeColumnNumber;

	private int activeRowNumber;

	private List<Worksheet> charts;

	/**
	 * Default row height; getDefaultRowHeightValue passes it through CellRefs.pointsToTwips. Both
	 * constructors start it at 15.
	 */
	private double defaultRowHeight;

	private String drawingRId;

	private FreezePaneShifter freezePaneShifter;

	private boolean isSheetInited;

	/**
	 * Merged regions kept as reference strings and parsed with MergedRegions.parseRegion whenever
	 * they are shifted; null until addMergedRegion first runs, so every reader checks for null.
	 */
	private List<String> mergedCellRegions;

	private List<ByteDataSeriesPoint> pictures;

	private List<ChartSeriesPoint> shapes;

	private XPOIAutoFilter sheetAutoFilter;

	private XPOISheetPr sheetPr;

	List<XPOISheetView> sheetViewList;

	private XPOISheetViews sheetViews;

	/**
	 * Table id to table data; created lazily by addChartTable, and each table's reference string
	 * is rewritten whenever rows or columns shift.
	 */
	private HashMap<String, XPOITableData> tableIdToRefsMap;
	private HashSet<String> tableIds;

	private XPOIViewPane viewPane;

	private XPOIStubObject workSheetObject;

	/**
	 * Holds the column ranges that carry width, style and hidden flags; most reads and writes of
	 * its list happen inside synchronized (lock).
	 */
	private ColumnRangesHolder columnRangesHolder = new ColumnRangesHolder(this);
	private final Object lock = new Object();

	private double defaultColWidth = 0;

	private boolean isChartSheet = false;

	/**
	 * Zero-based numbers of the stored rows, while m_objIds uses the number plus one as key. The
	 * TreeSet keeps them ascending, which getRows, getFirstRowNum and the row-moving loops depend
	 * on.
	 */
	private final Set<Integer> rowIds = new TreeSet<Integer>();

	/**
	 * Last column and row seen so far, -1 until set; setLastColumn and setLastRow only ever raise
	 * them, and getLastRowNum and getLastColumnNum overwrite them with a recomputed value.
	 */
	private int newLastCol = -1;
	private int newLastRow = -1;

	private XPOIComments comments = null;

	// column -> width
	private HashMap<Integer, Integer> columnsWidthCache = new HashMap<Integer, Integer>();

	// column index -> column style
	private HashMap<Integer, CellStyle> columnStylesCache = new HashMap<Integer, CellStyle>();

	private transient XPOISheetID sheetId;

	private XPOIDimension sheetDimension;

	private transient WorkbookDocument workbook;

// --------------------------- CONSTRUCTORS ---------------------------

	private XPOISheet(Config config) {
		super(config);
	} 

	/**
	 * Leaves sheetViews unset and isSheetInited false; finishElement marks the sheet as
	 * initialised once parsing has ended.
	 */
	public XPOISheet(Config config, XPOISheetID sheetId, WorkbookDocument workbook) {
		super(config);
        this.sheetId = sheetId;
        sheetDimension = XPOIDimension.create();
        this.workbook = workbook;
        defaultRowHeight = 15;
    }

	/**
	 * Builds a standalone empty sheet with a dimension and one default view. No workbook or sheet
	 * id is set, so getPictures, getCharts and getShapes return the empty lists until setWorkbook
	 * is called.
	 */
	static public XPOISheet createSheet(Config config) {
		XPOISheet xpoiSheet = new XPOISheet(config);

		xpoiSheet.sheetDimension = XPOIDimension.create();

		xpoiSheet.sheetViews = XPOISheetViews.create();
		xpoiSheet.addSheetView(XPOISheetView.create());

		xpoiSheet.defaultRowHeight = 15;

		xpoiSheet.isSheetInited = true;
		return xpoiSheet;
	}

	/**
	 * Deletes the row at zero-based rowNum and pulls every later row up by one, then adjusts
	 * formulas, merged regions, pane, tables and drawings. Returns the original text of the
	 * formulas that were found to reference the row, keyed by cell position.
	 */
	private HashMap<CellPosition3, String> removeRow(int rowNum) {
		HashMap<CellPosition3, String> coordsToFormulasMap = new HashMap<CellPosition3, String>();

		// Snapshot taken before any change; counter then indexes into it to find where the rows at
		// or after rowNum begin.
		Integer[] ss = rowIds.toArray(new Integer[rowIds.size()]);

		shiftHyperlinkRows(rowNum, -1);
		try {
			// Called for its side effect of refreshing newLastRow; formula texts are captured
			// here, before any row is renumbered, and failures are ignored so the deletion still
			// goes ahead.
			getLastRowNum();
			coordsToFormulasMap = collectFormulasForRow(rowNum);
		} catch(Exception e) {
		}

		int counter = 0;
		while (counter < ss.length && ss[counter] < rowNum) counter ++;
		
		// Only a row that is actually stored is dropped; m_objIds is keyed one-based, hence rowNum
		// + 1.
		if (counter < ss.length && ss[counter] == rowNum) {       		
			rowIds.remove(rowNum);
			m_objIds.remove(rowNum + 1);
		}

		// Re-snapshot after the removal, so counter now points at the first row above rowNum
		// whether or not that row existed. Example: rows {2,5,7}, delete 5: counter is 1, the set
		// becomes {2,7}, and row 7 (key 8) is moved to key 7 and number 6.
		ss = rowIds.toArray(new Integer[rowIds.size()]);
		while (counter < ss.length) {
			Integer newRowInd = ss[counter] + 1;
			XPOIRow xpoiRow = (XPOIRow) getRow(newRowInd - 1);
			xpoiRow.refreshCellRefs();
			// setRowNum receives the one-based number, the same convention used in
			// insertRowsCopyingStyle.
			xpoiRow.setRowNum(newRowInd - 1);
			m_objIds.put(newRowInd - 1, m_objIds.get(newRowInd));
			m_objIds.remove(newRowInd);

			rowIds.add(ss[counter] - 1);
			rowIds.remove(ss[counter]);

			counter++;
		}
		
		try {
			// Formulas are shifted from the row after the deleted one, up to the current last row;
			// failures are ignored so drawings are still moved.
			updateFormulas(rowNum + 1, getLastRowNum(), -1);
		} catch (Exception e) {
		}
         
	    shiftDrawingRows(rowNum, -1);

		return coordsToFormulasMap;
	}

	/**
	 * Applies a row shift of diff starting at startOldRow: merged regions, freeze pane, table
	 * references, then formulas in this sheet and in every other sheet, each judged by the same
	 * RangeFilter built with this sheet's index. A NotSupportCellReferenceException ends the
	 * update quietly; any other Throwable is logged. The returned map holds the original text of
	 * each rewritten formula.
	 */
	private HashMap<CellPosition3, String> updateFormulas(int startOldRow, int endOldRow, int diff) {
		HashMap<CellPosition3, String> coordsToFormulasMap = new HashMap<CellPosition3, String>();
		shiftMergedRegions(startOldRow, endOldRow, diff);
		if (freezePaneShifter != null) freezePaneShifter.shiftRows(startOldRow, diff);
		try {
			if (tableIdToRefsMap != null) {
				// Each table reference is wrapped as a single AreaReference token; when the filter
				// changes it, the token is turned back into text and stored as the table's new
				// reference.
				RangeFilter filter = RangeFilter.createAll(0, startOldRow, 65535, diff);
				for (XPOITableData tableData : tableIdToRefsMap.values()) {
					FormulaContext fc = FormulaContext.create(workbook);
					FormulaToken[] formulas = new FormulaToken[1];
					formulas[0] = new AreaReference(tableData.getReference());
					if (filter.matchesRow(formulas, 0)) {
						String newRef = IoUtils.formulaToString(fc, formulas);
						tableData.setReference(newRef);
					}
				}
			}
			short sheetWhereFoundIdx = (short) workbook.indexOfSheet(this);

			RangeFilter filter = RangeFilter.create(sheetWhereFoundIdx, startOldRow, 65535, diff);
			HashMap<CellPosition3, String> result = updateFormulasInOtherSheet(filter, sheetWhereFoundIdx, this);
			coordsToFormulasMap.putAll(result);

			int sheetCount = workbook.getSheetCount();
			for (int curSheetIdx = 0; curSheetIdx < sheetCount; curSheetIdx++) {
				XPOISheet sheet = (XPOISheet) workbook.getSheet(curSheetIdx);
				// Sheets are told apart by name, so this sheet is handled once, by the call above
				// the loop.
				if (sheet != null && !sheet.sheetId.getName().equals(sheetId.getName())) {
					result = sheet.updateFormulasInOtherSheet(filter, (short) curSheetIdx, this);
					coordsToFormulasMap.putAll(result);
				}
			}
		} catch (CellReference.NotSupportCellReferenceException e) {

		} catch (Throwable t) {
			AppLog.logThrowable(t);
		}

		return coordsToFormulasMap;
	}

	/**
	 * Rewrites formulas of this sheet for a column shift. Each formula cell is parsed, and when
	 * matchesRowShift changes its tokens, the old text is recorded under (row, column, this
	 * sheet's index), the tokens are turned back into text, and both the text and the parsed
	 * tokens are stored on the cell. A cell without a CellFormula gets a new one.
	 */
	private HashMap<CellPosition3, String> updateFormulasInSheet(RangeFilter filter,
			int sheetWhereFoundIdx) {
		HashMap<CellPosition3, String> coordsToFormulasMap = new HashMap<CellPosition3, String>();
		List<ChartRow> rows = getRows();

		// read the formula text of every formula cell first
		for (ChartRow row : rows) {
			if (row == null) continue;

			for (CellEvaluationContext cell : row.getCellList()) {
				if (cell == null) continue;

				if (cell.getLastRowIndex() == 2) {
					cell.getFormulaText();
				}
			}
		}

		// The first loop finishes reading every formula cell before any formula is rewritten, so
		// each read there sees text from before this call.
		FormulaContext fc = FormulaContext.create(workbook);
		for (ChartRow row : rows) {
			if (row == null) continue;

			for (CellEvaluationContext cell : row.getCellList()) {
				if (cell == null) continue;

				if (cell.getLastRowIndex() == 2) {
					FormulaToken[] ptgs = FormulaParser.parseFormula(cell.getFormulaText(), fc);
					String origFormulaString = cell.getFormulaText();
					if (filter.matchesRowShift(ptgs, sheetWhereFoundIdx)) {
						coordsToFormulasMap.put(new CellPosition3(cell.getRowIndex(),cell.getColumnIndex(),workbook.indexOfSheet(this)), origFormulaString);
						String newFormulaString = IoUtils.formulaToString(fc, ptgs);
                        XmlCell xmlCell = (XmlCell) cell;
						CellFormula f = xmlCell.getFormula();
						if (f == null) {
							f = new CellFormula(workbook, this);
							((XmlCell) cell).setFormulaObject(f);
						}

						f.setFormulaText(newFormulaString);
						if (ptgs != null) {
							((XmlCell) cell).setParsedFormula(ptgs);
						}
					}
				}
			}
		}

		return coordsToFormulasMap;
	}

	/**
	 * Row-shift twin of updateFormulasInSheet, run by each sheet for an edit made on
	 * sheetWhereFormula. It differs in three ways: matching uses matchesRow, the key's sheet index
	 * is that of sheetWhereFormula, and only a cell that already has a CellFormula gets new text.
	 * Parsed tokens are replaced either way.
	 */
	private HashMap<CellPosition3, String> updateFormulasInOtherSheet(RangeFilter filter, int curSheetIdx, ChartSheetModel sheetWhereFormula) {
		HashMap<CellPosition3, String> coordsToFormulasMap = new HashMap<CellPosition3, String>();
		List<ChartRow> rows = getRows();

		// read the formula text of every formula cell first
		for (ChartRow row : rows) {
			if (row == null) continue;

			for (CellEvaluationContext cell : row.getCellList()) {
				if (cell == null) continue;

				if (cell.getLastRowIndex() == 2) {
					cell.getFormulaText();
				}
			}
		}

		for (ChartRow row : rows) {
			if (row == null) continue;

			for (CellEvaluationContext cell : row.getCellList()) {
				if (cell == null) continue;

				if (cell.getLastRowIndex() == 2) {
					FormulaContext fc = FormulaContext.create(workbook);
					FormulaToken[] ptgs = FormulaParser.parseFormula(cell.getFormulaText(), fc);
					String origFormulaString = cell.getFormulaText();
					String newFormulaString;
					if (filter.matchesRow(ptgs, curSheetIdx)) {
						coordsToFormulasMap.put(new CellPosition3(cell.getRowIndex(),cell.getColumnIndex(),sheetWhereFormula.getWorkbook().indexOfSheet(sheetWhereFormula)), origFormulaString);
						fc = FormulaContext.create(workbook);
						newFormulaString = IoUtils.formulaToString(fc, ptgs);
                        XmlCell xmlCell = (XmlCell) cell;

						CellFormula f = xmlCell.getFormula();
						if (f != null) {
							f.setFormulaText(newFormulaString);
						}
						if (ptgs != null) {
							((XmlCell) cell).setParsedFormula(ptgs);
						}
					}
				}
			}
		}

		return coordsToFormulasMap;
	}

	/**
	 * Moves merged regions by change rows. Regions are iterated over a clone, because each touched
	 * region is removed and re-added in formatted form. A region wholly before startingRowIndex or
	 * wholly after endingRowIndex is skipped.
	 */
	private void shiftMergedRegions(int startingRowIndex, int endingRowIndex, int change) {
		if (mergedCellRegions != null) {
			// For an insertion, the comparison starts one row later than for a deletion.
			if (change >= 0) startingRowIndex++;
			@SuppressWarnings("unchecked")
			ArrayList<String> irregions = (ArrayList<String>) ((ArrayList<String>) mergedCellRegions).clone();
			for(String region : irregions) {
				CellRange3 mergeRegion = MergedRegions.parseRegion(region, workbook.indexOfSheet(this));
				boolean regionInRows = true;
				if (mergeRegion.firstRow < startingRowIndex && mergeRegion.lastRow < startingRowIndex) regionInRows = false;
				if (mergeRegion.firstRow > endingRowIndex && mergeRegion.lastRow > endingRowIndex) regionInRows = false;
				if (!regionInRows) continue;
				int regionStartRow = startingRowIndex >= mergeRegion.firstRow && change < 0 ? startingRowIndex + 1 : startingRowIndex;
				// A region spanning the row just before the start, or just after the end, keeps
				// its first row and only has its last row moved. Example: insertion (change 1)
				// with start 5 after the increment and a region on rows 6..8 that spans neither
				// neighbour: it becomes 7..9.
				boolean expandedRegion = MergedRegions.spansRow(mergeRegion, regionStartRow - 1) || MergedRegions.spansRow(mergeRegion, endingRowIndex + 1);
				int newFirstRow = !expandedRegion ? mergeRegion.firstRow + change : mergeRegion.firstRow;
				// The first row is clamped to 1; a region whose new last row is 0 or below is
				// dropped rather than re-added.
				if (newFirstRow <= 0) newFirstRow = 1;
				int newLastRow = mergeRegion.lastRow + change;
				mergeRegion.setFirstRow(newFirstRow);
				mergeRegion.setLastRow(newLastRow);
				mergedCellRegions.remove(region);
				if (newLastRow > 0) {
					mergedCellRegions.add(MergedRegions.formatRegion(mergeRegion, false));
				}
			}
		}
	}

	/**
	 * Opens an empty column at index row: in every stored row, cells at or after it move one place
	 * right, column ranges are widened or shifted, and formulas, the last column and drawings
	 * follow. Callers reach it through insertRows.
	 */
	private synchronized void insertRowAt(int row,  boolean clearStyle) {
		columnsWidthCache.remove(row);
		List<ChartRow> rows = getRows();

		shiftHyperlinkColumns(row, 1);

		for (ChartRow r : rows) {
			int endfor = r.getLastCellIndex();
			int startfor = endfor;

			// Cells are moved from the last index down to row, so a cell moved right never lands
			// on one that has not been moved yet; parsed formulas are cleared, so they are parsed
			// again later.
			while (startfor >= row) {
				if (r.getCell(startfor) != null) {
					XmlCell cell = (XmlCell) r.getCell(startfor);
					r.removeCell(cell);
					cell.setColIndex(cell.getLegacySheetIndex() + 1);
					r.addCell(cell);
					cell.clearParsedFormula();
				}

				startfor--;
			}

			// A new cell is created only when the row has a cell in the column to the left. With
			// clearStyle it takes that cell's sheet index; a left border on its style is removed,
			// together with the right border of the cell on the left.
			if (row > 0 && r.getCell(row-1) != null) {
				XmlCell cell = (XmlCell) r.createCell(row);
				if(clearStyle){
					cell.setColumnIndex(((XmlCell) r.getCell(row-1)).getSheetIndex());
					if(cell.getCellStyle().getBorderLeft() != 0){
						cell.getCellStyle().setBorderLeft((short) 0);
//								removing the right border of the cell on the left
						XmlCell left = (XmlCell) r.getCell(row-1);
						if(left != null && left.getCellStyle() != null){
							left.getCellStyle().setBorderRight((short)0);
						}
					}
				}
			}
			r.setColumnCount((short) (endfor + 1));
		}

		synchronized (lock) {
			columnStylesCache.clear();
			columnsWidthCache.clear();

			// Example: inserting at 3 turns range 2..5 into 2..6 (the end moves, the start stays)
			// and range 4..5 into 5..6.
			final ArrayList<ColumnRange> colRanges = columnRangesHolder.ranges;
			for(int i = 0; i < colRanges.size(); i++) {
				ColumnRange cr = colRanges.get(i);

				// if inset is inside column range, then we need to shift column end
				if (cr.getEndCol() >= row) {
					cr.setEndCol(cr.getEndCol() + 1);
				}

				// if insert is inside or before column range, then we need to shift columns range start
				if (cr.getStartCol() >= row) {
					cr.setStartCol(cr.getStartCol() + 1);
				}
			}
		}

		// The new column takes the width and style of the column to its left. The style goes
		// through workbook.createCellStyle, and the index of its result is stored.
		if (clearStyle) {
			setColumnWidth(row, getColumnWidth(row - 1));
			CellStyle columnStyle = getColumnStyle(row - 1);
			CellStyle clone = workbook.createCellStyle(columnStyle);
			setColumnStyle(row, workbook.getCellStyleIndex(clone));
		}

		try {
			// The formula shift runs before the last column is raised; failures in either step are
			// ignored so drawings are still shifted.
			updateFormulasForColumnShift(row, getLastColumnNum(), 1);
			setLastColumn(getLastColumnNum() + 1);
		} catch (Exception e) {
		}
		shiftDrawingColumns(row,1);
	}
	
	
/**
 * Recomputes the end cell and the end offsets of a one-cell anchor from its size.
 * @param anchor
 */
	private void shiftChartAnchor(XPOIAnchor anchor){
		long fromCol = totalColumnWidth(anchor.getFrom().getCol());
		long fromX = IoUtils.toPixels(anchor.getFrom().getColOffset());
		// Target x is the width of the columns before the anchor column, plus the start offset in
		// pixels, plus cx/256. Example: every column 2048 wide, anchor in column 1 at offset 0, cx
		// 1048576: target 2048 + 4096 = 6144.
		long toCol = (anchor.getCx()/256L) + (fromCol + fromX);
		int toCellCol = 0;
		int widthCount = 0;
		while(widthCount < toCol){
			widthCount += getColumnWidth(toCellCol);
			toCellCol++;
		}
		// The loop stops one column past the one holding the target, so the index is stepped back.
		// In the example the loop ends at 3, giving column 2, and the offset 6144 - 4096 = 2048
		// places the end at the right edge of column 2.
		toCellCol --;
		anchor.getTo().setCol(toCellCol);
//		calculating x offset
		long toX = toCol - totalColumnWidth(toCellCol);
		anchor.getTo().setColOffset((long) Math.round(IoUtils.toFraction(toX)));

		// Rows follow the same steps, using rowHeight for each row (default height for rows not
		// stored) and pixel conversions of the row offset and cy.
		long toRow = totalRowHeight(anchor.getFrom().getRow()) + IoUtils.toPixels(anchor.getFrom().getRowOffset()) + IoUtils.toPixels(anchor.getCy());
		int toCellRow = 0;
		int heightCount = 0;
		while(heightCount < toRow){
			heightCount += rowHeight(toCellRow);
			toCellRow++;
		}
		toCellRow --;
		anchor.getTo().setRow(toCellRow);
//		calculating y offset
		long toY = toRow - totalRowHeight(toCellRow);
		anchor.getTo().setRowOffset((long) Math.round(IoUtils.toFraction(toY)));
		
	}


	/**
	 * Deletes column col from every stored row and moves later cells left by one, then drops or
	 * shrinks column ranges and shifts formulas, merged regions, pane, hyperlinks and drawings.
	 */
	private synchronized HashMap<CellPosition3, String> removeColumn(int col) {
		HashMap<CellPosition3, String> coordsToFormulasMap = new HashMap<CellPosition3, String>();
		columnsWidthCache.remove(col);
		List<ChartRow> rows = getRows();

		shiftHyperlinkColumns(col, -1);

		for (ChartRow r : rows) {
			int endfor = r.getLastCellIndex();
			int startfor = col;

			if (r.getCell(startfor) != null) {
				r.removeCell(r.getCell(startfor));
			}

			startfor++;

			// Cells move left in ascending order, so each destination index is already free.
			while (startfor <= endfor) {
				if (r.getCell(startfor) != null) {
					XmlCell cell = (XmlCell) r.getCell(startfor);
					r.removeCell(cell);
					cell.setColIndex(cell.getLegacySheetIndex() - 1);
					r.addCell(cell);
					cell.clearParsedFormula();
				}

				startfor++;
			}
		}

		synchronized (lock) {
			columnStylesCache.clear();
			columnsWidthCache.clear();

			ColumnRangesHolder crh = columnRangesHolder;
			// Iterates over an array copy, because a single-column range that matches col is
			// removed from the live list. Example for the other ranges: removing column 4 turns
			// 3..6 into 3..5 and 6..8 into 5..7; the > 0 checks keep indices from going below 0.
			for (ColumnRange cr : crh.ranges.toArray(new ColumnRange[crh.ranges.size()])) {
				if (cr.getStartCol() == col && cr.getEndCol() == col) {
					columnRangesHolder.ranges.remove(cr);
				}

				if (cr.getStartCol() > col && cr.getStartCol() > 0) {
					cr.setStartCol(cr.getStartCol() - 1);
				}

				if (cr.getEndCol() >= col && cr.getEndCol() > 0) {
					cr.setEndCol(cr.getEndCol() - 1);
				}
			}
		}

		//now update formula 

		try {
			updateFormulasForColumnShift(col, getLastColumnNum(), -1);
		} catch (Exception e) {
		}
		shiftDrawingColumns(col,-1);

		return coordsToFormulasMap;
	}


	/**
	 * Column counterpart of updateFormulas: shifts merged regions by column, then the freeze pane,
	 * table references, and formulas in this sheet and every other sheet through
	 * updateFormulasInSheet. Exceptions are handled as in updateFormulas.
	 */
	private HashMap<CellPosition3, String> updateFormulasForColumnShift(int startOldCol, int endOldCol, int diff) {
		HashMap<CellPosition3, String> coordsToFormulasMap = new HashMap<CellPosition3, String>();
		shiftMergedRegionsForColumns(startOldCol, endOldCol, diff);
		// For a deletion, the pane and the references are shifted from the column after the
		// deleted one.
		int at = diff < 0 ? startOldCol + 1 : startOldCol;
		if (freezePaneShifter != null) {
            freezePaneShifter.shiftColumns(at, diff);
        }
		try {
			short sheetWhereFoundIdx = (short) workbook.indexOfSheet(this);
			if (tableIdToRefsMap != null) {
				// Tables are filtered from startOldCol, while the formulas below use the adjusted
				// position at.
				RangeFilter filter = RangeFilter.createAll(0, startOldCol, 65535, diff);
				for (XPOITableData tableData : tableIdToRefsMap.values()) {
					FormulaContext fc = FormulaContext.create(workbook);
					FormulaToken[] formulas = new FormulaToken[1];
					formulas[0] = new AreaReference(tableData.getReference());
					if (filter.matchesRowShift(formulas, 0)) {
						String newRef = IoUtils.formulaToString(fc, formulas);
						tableData.setReference(newRef);
					}
				}
			}

			RangeFilter filter = RangeFilter.createAll(sheetWhereFoundIdx,
					at, 65535, diff);

			HashMap<CellPosition3, String> result = updateFormulasInSheet(filter, sheetWhereFoundIdx);
			coordsToFormulasMap.putAll(result);

			int sheetCount = workbook.getSheetCount();
			for (int curSheetIdx = 0; curSheetIdx < sheetCount; curSheetIdx++) {
				XPOISheet sh = (XPOISheet) workbook.getSheet(curSheetIdx);
				if (sh != null && !sh.sheetId.getName().equals(sheetId.getName())) {
					result = sh.updateFormulasInSheet(filter, (short) curSheetIdx);
					coordsToFormulasMap.putAll(result);
				}
			}
		} catch (CellReference.NotSupportCellReferenceException e) {

		} catch (Throwable t) {
			AppLog.logThrowable(t);
		}

		return coordsToFormulasMap;
	}

	/**
	 * Collects, without rewriting anything, the original text of this sheet's formulas that
	 * matchesFormulaRow selects, keyed by (row, column, this sheet's index). Used by
	 * collectFormulasForRange.
	 */
	private HashMap<CellPosition3, String> updateFormulasInSheetColumns(RangeFilter filter,
			int sheetWhereFoundIdx) {
		HashMap<CellPosition3, String> coordsToFormulasMap = new HashMap<CellPosition3, String>();
		List<ChartRow> rows = getRows();

		// read the formula text of every formula cell first
		for (ChartRow row : rows) {
			if (row == null) continue;

			for (CellEvaluationContext cell : row.getCellList()) {
				if (cell == null) continue;

				if (cell.getLastRowIndex() == 2) {
					cell.getFormulaText();
				}
			}
		}

		FormulaContext fc = FormulaContext.create(workbook);
		for (ChartRow row : rows) {
			if (row == null) continue;

			for (CellEvaluationContext cell : row.getCellList()) {
				if (cell == null) continue;

				if (cell.getLastRowIndex() == 2) {
					String origFormulaString = cell.getFormulaText();
					FormulaToken[] ptgs = FormulaParser.parseFormula(origFormulaString, fc);
					if (filter.matchesFormulaRow(ptgs, sheetWhereFoundIdx)) {
						coordsToFormulasMap.put(new CellPosition3(cell.getRowIndex(),cell.getColumnIndex(),workbook.indexOfSheet(this)), origFormulaString);
					}
				}
			}
		}

		return coordsToFormulasMap;
	}

	/**
	 * Column-matching variant used by collectFormulasForRow. Formulas selected by matchesColumn
	 * are recorded under sheetWhereFormula's index and have their CellFormula text rewritten when
	 * one exists; their parsed tokens are left as they are.
	 */
	private HashMap<CellPosition3, String> updateFormulasInOtherColumnSheet(RangeFilter filter, int curSheetIdx, ChartSheetModel sheetWhereFormula) {
		HashMap<CellPosition3, String> coordsToFormulasMap = new HashMap<CellPosition3, String>();
		List<ChartRow> rows = getRows();

		// read the formula text of every formula cell first
		for (ChartRow row : rows) {
			if (row == null) continue;

			for (CellEvaluationContext cell : row.getCellList()) {
				if (cell == null) continue;

				if (cell.getLastRowIndex() == 2) {
					cell.getFormulaText();
				}
			}
		}

		for (ChartRow row : rows) {
			if (row == null) continue;

			for (CellEvaluationContext cell : row.getCellList()) {
				if (cell == null) continue;

				if (cell.getLastRowIndex() == 2) {
					FormulaContext fc = FormulaContext.create(workbook);
					FormulaToken[] ptgs = FormulaParser.parseFormula(cell.getFormulaText(), fc);
					String origFormulaString = cell.getFormulaText();
					String newFormulaString;
					if (filter.matchesColumn(ptgs, curSheetIdx)) {
						coordsToFormulasMap.put(new CellPosition3(cell.getRowIndex(),cell.getColumnIndex(), sheetWhereFormula.getWorkbook().indexOfSheet(sheetWhereFormula)), origFormulaString);
						fc = FormulaContext.create(workbook);
						newFormulaString = IoUtils.formulaToString(fc, ptgs);
                        XmlCell xmlCell = (XmlCell) cell;

						CellFormula f = xmlCell.getFormula();
						if (f != null) {
							f.setFormulaText(newFormulaString);
						}
					}
				}
			}
		}

		return coordsToFormulasMap;
	}

	/**
	 * Moves merged regions by change columns. Unlike the row version, the start index is always
	 * increased by one, and only a region whose first column is at or after regionStartCol has
	 * that first column moved.
	 */
	private void shiftMergedRegionsForColumns(int startingColumnIndex, int endingColumnIndex, int change) {
		if (mergedCellRegions != null) {
			startingColumnIndex += 1;

			@SuppressWarnings("unchecked")
			ArrayList<String> irregions = (ArrayList<String>) ((ArrayList<String>) mergedCellRegions).clone();
			for(String region : irregions) {
				CellRange3 mergeRegion = MergedRegions.parseRegion(region, workbook.indexOfSheet(this));

				boolean regionInColumns = true;
				if (mergeRegion.firstCol < startingColumnIndex && mergeRegion.lastCol < startingColumnIndex) regionInColumns = false;
				if (mergeRegion.firstCol > endingColumnIndex && mergeRegion.lastCol > endingColumnIndex) regionInColumns = false;
				if (!regionInColumns) continue;

				// Example, delete column 2 (change -1), start becomes 3: region 5..7 turns into
				// 4..6, while region 2..4 keeps its first column (regionStartCol is 4) and turns
				// into 2..3.
				int regionStartCol = startingColumnIndex >= mergeRegion.firstCol && change < 0 ? startingColumnIndex + 1 : startingColumnIndex;

				int newFirstCol = mergeRegion.firstCol >= regionStartCol
						? (mergeRegion.firstCol + change > 0 ? mergeRegion.firstCol + change : 1)
						: mergeRegion.firstCol;
				int newLastCol = 	mergeRegion.lastCol + change;

				mergeRegion.setFirstCol(newFirstCol);
				mergeRegion.setLastCol(newLastCol);

				mergedCellRegions.remove(region);
				// A region whose last column would be 0 or below is not re-added.
				if (newLastCol > 0) {
					mergedCellRegions.add(MergedRegions.formatRegion(mergeRegion, false));
				}
			}
		}
	}

	/**
	 * Returns the width in 256ths of a character. The value from findColumnRangeIndex is the
	 * covering range's width, and -1 means no range covers the column. Example: default width 8
	 * gives 2048; a covering range of width 12 gives 3072.
	 */
	private int computeColumnWidth(int column) {
		// default width represented in 256-th part of characters
		int width = getDefaultColumnWidth() * 256;

		if (!columnRangesHolder.ranges.isEmpty()) {
			synchronized (lock) {
				int colRangeIdx = findColumnRangeIndex(column);
				if (colRangeIdx != -1) {
					width = colRangeIdx * 256;
				}
			}
		}

		return width;
	}

	/**
	 * Gathers the text of formulas on every sheet that the -1 row filter selects for rowNum,
	 * keeping the first text recorded for each position; updateFormulasInOtherColumnSheet may
	 * rewrite CellFormula text while doing so.
	 */
	private HashMap<CellPosition3, String> collectFormulasForRow(int rowNum) {
		HashMap<CellPosition3, String> coordsToFormulasMap = new HashMap<CellPosition3, String>();
		try {
			short sheetWhereFoundIdx = (short) workbook.indexOfSheet(this);
			RangeFilter filter = RangeFilter.create(sheetWhereFoundIdx, rowNum, 65535, -1);

	        HashMap<CellPosition3, String> result = updateFormulasInOtherColumnSheet(filter, sheetWhereFoundIdx, this);
	        for(CellPosition3 cellAndRow : result.keySet()){
	            if(!coordsToFormulasMap.containsKey(cellAndRow)){
	                coordsToFormulasMap.put(cellAndRow, result.get(cellAndRow));
	            }
	        }

			int sheetCount = workbook.getSheetCount();
			for (int curSheetIdx = 0; curSheetIdx < sheetCount; curSheetIdx++) {
				XPOISheet sheet = (XPOISheet) workbook.getSheet(curSheetIdx);
				if (sheet != null && !sheet.sheetId.getName().equals(sheetId.getName())) {
					result = sheet.updateFormulasInOtherColumnSheet(filter, (short) curSheetIdx, this);
					for(CellPosition3 cellAndRow : result.keySet()){
				        if(!coordsToFormulasMap.containsKey(cellAndRow)){
				            coordsToFormulasMap.put(cellAndRow, result.get(cellAndRow));
				            }
				    }				}
			}
		} catch (CellReference.NotSupportCellReferenceException e) {
		} catch (Throwable t) {
			AppLog.logThrowable(t);
		}
		return coordsToFormulasMap;
	}


	/**
	 * Range variant used by recalculateFormulas: lastRowNum goes to RangeFilter.createAll as its
	 * fourth argument (callers pass a negative count), and only collection happens here. Every
	 * Throwable is logged and yields the map gathered so far.
	 */
	private HashMap<CellPosition3, String> collectFormulasForRange(int rowNum, int lastRowNum) {
		HashMap<CellPosition3, String> coordsToFormulasMap = new HashMap<CellPosition3, String>();
		try {
			short sheetWhereFoundIdx = (short) workbook.indexOfSheet(this);
			RangeFilter filter = RangeFilter.createAll(sheetWhereFoundIdx, rowNum, 65535, lastRowNum);
			HashMap<CellPosition3, String> result = updateFormulasInSheetColumns(filter, sheetWhereFoundIdx);
			for(CellPosition3 cellAndRow : result.keySet()){
				if(!coordsToFormulasMap.containsKey(cellAndRow)){
					coordsToFormulasMap.put(cellAndRow, result.get(cellAndRow));
				}
			}

			int sheetCount = workbook.getSheetCount();
			for (int curSheetIdx = 0; curSheetIdx < sheetCount; curSheetIdx++) {
				XPOISheet sheet = (XPOISheet) workbook.getSheet(curSheetIdx);
				if (sheet != null && !sheet.sheetId.getName().equals(sheetId.getName())) {
					result = sheet.updateFormulasInSheetColumns(filter, (short) curSheetIdx);
					for(CellPosition3 cellAndRow : result.keySet()){
						if(!coordsToFormulasMap.containsKey(cellAndRow)){
							coordsToFormulasMap.put(cellAndRow, result.get(cellAndRow));
						}
					}				}
			}
		} catch (Throwable t) {
			AppLog.logThrowable(t);
		}
		return coordsToFormulasMap;
	}

// -------------------------- OTHER METHODS --------------------------

	private int findColumnRangeIndex(int column) {
		// The last range containing the column wins; its float width is truncated, so 12.7 gives
		// 12.
		int result = -1;
		synchronized (lock) {
			final ArrayList<ColumnRange> colRanges = columnRangesHolder.ranges;
			for(int i = 0, size = colRanges.size(); i < size; i++) {
                ColumnRange cr = colRanges.get(i);
				result = cr.containsColumn(column) ? cr.getColWidth().intValue(): result;
			}
		}
		return result;
	}

	/**
	 * Sum of the heights of rows 0 to r-1, with missing rows counted at the default height value;
	 * used by shiftChartAnchor.
	 */
	private int totalRowHeight(int r) {
		int height = 0;
		for (int i = 0; i < r; i++) {
			height += rowHeight(i);
		}
		return height;
	}

	private int totalColumnWidth(int c) {
		int width = 0;
		for (int i = 0; i < c; i++) {
			width += getColumnWidth(i);
		}
		return width;
	}

	private int rowHeight(int i) {
		ChartRow r = getRow(i);
		if (r == null) return (int) getDefaultRowHeightValue();
        return r.getHeight();
	}

	/**
	 * Takes the one-based key: removes the zero-based id row - 1 from rowIds and the entry under
	 * row from m_objIds.
	 */
	private synchronized void removeRowId(int row) {
		rowIds.remove(row - 1);
		m_objIds.remove(Integer.valueOf(row));
	}

	/**
	 * Hyperlink rows are compared one-based (row + 1). On deletion, a link covering only that row
	 * is removed. A link that starts above the row and reaches it has only its last row moved;
	 * links starting after it move both ends, and on insertion so do links starting at it. No
	 * end is moved to 0 or below. Only links
	 * whose sheet name matches this sheet are touched.
	 */
	private void shiftHyperlinkRows(int row, int diff) {
		// Hyperlinks come from the shared ContextHolder list and are matched to this sheet by
		// relationship id (getRelId against getSheetRelId).
		Iterator<NamedEntry> iterator = ContextHolder.getInstance().hyperlinks.iterator();
		while (iterator.hasNext()) {
			XPOIHyperLink link = (XPOIHyperLink) iterator.next();
			if (link == null || !sheetId.getRelId().equals(link.getSheetRelId())) continue;

			if (link.getFirstRow() == row + 1 && link.getLastRow() == row + 1 && diff < 0) {
				iterator.remove();
				continue;
			}
			if (link.getFirstRow() < row + 1 && link.getLastRow() >= row + 1) {
				if (link.getLastRow() + diff > 0) {
					link.setLastRow(link.getLastRow() + diff);
				}
				continue;
			}
			if (link.getLastRow() >= row + 1) {
				if (link.getFirstRow() + diff > 0 && (diff > 0 || link.getFirstRow() > row + 1)) {
					link.setFirstRow(link.getFirstRow() + diff);
				}
				if (link.getLastRow() + diff > 0) {
					link.setLastRow(link.getLastRow() + diff);
				}
			}
		}
	}

	/**
	 * Column twin of shiftHyperlinkRows, comparing one-based col + 1. Example, delete column 2
	 * (col + 1 is 3): a link on column 3 alone is removed, a link on 2..4 becomes 2..3, and one on
	 * 5..6 becomes 4..5. Inserting at 2 turns 3..4 into 4..5.
	 */
	private void shiftHyperlinkColumns(int col, int diff) {
		Iterator<NamedEntry> iterator = ContextHolder.getInstance().hyperlinks.iterator();
		while (iterator.hasNext()) {
			XPOIHyperLink link = (XPOIHyperLink) iterator.next();
			if (link == null || !sheetId.getRelId().equals(link.getSheetRelId())) continue;

			if (link.getFirstCol() == col + 1 && link.getLastCol() == col + 1 && diff < 0) {
				iterator.remove();
				continue;
			}
			if (link.getFirstCol() < col + 1 && link.getLastCol() >= col + 1) {
				if (link.getLastCol() + diff > 0) {
					link.setLastCol(link.getLastCol() + diff);
				}
				continue;
			}
			if (link.getLastCol() >= col + 1) {
				if (link.getFirstCol() + diff > 0 && (diff > 0 || link.getFirstCol() > col + 1)) {
					link.setFirstCol(link.getFirstCol() + diff);
				}
				if (link.getLastCol() + diff > 0) {
					link.setLastCol(link.getLastCol() + diff);
				}
			}
		}
	}

	/**
	 * Only a diff of -1 or 1 has any effect. On deletion, a picture or shape lying wholly in the
	 * row is removed from its list, while such a chart is marked deleted instead. Other anchors
	 * after the row move up, never below 0. On insertion, everything starting at or after the row
	 * moves down. Charts and shapes that start above but reach the row grow by one, and a chart
	 * lying wholly in the row is restored with unmarkRemoved.
	 */
	private void shiftDrawingRows(int row, int diff) {
		List<ByteDataSeriesPoint> pictures = getPictures();
		List<Worksheet> charts = getCharts();
		List<ChartSeriesPoint> shapes = getShapes();
		switch (diff) {
			case -1:
				if (pictures != null) {
					Iterator<ByteDataSeriesPoint> iterator = pictures.iterator();
					while (iterator.hasNext()) {
						ByteDataSeriesPoint picture = iterator.next();
						if (picture == null) continue;
						if (picture.getFromRow() == picture.getToRow() && picture.getFromRow() == row) {
							iterator.remove();
							continue;
						}
						// A picture that starts at or above the row keeps both ends on deletion;
						// only pictures that start after it move up.
						if (picture.getToRow() > row && picture.getFromRow() > row) {
							picture.setToRow(picture.getToRow() - 1 > 0 ? picture.getToRow() - 1 : 0);
						}
						if (picture.getFromRow() > row) {
							picture.setFromRow(picture.getFromRow() - 1 > 0 ? picture.getFromRow() - 1 : 0);
						}
					}
				}
				if (charts != null) {
					for (Worksheet chart : charts) {
						// Charts already marked removed are skipped; they stay in the list,
						// unmarked by a later insertion at their row.
						if (chart == null || chart.isRemoved()) continue;
						if (chart.getFromRow() == chart.getToRow() && chart.getFromRow() == row) {
							chart.markRemoved();
							continue;
						}
						if (chart.getFromRow() > row) {
							chart.setFromRow(chart.getFromRow() - 1 > 0 ? chart.getFromRow() - 1 : 0);
						}
						if (chart.getToRow() > row) {
							chart.setToRow(chart.getToRow() - 1 > 0 ? chart.getToRow() - 1 : 0);
						}
					}
				}
				if (shapes != null) {
					Iterator<ChartSeriesPoint> iterator = shapes.iterator();
					while (iterator.hasNext()) {
						ChartSeriesPoint shape = iterator.next();
						if (shape == null) continue;
						if (shape.getFromRow() == shape.getToRow() && shape.getFromRow() == row) {
							iterator.remove();
							continue;
						}
						if (shape.getFromRow() > row) {
							shape.setFromRow(shape.getFromRow() - 1 > 0 ? shape.getFromRow() - 1 : 0);
						}
						if (shape.getToRow() > row) {
							shape.setToRow(shape.getToRow() - 1 > 0 ? shape.getToRow() - 1 : 0);
						}
					}
				}
				break;
			case 1:
				// On insertion only pictures that start at or after the row move; unlike charts
				// and shapes, a picture reaching over the row does not grow.
				if (pictures != null) {
					for (ByteDataSeriesPoint picture : pictures) {
						if (picture != null && picture.getFromRow() >= row) {
							picture.setFromRow(picture.getFromRow() + 1);
							picture.setToRow(picture.getToRow() + 1);
						}
					}
				}
				if (charts != null) {
					for (Worksheet chart : charts) {
						if (chart == null) continue;
						if (chart.getFromRow() == chart.getToRow() && chart.getFromRow() == row) {
							chart.unmarkRemoved();
							continue;
						}
						if (chart.getFromRow() >= row) {
							chart.setFromRow(chart.getFromRow() + 1);
							chart.setToRow(chart.getToRow() + 1);
							continue;
						}
						if (chart.getToRow() >= row) {
							chart.setToRow(chart.getToRow() + 1);
						}
					}
				}
				if (shapes != null) {
					for (ChartSeriesPoint shape : shapes) {
						if (shape == null) continue;
						if (shape.getFromRow() >= row) {
							shape.setFromRow(shape.getFromRow() + 1);
							shape.setToRow(shape.getToRow() + 1);
							continue;
						}
						if (shape.getToRow() >= row) {
							shape.setToRow(shape.getToRow() + 1);
						}
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Column twin of shiftDrawingRows with the same rules for each drawing type, applied to from
	 * and to columns.
	 */
	private void shiftDrawingColumns(int col, int diff) {
		List<ByteDataSeriesPoint> pictures = getPictures();
		List<Worksheet> charts = getCharts();
		List<ChartSeriesPoint> shapes = getShapes();
		switch (diff) {
			case -1:
				if (pictures != null) {
					Iterator<ByteDataSeriesPoint> iterator = pictures.iterator();
					while (iterator.hasNext()) {
						ByteDataSeriesPoint picture = iterator.next();
						if (picture == null) continue;
						if (picture.getFromCol() == picture.getToCol() && picture.getFromCol() == col) {
							iterator.remove();
							continue;
						}
						if (picture.getToCol() > col && picture.getFromCol() > col) {
							picture.setToCol(picture.getToCol() - 1 > 0 ? picture.getToCol() - 1 : 0);
						}
						if (picture.getFromCol() > col) {
							picture.setFromCol(picture.getFromCol() - 1 > 0 ? picture.getFromCol() - 1 : 0);
						}
					}
				}
				if (charts != null) {
					for (Worksheet chart : charts) {
						if (chart == null) continue;
						if (chart.getFromCol() == chart.getToCol() && chart.getFromCol() == col) {
							chart.markRemoved();
							continue;
						}
						if (chart.getFromCol() > col) {
							chart.setFromCol(chart.getFromCol() - 1 > 0 ? chart.getFromCol() - 1 : 0);
						}
						if (chart.getToCol() > col) {
							chart.setToCol(chart.getToCol() - 1 > 0 ? chart.getToCol() - 1 : 0);
						}
					}
				}
				if (shapes != null) {
					Iterator<ChartSeriesPoint> iterator = shapes.iterator();
					while (iterator.hasNext()) {
						ChartSeriesPoint shape = iterator.next();
						if (shape == null) continue;
						if (shape.getFromCol() == shape.getToCol() && shape.getFromCol() == col) {
							iterator.remove();
							continue;
						}
						if (shape.getFromCol() > col) {
							shape.setFromCol(shape.getFromCol() - 1 > 0 ? shape.getFromCol() - 1 : 0);
						}
						if (shape.getToCol() > col) {
							shape.setToCol(shape.getToCol() - 1 > 0 ? shape.getToCol() - 1 : 0);
						}
					}
				}
				break;
			case 1:
				if (pictures != null) {
					for (ByteDataSeriesPoint picture : pictures) {
						if (picture != null && picture.getFromCol() >= col) {
							picture.setFromCol(picture.getFromCol() + 1);
							picture.setToCol(picture.getToCol() + 1);
						}
					}
				}
				if (charts != null) {
					for (Worksheet chart : charts) {
						if (chart == null) continue;
						if (chart.getFromCol() == chart.getToCol() && chart.getFromCol() == col) {
							chart.unmarkRemoved();
							continue;
						}
						if (chart.getFromCol() >= col) {
							chart.setFromCol(chart.getFromCol() + 1);
							chart.setToCol(chart.getToCol() + 1);
							continue;
						}
						if (chart.getToCol() >= col) {
							chart.setToCol(chart.getToCol() + 1);
						}
					}
				}
				if (shapes != null) {
					for (ChartSeriesPoint shape : shapes) {
						if (shape == null) continue;
						if (shape.getFromCol() >= col) {
							shape.setFromCol(shape.getFromCol() + 1);
							shape.setToCol(shape.getToCol() + 1);
							continue;
						}
						if (shape.getToCol() >= col) {
							shape.setToCol(shape.getToCol() + 1);
						}
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Drops regions whose rows, parsed and reduced by one, lie within startRow..startRow + count
	 * inclusive, which is count + 1 rows, the same number deleteRows removes. Example: startRow 3,
	 * count 1 removes a region parsed as rows 4..5.
	 */
	private void removeMergedRegionsInRange(int startRow, int count) {
		if (mergedCellRegions != null) {
			Iterator<String> iterator = mergedCellRegions.iterator();
			while (iterator.hasNext()) {
				CellRange3 range = MergedRegions.parseRegion(iterator.next(), workbook.indexOfSheet(this));
				if (range.firstRow - 1 >= startRow && range.lastRow - 1 <= startRow + count) {
					iterator.remove();
				}
			}
		}
	}

// --------------------------- interface ChartSheetModel ---------------------------

	@Override
	public final void resetViewPane() {
        synchronized (viewPaneLock) {
            viewPane = null;
        }
    }

	@Override
	public final int getBaseIndex() {
		// Row and column numbers handed to and returned by this sheet start at 0.
		return 0;
	}

	/**
	 * Cached per column; a miss computes through the column ranges and stores the result, so the
	 * cache must be cleared whenever ranges change.
	 */
	@Override
	public final int getColumnWidth(int colNum) {
		Integer colWidth = columnsWidthCache.get(colNum);
		if (colWidth != null) {
			int i = colWidth;
			return i;
		}

		colWidth = computeColumnWidth(colNum);
		columnsWidthCache.put(colNum, colWidth);

		return colWidth;
	}

	/**
	 * A cached style is returned first; otherwise the first range containing the column supplies a
	 * format id (0 when it has no style), and the format is cached. Columns without a range get
	 * CellFormatRecord.DEFAULT_FORMAT, which is not cached.
	 */
	@Override
    public final CellStyle getColumnStyle(int columnNum) {

		synchronized (lock) {
			CellStyle result = columnStylesCache.get(columnNum);
			if (result != null) {
				return result;
			}

			final ArrayList<ColumnRange> colRanges = columnRangesHolder.ranges;
			for (int i = 0; i < colRanges.size(); i++) {
				ColumnRange cr = colRanges.get(i);
				if (cr.containsColumn(columnNum)) {
					int formatId = cr.hasStyleId() ? cr.getStyleId().intValue() : 0;
					result = XPOICellFormatsContainer.getFormat(formatId);
					columnStylesCache.put(columnNum, result);
					return result;
				}
			}
		}

		return CellFormatRecord.DEFAULT_FORMAT;
    }

	/**
	 * When no row is stored, a new XPOIRow is built with this sheet and store; the last row number
	 * is raised when rownum lies beyond it.
	 */
	@Override
    public final ChartRow getOrCreateRow(int rownum) {
        ChartRow row = getRow(rownum);
        if (row == null) {
            row = new XPOIRow(this, rownum, store);
        }
        if (rownum > getLastRowNum()) this.setLastRow(rownum);
        return row;
    }

	@Override
    public final ChartWorkbook getWorkbook() {
        return workbook;
    }

	/**
	 * Returns pane details only when the state contains "frozen", case-insensitively; any other
	 * state, or no pane, gives null.
	 */
	@Override
	public final BorderEdge getFrozenPaneInfo() {
        synchronized (viewPaneLock) {
            if (viewPane != null && viewPane.getState() != null) {

                if (viewPane.getState() != null && !viewPane.getState().toLowerCase().contains("frozen")) {
                    return null;
                }
                final int col = (int) viewPane.getXSplit();
                final int row = (int) viewPane.getYSplit();
                final int leftmostColumn = viewPane.getLeftColumn();
                final int topRow = viewPane.getTopRow();
                final byte activePane = viewPane.getActivePane();
                return new BorderEdge(col, row, topRow, leftmostColumn, activePane, true);
            }
            return null;
        }
    }

	public final String getDrawingRId() {
        return drawingRId;
    }

	/**
	 * Removes count + 1 columns starting at rowNumber. Merged regions whose columns, reduced by
	 * one, lie within rowNumber..rowNumber + count are dropped first, and formula texts are
	 * gathered before any column is removed. Example: count 0 gives endRow 1, and one column is
	 * removed; count 3 gives endRow 3, and four columns are removed.
	 */
	@Override
    public final HashMap<CellPosition3, String> recalculateFormulas(int rowNumber, int count) {
    	int endRow = (count == 0 ? count + 1 : count);

		if (mergedCellRegions != null) {
			Iterator<String> iterator = mergedCellRegions.iterator();
			while (iterator.hasNext()) {
				CellRange3 range = MergedRegions.parseRegion(iterator.next(), workbook.indexOfSheet(XPOISheet.this));
				if (range.firstCol - 1 >= rowNumber && range.lastCol - 1 <= rowNumber + count) {
					iterator.remove();
				}
			}
		}

        HashMap<CellPosition3, String> positionOfFormulas = new HashMap<CellPosition3, String>();
        try {
            getLastColumnNum();
            positionOfFormulas = collectFormulasForRange(rowNumber + 1, -endRow);
        } catch (Exception e) {
        }

        for(int i=0;i<=count;i++) {
            removeColumn(rowNumber);
        }

        return positionOfFormulas;
    }


    public final HashSet<String> getTableIds() {
        return tableIds;
    }

	@Override
	public final synchronized Iterator<ChartRow> rowIterator() {
		synchronized(rowIds) {
			return getRows().iterator();
		}
	}

	/**
	 * Rows in ascending order; ids without a stored row are skipped, and a new list is built on
	 * every call.
	 */
	@Override
	public final List<ChartRow> getRows() {
		List<ChartRow> rows = new ArrayList<ChartRow>();
		for (Integer rn : rowIds) {
			XPOIRow row = (XPOIRow) getRow(rn);
			if (row != null) {
				rows.add(row);
			}
		}
		return rows;
	}

	@Override
    public final Set<Integer> getHiddenRows() {
        Set<Integer> hiddenRows = new HashSet<Integer>();
        List<ChartRow> allRows = getRows();
        for(int i = 0, size = allRows.size(); i < size; i++) {
            ChartRow row = allRows.get(i);
            if (row != null && !row.isVisible()) {
                hiddenRows.add(row.getRowIndex());
            }
        }
        return hiddenRows;
    }

    public final XPOISheetID getSheetId() {
        return sheetId;
    }

    public final XPOIAutoFilter getAutoFilter() {
        return sheetAutoFilter;
    }

    public final XPOIComments getComments() {
        return comments;
    }

    public final XPOIDimension getDimension() {
        return sheetDimension;
    }

    public final XPOISheetPr getSheetPr() {
        return sheetPr;
    }

    public final XPOITableData getTableData(String id) {
        return tableIdToRefsMap != null ? tableIdToRefsMap.get(id) : null;
    }

    public final XPOIViewPane getViewPane() {
        synchronized (viewPaneLock) {
            return viewPane;
        }
    }

	@Override
    public final short getDefaultRowHeightValue() {
        // Cast to short after conversion; the default of 15 gives the value for the initial
        // height.
        return (short) CellRefs.pointsToTwips(defaultRowHeight);
    }

// --------------------- Overrides / implementations ---------------------

	@Override
	public final void finishElement() {
		super.finishElement();

		reset();
		assignSharedId();
		isSheetInited = true;

		if (freezePaneShifter == null) {
			freezePaneShifter = new FreezePaneShifter(this);
		}
	}

	@Override
    public final void setDefaultRowHeight(double value) {
        defaultRowHeight = value;
    }

	@Override
    public final void setActiveRowNumber(int activeRow) {
		this.activeRowNumber = activeRow;
	}

	/**
	 * count is used as the last row index, inclusive: hideRows(2, 4) hides rows 2, 3 and 4,
	 * creating any that are missing.
	 */
	@Override
    public final void hideRows(int startRow, int count) {
        for (int rowNum = startRow; rowNum <= count; rowNum++) {
            if (this.hasRow(rowNum)) {
                this.getRow(rowNum).setHidden(true);
            } else {
                this.getOrCreateRow(rowNum).setHidden(true);
            }
        }
    }

	@Override
    public final void insertRows(int startRow, int count, boolean clearStyle) {
        for(int x=0;x<=count;x++) {
            this.insertRowAt(startRow,clearStyle);
        }
    }

	/**
	 * row is the one-based key; rowIds gets row - 1.
	 */
	public final synchronized void putRow(int row, XPOIRow xpoiRow) {
        m_objIds.put(row, xpoiRow);
        rowIds.add(row - 1);
    }

    public final void setWorkbook(WorkbookDocument workbook) {
		this.workbook = workbook;
	}

    public final void setDrawingRId(String drawingRId) {
        this.drawingRId = drawingRId;
    }

	/**
	 * Adds the region string once, then makes sure the row and cell at its first reference exist;
	 * the parsed indices are treated as one-based, hence the - 1.
	 */
	@Override
    public final void addMergedRegion(String regionStr, AreaRef sf) {
        if (mergedCellRegions == null) mergedCellRegions = new ArrayList<String>();
        if (!mergedCellRegions.contains(regionStr)) {
            mergedCellRegions.add(regionStr);
        }

        String cellRef = CellRefs.getFirstCellRef(regionStr);
        int row = CellRefs.parseRowIndex(cellRef);
        int col = CellRefs.parseColumnIndex(cellRef);

        ChartRow xpoiRow = getRow(row - 1);
        if (xpoiRow == null) {
            xpoiRow = getOrCreateRow(row - 1);
        }

        if (xpoiRow.getCell(col - 1) == null) {
            xpoiRow.createCell(col - 1);
        }
    }

    public final void addChartTable(String id, XPOITableData table) {
        if (tableIdToRefsMap == null) {
            tableIdToRefsMap = new HashMap<String, XPOITableData>();
        }
        tableIdToRefsMap.put(id, table);
    }

	/**
	 * One-cell anchors are recomputed from the current column widths and row heights before the
	 * list is stored, so those should be loaded first; each chart is cast to XPOIChart.
	 */
	@Override
	public final void setCharts(List<Worksheet> charts) {
		for(Worksheet c : charts) {
			if(c != null) {
				XPOIAnchor anchor = ((XPOIChart)c).getAnchor();
				if(anchor.isOneCellAnchor()) this.shiftChartAnchor(anchor);
			}
		}
		this.charts = charts;
	}

    public final void setSheetId(XPOISheetID sheetId) {
        this.sheetId = sheetId;
    }

    public final void setAutoFilter(XPOIAutoFilter autoFilter) {
        this.sheetAutoFilter = autoFilter;
    }

    public final void setComments(XPOIComments comments) {
        this.comments = comments;
    }

    public final void setDimension(XPOIDimension dimension) {
        this.sheetDimension = dimension;
    }

    /**
     * Drops cached styles for the columns the new range covers; the width cache is left as it is.
     */
    public final void addColumnRange(ColumnRange cd) {
		synchronized (lock) {
			if (cd != null) {
				for (int i = cd.startCol; i <= cd.endCol; i++) {
					columnStylesCache.remove(i);
				}
			}

			columnRangesHolder.addRange(cd);
		}
    }

    public final void setSheetPr(XPOISheetPr sheetPr) {
        this.sheetPr = sheetPr;
    }

    public final void addSheetView(XPOISheetView xpoiSheetView) {
        if (sheetViewList == null) sheetViewList = new ArrayList<XPOISheetView>();
        sheetViewList.add(xpoiSheetView);
    }

    public final void setSheetViews(XPOISheetViews sheetViews) {
        this.sheetViews = sheetViews;
    }

    public final void setViewPane(XPOIViewPane viewPane) {
        synchronized (viewPaneLock) {
            this.viewPane = viewPane;
        }
    }

	@Override
    public final void setActiveColumnNumber(short activeColumn) {
		this.activeColumnNumber = activeColumn;
	}

	@Override
    public final boolean isChartSheet() {
        return isChartSheet;
    }

	@Override
    public final boolean hasRow(int rowNumber) {
		// m_objIds is keyed one-based.
		return m_objIds.containsKey(rowNumber + 1);
	}

	@Override
	public final List<String> getMergedCellRegions() {
		return mergedCellRegions;
	}

	/**
	 * The larger of the dimension's last row and each drawing's end row plus one, stored in
	 * newLastRow. Example: dimension 10 and a picture ending on row 14 give 15. Drawings count
	 * only while the workbook is present and not dirty.
	 */
	@Override
    public final int getLastRowNum() {
		int currentRow = sheetDimension.getLastRow();

		int tmpLastRow = currentRow;

		List<ByteDataSeriesPoint> pictures = getPictures();
		if (pictures != null) {
			for(int i = 0, size = pictures.size(); i < size; i++) {
                ByteDataSeriesPoint pp = pictures.get(i);
                tmpLastRow = Math.max(tmpLastRow, pp.getToRow() + 1);
			}
		}

		List<Worksheet> charts = getCharts();
		if (charts != null) {
			for(int i = 0, size = charts.size(); i < size; i++) {
				Worksheet chart = charts.get(i);
				tmpLastRow = chart != null ? Math.max(tmpLastRow, chart.getToRow() + 1) : tmpLastRow;
			}
		}

		List<ChartSeriesPoint> shapes = getShapes();
		if (shapes != null) {
			for(int i = 0, size = shapes.size(); i < size; i++) {
				ChartSeriesPoint shape = shapes.get(i);
				tmpLastRow = shape != null ? Math.max(tmpLastRow, shape.getToRow() + 1) : tmpLastRow;
			}
		}
		newLastRow = tmpLastRow;
		return this.newLastRow;
	}

	/**
	 * The first range containing the column that carries a style; 0 when none does.
	 */
	@Override
	public final int getColumnStyleId(int columnNum) {
		synchronized (lock) {
			final ArrayList<ColumnRange> colRanges = columnRangesHolder.ranges;
			for(int i = 0; i < colRanges.size(); i++) {
                ColumnRange cr = colRanges.get(i);
				if (columnNum >= cr.getStartCol() && columnNum <= cr.getEndCol() && cr.hasStyleId()) {
					return cr.getStyleId();
				}
			}
			return 0;
		}
	}

	/**
	 * Looks up key rownum + 1 and gives the row this sheet's store each time; a lookup exception
	 * is logged and yields null.
	 */
	@Override
	public final synchronized ChartRow getRow(int rownum) {
        try{
            XPOIRow row = getById(Integer.valueOf(rownum + 1));
            if (row != null) {
                row.setStore(store);
                return row;
            }
        } catch(Exception e){
            AppLog.logThrowable(e);
        }
		
		return null;
	}

	/**
	 * Removes count + 1 rows at startRow, each later row moving up into place; only the first
	 * removal's formula map is returned. Example: count 2 removes three rows.
	 */
	@Override
	public final HashMap<CellPosition3, String> deleteRows(int startRow, int count) {
		HashMap<CellPosition3, String> updatesPositionsAndFormulas = new HashMap<CellPosition3, String>();
		removeMergedRegionsInRange(startRow, count);
		updatesPositionsAndFormulas.putAll(removeRow(startRow));
		for(int x=1;x<=count;x++) {
			removeRow(startRow);
		}
		return updatesPositionsAndFormulas;
	}

	/**
	 * Every hidden range is expanded into its column indices, so this set is rebuilt on each call.
	 */
	@Override
    public final Set<Integer> getHiddenColumns() {
        Set<Integer> hiddenColumns = new HashSet<Integer>();
        synchronized (lock) {
            final ArrayList<ColumnRange> colRanges = columnRangesHolder.ranges;
            for(int i = 0; i < colRanges.size(); i++) {
                ColumnRange cr = colRanges.get(i);
                if (cr == null || !cr.getHidden()) continue;

                for (int j = cr.getStartCol(); j <= cr.getEndCol(); j++) {
                    hiddenColumns.add(j);
                }
            }
        }
        return hiddenColumns;
    }

    public final XPOIStubObject getWorkSheetObject() {
        return workSheetObject;
    }

	@Override
	public final short getActiveColumnNumber() {
		return this.activeColumnNumber;
	}

    @Override
    public final void assignSharedId() {
        super.assignSharedId();
        sheetId.setSharedId(m_sharedID);
    }

    public final void setDefaultColWidth(double defaultColWidth) {
        this.defaultColWidth = defaultColWidth;
    }

	/**
	 * Only raises the value, keeping the dimension in step.
	 */
	@Override
    public final void setLastColumn(int p) {
		if (p > this.newLastCol) {
			this.newLastCol = p;
            sheetDimension.setLastCol(p);
		}
	}

	@Override
    public final void unhideRows(int startRow, int count) {
		// As in hideRows, count is the last row, inclusive; missing rows are not created.
		for(int rowNum = startRow; rowNum <= count; rowNum++) {
			if (this.hasRow(rowNum)) {
				this.getRow(rowNum).setHidden(false);
			} 
		}
	}

	@Override
    public final void insertRowsCopyingStyle(int startRow, int count,  boolean clearStyle) {
		int lastRow = this.getLastRowNum();
		for(int x=0;x<=count;x++) {
			shiftHyperlinkRows(startRow, 1);
			Integer ss[] = rowIds.toArray(new Integer[rowIds.size()]);
			int counter = ss.length - 1;
			while(counter >= 0) {
				Integer rowInt = ss[counter];
				if (rowInt < startRow) break;
				XPOIRow remapRow = m_objIds.get(rowInt + 1);
				// Example for row 5 (key 6): putRow stores it under key 7 with id 6, removeRowId
				// drops id 5 and key 6, and the row is renumbered 7 in its one-based form.
				putRow(rowInt + 2, remapRow);
				removeRowId(rowInt + 1);
                XPOIRow fixRow = (XPOIRow) getRow(rowInt + 1);
                fixRow.setRowNum(rowInt + 2);
				counter--;
			}

			XPOIRow row = new XPOIRow(this, startRow, store);
			XPOIRow mergeRow = (XPOIRow) getRow(startRow - 1);
			if (mergeRow != null && clearStyle) {
				row.setRowFormat(mergeRow.getRowFormat());
				int startCellCounter = mergeRow.getFirstCellNum();
				int lastCellCounter = mergeRow.getLastCellNum();
				while(startCellCounter < lastCellCounter) {
					if (mergeRow.getCell(startCellCounter) != null) {
						((XmlCell) row.createCell(startCellCounter)).setColumnIndex(mergeRow.getCell(startCellCounter).getSheetIndex());
					}
					startCellCounter++;
				}
				row.setHeight(mergeRow.getHeight());
			}

			// Reset so the getLastRowNum call below recomputes the last row instead of only
			// raising the old value.
			newLastRow = -1;
            if (sheetDimension.getLastRow() < startRow + 2) {
                sheetDimension.setLastRow(startRow + 2);
            }
			updateFormulas(startRow, getLastRowNum(), 1);
			shiftDrawingRows(startRow, 1);

		}

		// Based on the last row read before the loop: 20 with count 1 gives 22.
		this.setLastRow(lastRow + count + 1);
	}

    /**
     * Reads the table part related, first, to this sheet's relationship id and then to id, and
     * parses it with TablePartParser, which is given this sheet. The stream is always closed; the
     * id is recorded even when reading or parsing fails, those errors being printed only.
     */
    public final void loadTable(String id) {
		if (tableIds == null) tableIds = new HashSet<String>();
		InputStream tableStream = null;
		try {
			DocumentPart tablePart = workbook.getDocumentPart().getRelatedPart(sheetId.getRelId()).getRelatedPart(id);
			TablePartParser parser = new TablePartParser(workbook, this, id);
			tableStream = tablePart.getInputStream();
			parser.parse(tableStream);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(tableStream);
		}
		tableIds.add(id);
	}

	@Override
	public final void removeMergedRegion(String regionStr, AreaRef sf) {
		if (mergedCellRegions != null) {
			if (mergedCellRegions.contains(regionStr)) {
				mergedCellRegions.remove(regionStr);
			}
		}
	}

    /**
     * One-cell anchors are recomputed as in setCharts, and each picture refreshes its anchor
     * afterwards.
     */
    public final synchronized void setPictures(List<ByteDataSeriesPoint> pictures) {
		for(ByteDataSeriesPoint e : pictures) {
			if(e != null) { 
				XPOIAnchor anchor = ((AnchorRecord)e).getAnchor();
				if(anchor.isOneCellAnchor()) {
					this.shiftChartAnchor(anchor);
					((AnchorRecord)e).refreshAnchor();
				}
			}
		}
		this.pictures = pictures;
	}

	public final boolean isSheetInited() {
		return isSheetInited;
	}

	@Override
    public final boolean isColumnHidden(int i) {
		// Builds the full hidden-column set on each call.
		return getHiddenColumns().contains(i);
	}

	@Override
    public final int getDefaultColumnWidth() {
        // 0 means unset and gives 8; other values are truncated.
        return defaultColWidth == 0 ? 8 : (int) defaultColWidth;
    }

	@Override
    public final synchronized List<ByteDataSeriesPoint> getPictures() {
		// Empty while the workbook is absent or dirty, hiding pictures during that time.
		return workbook == null || workbook.isDirty() || pictures == null? EMPTY_PICTURES : pictures;
	}

	@Override
    public final short getFirstColumnStyle() {
		return 0;
	}

	@Override
	public final void setLastRow(int p) {
		if (p > this.newLastRow) {
			newLastRow = p;
            sheetDimension.setLastRow(p);
		}
	}

	/**
	 * count is the last column, inclusive. Overlapping ranges are marked hidden through the
	 * setter; otherwise a new hidden range startCol..count of width 8 is added. Sorting before and
	 * after keeps the list ordered for the holder's checks.
	 */
	@Override
    public final void hideColumns(int startCol, int count) {
		for (int i = startCol; i <= count; i++) {
			columnsWidthCache.remove(i);
			columnStylesCache.remove(i);
		}

		ColumnRangesHolder crh = columnRangesHolder;
        Collections.sort(crh.ranges);

		if (crh.overlapsAny(startCol, count)) {
			crh.applySetter(new HiddenColumnSetter(crh, Boolean.valueOf(true)), startCol, count);
		} else {
			ColumnRange range = new ColumnRange(startCol, count, (float) 8);
			range.setHidden(Boolean.valueOf(true));
			crh.ranges.add(range);
		}

        Collections.sort(crh.ranges);
	}

    /**
     * One-cell anchors are recomputed as in setCharts; each shape is cast to XPOIShape.
     */
    public final void setShapes(List<ChartSeriesPoint> shapes) {
    	for(ChartSeriesPoint e : shapes) {
			if(e != null) { 
				XPOIAnchor anchor = ((XPOIShape)e).getAnchor();
				if(anchor.isOneCellAnchor()) this.shiftChartAnchor(anchor);
			}
		}
    	
 	   this.shapes = shapes;
    }

    public final void setWorkSheetObject(XPOIStubObject workSheetObject) {
        this.workSheetObject = workSheetObject;
    }

	@Override
    public final int getActiveRowNumber() {
		return this.activeRowNumber;
	}

	@Override
	public final synchronized List<ChartSeriesPoint> getShapes() {
		if(workbook == null || workbook.isDirty() || this.shapes == null) return EMPTY_SHAPES;
		// The list is sorted in place on every call, using SeriesPoint.ORDER. The loader thread
		// (reloadView) and the UI thread (selection listeners) both ask for it, one at a time.
		Collections.sort(this.shapes, SeriesPoint.ORDER);
		return this.shapes;
	}

	@Override
	public final void setTopRow(int topRow) {
        // Writes the pane's vertical split, not its top row; does nothing without a pane.
        if (viewPane != null) {
            viewPane.setYSplit((double) topRow);
		}
	}

	@Override
    public final void unhideColumns(int startCol, int count) {
		for (int i = startCol; i <= count; i++) {
			columnsWidthCache.remove(i);
			columnStylesCache.remove(i);
		}

		ColumnRangesHolder crh = columnRangesHolder;
        Collections.sort(crh.ranges);
		// Only ranges that already overlap are cleared; no range is created.
		if (crh.overlapsAny(startCol, count)) {
			crh.applySetter(new HiddenColumnSetter(crh, Boolean.valueOf(false)), startCol, count);
		}
        Collections.sort(crh.ranges);
	}

	@Override
    public final int getActiveRowNumberValue() {
        // When the sheet name is longer than three characters, the text after the third is read as
        // a number and one is subtracted: "abc7" gives 6. A tail that is not a number throws
        // NumberFormatException.
        int pageNumber = 0;
        if (sheetId != null) {
            String pageName = sheetId.getName();
            if (pageName.length() > 3) {
                pageNumber = Integer.parseInt(pageName.substring(3));
                return pageNumber - 1;
            }
        }
        return pageNumber;
    }

	@Override
    public final List<Worksheet> getCharts() {
		return workbook == null || workbook.isDirty() || charts == null ? EMPTY_CHARTS : charts;
	}

    public final void markAsChartSheet() {
        this.isChartSheet = true;
    }

	/**
	 * Leftmost visible column of the sheet view, 0 when the sheet has no view pane.
	 */
	@Override
	public final short getLeftColumn() {
		return viewPane != null ? (short) viewPane.getLeftColumn() : 0;
	}

	/**
	 * Top visible row of the sheet view, 0 when the sheet has no view pane.
	 */
	@Override
	public final int getTopRow() {
		return viewPane != null ? viewPane.getTopRow() : 0;
	}

	/**
	 * Lowest zero-based row number stored, 0 for a sheet without rows.
	 */
	@Override
	public final synchronized int getFirstRowNum() {
		return rowIds.isEmpty() ? 0 : ((TreeSet<Integer>) rowIds).first().intValue();
	}

	/**
	 * True when a column range that carries a style covers the column.
	 */
	@Override
	public final boolean hasColumn(int column) {
		synchronized (lock) {
			for (ColumnRange cr : columnRangesHolder.ranges) {
				if (cr.containsColumn(column) && cr.hasStyleId()) {
					return true;
				}
			}
			return false;
		}
	}

	@Override
    public final void setLeftColumn(int i) {
        if (viewPane != null) {
            // Writes the pane's horizontal split; does nothing without a pane.
            viewPane.setXSplit((double) i);
        }
    }

	@Override
    public final void setColumnWidth(int column, int width) {
		// width is in 256ths and is rounded to whole units: 3000 gives 12. A column already in a
		// range gets the width through the setter; otherwise a single-column range is added.
		int newWidth = Math.round(width/256f);
		columnsWidthCache.remove(column);

		synchronized (lock) {
			ColumnRangesHolder crh = columnRangesHolder;
            Collections.sort(crh.ranges);

			if (crh.overlapsAny(column, column)) {
				Integer integer = Integer.valueOf(newWidth);
				crh.applySetter(new ColumnWidthSetter(crh, integer), column, column);
			} else {
				ColumnRange range = new ColumnRange(column, column, newWidth);
				crh.addRange(range);
			}
		}
	}

	@Override
    public final boolean isShowGridLines() {
        // True unless the first sheet view sets gridlines to false explicitly.
        return sheetViewList != null && sheetViewList.size() > 0 && sheetViewList.get(0) != null
                ? sheetViewList.get(0).getShowGridLines() == null ? true : sheetViewList.get(0).getShowGridLines().booleanValue()
                : true;
    }

	/**
	 * Column counterpart of getLastRowNum: the larger of the dimension's last column and each
	 * drawing's end column plus one, stored in newLastCol.
	 */
	@Override
    public final int getLastColumnNum() {
		int tmpLastCol = sheetDimension.getLastCol();

		List<ByteDataSeriesPoint> pictures = getPictures();
		if (pictures != null) {
			for(int i = 0, size = pictures.size(); i < size; i++) {
                ByteDataSeriesPoint pp = pictures.get(i);
                tmpLastCol = Math.max(tmpLastCol, pp.getToCol() + 1);
			}
		}

		List<Worksheet> charts = getCharts();
		if (charts != null) {
			for(int i = 0, size = charts.size(); i < size; i++) {
				Worksheet chart = charts.get(i);
				tmpLastCol = chart != null ? Math.max(tmpLastCol, chart.getToCol() + 1) : tmpLastCol;
			}
		}

		List<ChartSeriesPoint> shapes = getShapes();
		if (shapes != null) {
			for(int i = 0, size = shapes.size(); i < size; i++) {
				ChartSeriesPoint shape = shapes.get(i);
				tmpLastCol = shape != null ? Math.max(tmpLastCol, shape.getToCol() + 1) : tmpLastCol;
			}
		}
		newLastCol = tmpLastCol;
		return newLastCol;
	}

    public final synchronized List<ColumnRange> getColumnRanges() {
        synchronized (lock) {
            // Returns the live list, so callers that change it must clear the column caches.
            return columnRangesHolder.ranges;
        }
    }

    public final void clearColumnCaches() {
        columnStylesCache.clear();
        columnsWidthCache.clear();
    }

	@Override
    public final void setTopRowIndex(int p) {
		if (viewPane != null) {
			viewPane.setTopRow(p);
		}
	}

	/**
	 * A single-column range for the column takes the style. Otherwise the column is cut out of the
	 * range containing it, and a new single-column range with the default width and the style is
	 * added. Example: setting column 4 inside 2..6 leaves 2..3 and 5..6 and adds 4..4; column 2
	 * would leave 3..6 and add 2..2.
	 */
	@Override
	public final void setColumnStyle(int column, int s) {
		synchronized (lock) {
			columnStylesCache.remove(column);

			ColumnRangesHolder holder = columnRangesHolder;
			synchronized (holder.ranges) {

				boolean applied = false;
				for (int i = 0; i < holder.ranges.size(); i++) {
					ColumnRange cr = holder.ranges.get(i);
					if (cr.isSingleColumn(column)) {
						applied = true;
						cr.setStyleId(s);
					} else if (cr.containsColumn(column)) {
						final int startCol = cr.getStartCol();
						final int endCol = cr.getEndCol();
						if (column == startCol) {
							cr.setStartCol(startCol + 1);
							break;
						}
						if (column == endCol) {
							cr.setEndCol(endCol - 1);
							break;
						}

						cr.setEndCol(column - 1);
						ColumnRange newCr = cr.copy();
						newCr.setStartCol(column + 1);
						holder.ranges.add(newCr);

						break;
					}
				}

				if (!applied) {
					int defaultColumnWidth = holder.sheet.getDefaultColumnWidth();
					ColumnRange whole = new ColumnRange(column, column, (float) defaultColumnWidth);
					whole.setStyleId(s);
					holder.ranges.add(whole);
				}

				Collections.sort(holder.ranges);
			}
		}
	}

	@Override
    public final boolean isFrozen() {
        return viewPane != null &&
                viewPane.getState() != null &&
                viewPane.getState().toLowerCase().contains("frozen");
    }

    public final List<XPOISheetView> getSheetViews() {
        return sheetViewList;
    }

	@Override
    public final void setPaneLeft(int left) {
        if (viewPane != null) {
            viewPane.setLeftColumn(left);
        }
    }

	@Override
    public final void createFreezePane(int column, int row) {
        int lastRow = 1048575;
        int lastColumn = 16383;
        // The active pane is chosen from the values as passed, before they are clamped.
        byte activePane = BorderEdge.classifyEdge(row, column);
        if (column < 0) {
            column = 0;
        }
        // Negative values become 0, and values beyond 16383 columns or 1048575 rows leave those
        // maximums, the largest zero-based indices of a worksheet.
        if (column <= 16383) {
            lastColumn = column;
        }
        if (row < 0) {
            row = 0;
        }
        if (row <= 1048575) {
            lastRow = row;
        }
        BorderEdge edge = new BorderEdge(lastColumn, lastRow, lastRow, lastColumn, activePane, true);
        XPOISheetView view = XPOISheetView.create();
        view.setWorkbookViewId(Integer.valueOf(0));
        // A new sheet view is added on every call, and the pane is replaced under viewPaneLock
        // with its split and its top-left both set to the freeze position.
        addSheetView(view);
        synchronized (viewPaneLock) {
            viewPane = new XPOIViewPane();
            viewPane.setXSplit((double) lastColumn);
            viewPane.setYSplit((double) lastRow);
            viewPane.setTopRow(lastRow);
            viewPane.setLeftColumn(lastColumn);
            viewPane.setState("frozen");
            viewPane.setActivePane(activePane);
        }
    }

// ------------------------------ INNER CLASSES ------------------------------

    public static class ColumnRange implements Serializable, Comparable {

        /**
         * -1 means no style; getStyleId throws in that case, so callers check hasStyleId first.
         */
        private Integer styleID = -1;
        private Boolean hidden;
        private int outlineLevelCol;
        private Float colWidth;
        int startCol;
        int endCol;

        /**
         * Inclusive column span with a width. validate turns a reversed span into a single column
         * at startCol and logs it.
         */
        public ColumnRange(int startCol, int endCol, float defaultColWidth) {
            this.startCol = startCol;
            this.endCol = endCol;
            this.colWidth = Float.valueOf(defaultColWidth);

            validate();
        }

        private void validate() {
            if (startCol > endCol) {
                endCol = startCol;
                AppLog.logErrorMessage("Wrong ColRange was found / start > end.");
            }
        }

        public final int getStartCol() {
            return startCol;
        }

        public final Boolean getHidden() {
            return hidden == null ? Boolean.valueOf(false) : hidden;
        }

        public final Float getColWidth() {
            return colWidth;
        }

        public final Integer getStyleId() {
            if (styleID == -1) {
                throw new RuntimeException("Use hasStyleID() first!");
            }
            return styleID;
        }

        /**
         * Copies the span, width, hidden flag and style; the outline level is not copied.
         */
        public final ColumnRange copy() {
            ColumnRange cr = new ColumnRange(startCol, endCol, colWidth);
            cr.hidden = hidden;
            cr.styleID = styleID;
            return cr;
        }

        public final void setStartCol(int col) {
            validate();
            startCol = col;
        }

        public final void setHidden(Boolean b) {
            hidden = b;
        }

        public final void setColWidth(Float f) {
            colWidth = f;
        }

        /**
         * Width and style are taken when set. getHidden never returns null, so hidden is always
         * overwritten, becoming false when the other range's flag is unset.
         */
        public final void mergeFrom(ColumnRange range) {
            if (range != null) {
                if (range.colWidth != null) {
                    colWidth = range.colWidth;
                }
                if (range.hasStyleId()) {
                    styleID = range.getStyleId();
                }
                if (range.getHidden() != null) {
                    hidden = range.getHidden();
                }
            }
        }

        public final boolean hasStyleId() {
            return styleID != -1;
        }

        /**
         * Both ends inclusive.
         */
        public final boolean containsColumn(int column) {
            return column >= startCol && column <= endCol;
        }

        public final boolean covers(int start, int end) {
            return startCol <= start && endCol >= end;
        }

        public final int getEndCol() {
            return endCol;
        }

        public final void setEndCol(int col) {
            validate();
            endCol = col;
        }

        public final boolean isSingleColumn(int col) {
            return col == startCol && col == endCol;
        }

        public final boolean isWithin(int start, int end) {
            return startCol >= start && endCol <= end;
        }

        public final int getOutlineLevelCol() {
            return outlineLevelCol;
        }

        public final void setStyleId(int id) {
            styleID = id;
        }

        /**
         * True when this range starts before start and ends strictly inside (start, end): 1..4
         * against 3..6 is true.
         */
        public final boolean overlapsLeft(int start, int end) {
            return startCol < start && endCol < end && endCol > start;
        }

        /**
         * Equal spans compare as 0; otherwise the order mostly depends on startCol against the
         * other range's endCol. For disjoint ranges the left one sorts first: 1..2 against 5..6
         * gives -1, and the reverse gives 1.
         */
        @Override
        public int compareTo(Object o) {
            int i = 0;
            ColumnRange crange = (ColumnRange) o;
            if (startCol == crange.startCol && endCol == crange.endCol) {
                i = 0;
            } else if (startCol < crange.endCol) {
                i = -1;
            } else if (startCol > crange.endCol) {
                i = 1;
            } else if (startCol < crange.startCol && endCol <= crange.endCol) {
                i = -1;
            } else if (startCol >= crange.startCol && endCol > crange.endCol) {
                i = 1;
            }
            return i;
        }

        public final void setOutlineLevelCol(int outlineLevelCol) {
            this.outlineLevelCol = outlineLevelCol;
        }

        public final boolean overlapsRight(int start, int end) {
            return startCol > start && endCol > end && startCol < end;
        }

        /**
         * True when the spans share at least one column: either end of start..end falls inside
         * this range, or either end of this range falls inside start..end.
         */
        public final boolean overlaps(int start, int end) {
            boolean startRangeOnRight = containsColumn(start) || containsColumn(end);
            boolean startRangeInside = (startCol >= start && startCol <= end)
                    || (endCol >= start && endCol <= end);
            return startRangeOnRight || startRangeInside;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof ColumnRange))
                return false;

            ColumnRange range = (ColumnRange) o;

            // Widths are compared after rounding, so 12.4 and 11.6 count as equal; hashCode rounds
            // the same way to stay consistent.
            if (Math.round(colWidth) != Math.round(range.colWidth)) return false;
            if (endCol != range.endCol)
                return false;
            if (startCol != range.startCol)
                return false;
            if (!styleID.equals(range.styleID))
                return false;
            if (hidden != null ? !hidden.equals(range.hidden) : range.hidden != null)
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = startCol;
            result = 31 * result + endCol;
            result = 31 * result + Math.round(colWidth);
            result = 31 * result + styleID;
            result = 31 * result + (hidden != null ? hidden.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "ColumnRange{" +
                    "startCol=" + startCol +
                    "\n, endCol=" + endCol +
                    "\n, colRangeWidth=" + colWidth +
                    "\n, styleID=" + styleID +
                    "\n, hidden=" + hidden +
                    "\n}";
        }
    }

}
