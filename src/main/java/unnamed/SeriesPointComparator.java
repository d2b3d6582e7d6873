package unnamed;

import java.util.Comparator;

/**
 * Raw Comparator: both arguments are cast to SeriesPoint, so any other type throws
 * ClassCastException.
 */
final class SeriesPointComparator implements Comparator {

	/**
	 * Lower from row comes first, then lower from column. If both start cells and both end cells
	 * match, the extents decide. Otherwise equal indices compare as 0.
	 */
	@Override
	public final int compare(final Object a, final Object b) {
		// result
		int r = -1;

		// points
		final SeriesPoint x = (SeriesPoint) a, y = (SeriesPoint) b;

		// compare start rows
		if (x.getFromRow() >= y.getFromRow()) {
			// check greater
			if (x.getFromRow() > y.getFromRow())
				r = 1;
			else if (x.getFromRow() != y.getFromRow() || x.getFromCol() >= y.getFromCol()) {
				// check greater start column in the same row
				if (x.getFromRow() == y.getFromRow() && x.getFromCol() > y.getFromCol())
					r = 1;
				else {
					// check that start and end cells match
					if (x.getFromCol() == y.getFromCol() && x.getFromRow() == y.getFromRow() && x.getToRow() == y.getToRow() && x.getToCol() == y.getToCol()) {
						// determines which one is more further along the chart
						final long a1 = (x.getToY() - x.getFromY()), a2 = (x.getToX() - x.getFromX());
						// Extents are end minus start on each axis.
						final long b1 = (y.getToY() - y.getFromY()), b2 = (y.getToX() - y.getFromX());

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
