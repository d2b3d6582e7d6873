/*
 * Declares how the rest of the program reads and changes one sheet, and holds no state itself.
 * Rows are reached through getRow, hasRow and getOrCreateRow. Blocks of rows or columns are given
 * as a start index plus a count.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A sheet of the workbook: its rows, column ranges and styles, hidden rows and columns, merged
 * regions, frozen pane, default sizes, and the pictures, charts and shapes drawn on it. Row and
 * column changes return the formulas they rewrote, keyed by cell position.
 */
public interface ChartSheetModel {

	void resetViewPane();

	int getBaseIndex();

	int getColumnWidth(int colNum);

	CellStyle getColumnStyle(int columnNum);

	ChartRow getOrCreateRow(int rownum);

	ChartWorkbook getWorkbook();

	BorderEdge getFrozenPaneInfo();

	HashMap<CellPosition3, String> recalculateFormulas(int rowNumber, int count);

	Iterator<ChartRow> rowIterator();

	List<ChartRow> getRows();

	Set<Integer> getHiddenRows();

	/**
	 * The default height is read back as a short, while setDefaultRowHeight accepts a double.
	 */
	short getDefaultRowHeightValue();

	void setDefaultRowHeight(double value);

	void setActiveRowNumber(int activeRow);

	void unhideRows(int startRow, int count);

	/**
	 * Both insert forms take a start row, a count and a clearStyle flag.
	 */
	void insertRows(int startRow, int count, boolean clearStyle);

	/**
	 * A merged region is passed as both a region string and an AreaRef, while getMergedCellRegions
	 * returns strings only.
	 */
	void addMergedRegion(String regionStr, AreaRef sf);

	void setCharts(List<Worksheet> charts);

	void setActiveColumnNumber(short activeColumn);

	boolean isChartSheet();

	boolean hasRow(int rowNumber);

	List<String> getMergedCellRegions();

	int getLastRowNum();

	int getColumnStyleId(int columnNum);

	ChartRow getRow(int rownum);

	HashMap<CellPosition3, String> deleteRows(int startRow, int count);

	Set<Integer> getHiddenColumns();

	/**
	 * The active column is a short on both getter and setter, while the active row is an int.
	 */
	short getActiveColumnNumber();

	void setLastColumn(int p);

	void hideRows(int startRow, int count);

	void insertRowsCopyingStyle(int startRow, int count, boolean clearStyle);

	void removeMergedRegion(String regionStr, AreaRef sf);

	boolean isColumnHidden(int i);

	/**
	 * The default width is read back as an int, while setDefaultColWidth accepts a double.
	 */
	int getDefaultColumnWidth();

	List<ByteDataSeriesPoint> getPictures();

	short getFirstColumnStyle();

	void setLastRow(int p);

	void hideColumns(int startCol, int count);

	int getActiveRowNumber();

	List<ChartSeriesPoint> getShapes();

	void setTopRow(int topRow);

	void unhideColumns(int startCol, int count);

	int getActiveRowNumberValue();

	List<Worksheet> getCharts();

	void setLeftColumn(int i);

	void setColumnWidth(int column, int width);

	boolean isShowGridLines();

	int getLastColumnNum();

	void setTopRowIndex(int p);

	void setColumnStyle(int column, int s);

	boolean isFrozen();

	void setPaneLeft(int left);

	/**
	 * The column is passed before the row.
	 */
	void createFreezePane(int column, int row);

	void setDefaultColWidth(double defaultColWidth);

	boolean isSheetInited();

	short getLeftColumn();

	int getTopRow();

	int getFirstRowNum();

	boolean hasColumn(int column);
}
