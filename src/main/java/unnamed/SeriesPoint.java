package unnamed;

import java.util.Comparator;

/**
 * A drawing object anchored to the sheet (picture, chart or shape): the cell it starts in (from
 * row and column) and the cell it ends in (to row and column), each with an offset into that
 * cell (x for the column, y for the row).
 */
public interface SeriesPoint extends Identifiable, Lifecycle {

	/**
	 * Shared ordering: from row, then from column, then the extents on both axes.
	 */
	Comparator<SeriesPoint> ORDER = new SeriesPointComparator();

    void setFromX(long value);

	long getToX();

	void setFromY(long value);

	void setToX(long value);

	void setToY(long value);

	void setFromCol(int value);

	int getFromCol();

	int getToRow();

	long getFromY();

	void setToRow(int value);

	int getToCol();

	long getFromX();

	int getFromRow();

	void setToCol(int value);

	long getToY();

	void setFromRow(int value);
}
