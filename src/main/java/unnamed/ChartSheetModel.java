package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Sheet model for a chart workbook: rows, columns, series points, named areas, hidden rows,
 * protection, default sizes and row and column limits. Many setters take a pair of ints a and b.
 * getCellStrings and getCellTexts both return maps keyed by CellPosition3.
 */
public interface ChartSheetModel {

	void removeSeries(int i);

	List<ByteDataSeriesPoint> getByteSeries();

	int getFirstRowIndex();

	void setIndexRange(int a, int b);

	short getDefaultFormat();

	void setColumnFlag(int a, int b, boolean c);

	void setNamedArea(String n, AreaRef a);

	List<Worksheet> getWorksheetList();

	void setHiddenRange(int a, int b);

	void setRangeFormat(int a, int b);

	void setActiveIndex(int i);

	void resetColumn(int fc, int lc);

	void resetRow(int i);

	boolean isRowHidden(int r);

	boolean hasRowAt(int r);

	Iterator<ChartRow> rowIterator();

	void setZoom(double zoom);

	int getRowSpan(int s);

	void removeNamedArea(String n, AreaRef a);

	int getColumnCount();

	int getSeriesCount();
	List<ChartSeriesPoint> getSeriesPoints();

	void setRowsFlag(int a, int b, boolean c);

	boolean isProtected();

	void clearColumn(int c);

	ChartRow removeRow(int i);

	ChartRow getRow(int row);

	ChartWorkbook getWorkbook();

	void setRangeFlag(int a, int b);

	CellStyle getStyleAt(int i);

	Set<Integer> getColumnIndices();

	HashMap<CellPosition3, String> getCellStrings(int a, int b);

	Set<Integer> getHiddenRows();

	void setRowRange(int a, int b);

	void setDefaultRowHeight(short h);

	short getDefaultRowHeight();

	HashMap<CellPosition3, String> getCellTexts(int a, int b);

	void clearRow(int r);

	void clearAll();

	void trimRows(int c);

	void shiftLeft(int col);

	short getDefaultColumnWidth();

	boolean isLocked();

	List<String> getNames();

	boolean isEmpty();

	void setWorksheets(List<Worksheet> ws);

	int getRowLimit();

	int getColumnLimit();

	int getMaxRow();

	void setSpan(int span, int index);

	BorderEdge getBorderEdge();

	List<ChartRow> getRows();

	int getColumnWidth(int index);
}
