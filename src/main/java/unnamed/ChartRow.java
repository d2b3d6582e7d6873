/*
 * Describes one sheet row as a set of cell contexts addressed by index, along with the row's
 * height, custom-height flag, visibility, style index and span. Cells can be looked up, created,
 * inserted, appended, taken or removed. They can also be walked with an iterator or read as a
 * list. Comparable is raw, so compareTo receives a plain Object that implementations must cast.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public interface ChartRow extends Comparable {

	// maximum allowed cells
	int MAX_CELLS = 0x1FFE;

	CellEvaluationContext getCell(int c);

	void setHidden(boolean c);

	short getFormatIndex();

	void removeCell(CellEvaluationContext c);

	CellStyle getStyle();

	void setStyleIndex(final short i);

	void setHeight(int h);

	CellEvaluationContext takeCell(final int i);

	void setSpan(int h);

	CellEvaluationContext insertCell(CellEvaluationContext cell, int index);

	Iterator<CellEvaluationContext> cellIterator();

	int getRowIndex();

	void setColumnCount(int v);

	boolean isVisible();

	int getCellCount();

	void addCell(CellEvaluationContext c);

	void appendCell(CellEvaluationContext c);

	List<CellEvaluationContext> getCellList();

	int getLastCellIndex();

	short getHeight();

	boolean isCustomHeight();

	void setCustomHeight(boolean c);

	/**
	 * Creates an empty cell at a zero-based column and puts it into the row.
	 */
	CellEvaluationContext createCell(int column);

	int getFirstCellNum();
}
