package unnamed;

import java.util.Comparator;

/**
 * Point of a chart series with start and end coordinates, a point index, a series index, a kind
 * and a group.
 */
public interface SeriesPoint extends Identifiable, Lifecycle {

	/**
	 * Shared ordering: series index, then point index, then the extents on both axes.
	 */
	Comparator<SeriesPoint> ORDER = new SeriesPointComparator();

    void setStartX(long value);

	long getEndX();

	void setStartY(long value);

	void setEndX(long value);

	void setEndY(long value);

	void setPointIndex(int value);

	int getPointIndex();

	int getKind();

	long getStartY();

	void setKind(int value);

	int getGroup();

	long getStartX();

	int getSeriesIndex();

	void setGroup(int value);

	long getEndY();

	void setSeriesIndex(int value);
}
