package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.apache.poi.commonxml.model.XPOICachedObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.CellEvaluationContext;
import unnamed.CellStyle;
import unnamed.ChartRow;
import unnamed.Config;
import unnamed.XmlCell;

/**
 * A row of a sheet (row element): its cells by zero-based column, its row number (counted from
 * 1), style index, height and hidden flag. The sheet it belongs to is its parent.
 */
public class XPOIRow extends XPOICachedObject implements ChartRow {
	/** height in twentieths of a point; -1 means the sheet default, which getHeight gives then */
	private short height = -1;
	private boolean customHeight;
	private boolean hidden;
	private int rowNum;
	private int styleIndex;
	private short lastCellNum;
	private int span;
	private final TreeMap<Integer, CellEvaluationContext> cells = new TreeMap<Integer, CellEvaluationContext>();

	/**
	 * A new empty row at a zero-based row index, put into the sheet.
	 */
	public XPOIRow(XPOISheet sheet, int rowIndex, Config store) {
		super(store);
		this.rowNum = rowIndex + 1;
		setParent(sheet);
		if (sheet != null) {
			sheet.putRow(rowNum, this);
		}
	}

	/**
	 * A row read from a row element: r, s, ht, customHeight and hidden.
	 */
	public XPOIRow(XmlPullParser parser, Config store) {
		super(parser, store);
		String value = getAttribute("r");
		if (value != null) {
			rowNum = Integer.parseInt(value);
		}
		value = getAttribute("s");
		if (value != null) {
			styleIndex = Integer.parseInt(value);
		}
		value = getAttribute("ht");
		if (value != null) {
			height = (short) Math.round(Double.parseDouble(value) * 20);
		}
		customHeight = isTrue(getAttribute("customHeight"));
		hidden = isTrue(getAttribute("hidden"));
	}

	private static boolean isTrue(String value) {
		return "1".equals(value) || "true".equals(value);
	}

	/**
	 * Row number counted from 1.
	 */
	public final int getRowNum() {
		return rowNum;
	}

	public final void setRowNum(int rowNum) {
		this.rowNum = rowNum;
	}

	/**
	 * Re-attaches every cell to this row, so that cells read their row number anew after the row
	 * moved.
	 */
	public final void refreshCellRefs() {
		for (CellEvaluationContext cell : cells.values()) {
			if (cell instanceof XmlCell) {
				((XmlCell) cell).setRow(this);
			}
		}
	}

	/**
	 * Style index of the row (s attribute).
	 */
	public final int getRowFormat() {
		return styleIndex;
	}

	public final void setRowFormat(int styleIndex) {
		this.styleIndex = styleIndex;
	}

	public final boolean isHidden() {
		return hidden;
	}

	/**
	 * Zero-based column of the first cell, -1 for an empty row.
	 */
	public final int getFirstCellNum() {
		return cells.isEmpty() ? -1 : cells.firstKey().intValue();
	}

	/**
	 * One past the zero-based column of the last cell.
	 */
	public final short getLastCellNum() {
		if (!cells.isEmpty()) {
			short last = (short) (cells.lastKey().intValue() + 1);
			if (last > lastCellNum) {
				return last;
			}
		}
		return lastCellNum;
	}

	public final void setLastCellNum(short lastCellNum) {
		this.lastCellNum = lastCellNum;
	}

	/**
	 * A new empty cell at a zero-based column; the cell puts itself into this row.
	 */
	@Override
	public final CellEvaluationContext createCell(int column) {
		// The cell keeps a one-based column and takes the zero-based row index.
		return new XmlCell(this, rowNum - 1, column + 1);
	}

	/**
	 * Puts a cell under its column, replacing any cell there.
	 */
	public final void putCell(XmlCell cell) {
		cells.put(Integer.valueOf(cell.getColumnIndex()), cell);
	}

	@Override
	public final CellEvaluationContext getCell(int column) {
		return cells.get(Integer.valueOf(column));
	}

	@Override
	public final void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	@Override
	public final short getFormatIndex() {
		return (short) styleIndex;
	}

	@Override
	public final void removeCell(CellEvaluationContext cell) {
		cells.values().remove(cell);
	}

	@Override
	public final CellStyle getStyle() {
		return XPOICellFormatsContainer.getFormat(styleIndex);
	}

	@Override
	public final void setStyleIndex(short index) {
		this.styleIndex = index;
	}

	@Override
	public final void setHeight(int height) {
		this.height = (short) height;
	}

	/**
	 * Removes the cell at a zero-based column and returns it.
	 */
	@Override
	public final CellEvaluationContext takeCell(int column) {
		return cells.remove(Integer.valueOf(column));
	}

	/**
	 * Number of columns the row spans (spans attribute).
	 */
	@Override
	public final void setSpan(int span) {
		this.span = span;
	}

	/**
	 * Puts a cell at a zero-based column and returns the cell it replaced.
	 */
	@Override
	public final CellEvaluationContext insertCell(CellEvaluationContext cell, int column) {
		return cells.put(Integer.valueOf(column), cell);
	}

	@Override
	public final Iterator<CellEvaluationContext> cellIterator() {
		return getCellList().iterator();
	}

	/** Row index counted from 0, as the editor addresses rows. */
	@Override
	public final int getRowIndex() {
		return rowNum - 1;
	}

	@Override
	public final void setColumnCount(int count) {
		this.lastCellNum = (short) count;
	}

	@Override
	public final boolean isVisible() {
		return !hidden;
	}

	@Override
	public final int getCellCount() {
		return cells.size();
	}

	@Override
	public final void addCell(CellEvaluationContext cell) {
		cells.put(Integer.valueOf(cell.getColumnIndex()), cell);
	}

	/**
	 * Puts a cell after the last one.
	 */
	@Override
	public final void appendCell(CellEvaluationContext cell) {
		cells.put(Integer.valueOf(cells.isEmpty() ? 0 : cells.lastKey().intValue() + 1), cell);
	}

	/**
	 * The cells in column order, as a new list.
	 */
	@Override
	public final List<CellEvaluationContext> getCellList() {
		return new ArrayList<CellEvaluationContext>(cells.values());
	}

	public final List<CellEvaluationContext> getCells() {
		return getCellList();
	}

	@Override
	public final int getLastCellIndex() {
		return cells.isEmpty() ? -1 : cells.lastKey().intValue();
	}

	@Override
	public final short getHeight() {
		// A row without a height of its own takes the sheet's default row height.
		if (height < 0 && getParent() instanceof XPOISheet) {
			return ((XPOISheet) getParent()).getDefaultRowHeightValue();
		}
		return height;
	}

	@Override
	public final boolean isCustomHeight() {
		return customHeight;
	}

	@Override
	public final void setCustomHeight(boolean customHeight) {
		this.customHeight = customHeight;
	}

	/**
	 * Rows order by row number.
	 */
	@Override
	public final int compareTo(Object other) {
		return Integer.compare(rowNum, ((XPOIRow) other).rowNum);
	}

}
