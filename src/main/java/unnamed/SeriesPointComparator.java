package unnamed;

import java.util.Comparator;

/**
 * Raw Comparator: both arguments are cast to SeriesPoint, so any other type throws
 * ClassCastException.
 */
final class SeriesPointComparator implements Comparator {

	/**
	 * Lower series index comes first, then lower point index. If series, point, kind and group all
	 * match, the extents decide. Otherwise equal indices compare as 0.
	 */
	@Override
	public final int compare(final Object a, final Object b) {
		// result
		int r = -1;

		// points
		final SeriesPoint x = (SeriesPoint) a, y = (SeriesPoint) b;

		// compare series indices
		if (x.getSeriesIndex() >= y.getSeriesIndex()) {
			// check greater
			if (x.getSeriesIndex() > y.getSeriesIndex())
				r = 1;
			else if (x.getSeriesIndex() != y.getSeriesIndex() || x.getPointIndex() >= y.getPointIndex()) {
				// check greater point in same series
				if (x.getSeriesIndex() == y.getSeriesIndex() && x.getPointIndex() > y.getPointIndex())
					r = 1;
				else {
					// check that kinds, groups, series, and points match
					if (x.getPointIndex() == y.getPointIndex() && x.getSeriesIndex() == y.getSeriesIndex() && x.getKind() == y.getKind() && x.getGroup() == y.getGroup()) {
						// determines which one is more further along the chart
						final long a1 = (x.getEndY() - x.getStartY()), a2 = (x.getEndX() - x.getStartX());
						// Extents are end minus start on each axis.
						final long b1 = (y.getEndY() - y.getStartY()), b2 = (y.getEndX() - y.getStartX());

						// set value
						if (a1 < b1 && a2 < b2)
							return 1;

						// r is still -1 here, so the point larger on both axes sorts first. Mixed
						// extents fall through to 0.
						if (a1 > b1 && a2 > b2)
							return r;
					}

					// equal
					r = 0;
				}
			}
		}

		return r;
	}
}
