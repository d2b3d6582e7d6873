package unnamed;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.poi.xssf.usermodel.XPOISheet;

/**
 * The column ranges (col elements) of a sheet: runs of columns sharing width, style and hidden
 * flag. Column numbers are inclusive at both ends.
 */
public final class ColumnRangesHolder {
	public final ArrayList<XPOISheet.ColumnRange> ranges = new ArrayList<XPOISheet.ColumnRange>();
	public final XPOISheet sheet;

	public ColumnRangesHolder(XPOISheet sheet) {
		this.sheet = sheet;
	}

	public void addRange(XPOISheet.ColumnRange range) {
		ranges.add(range);
		Collections.sort(ranges);
	}

	/**
	 * Whether any range shares a column with start..end.
	 */
	public boolean overlapsAny(int start, int end) {
		for (XPOISheet.ColumnRange range : ranges) {
			if (range.overlaps(start, end)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Applies a change to the columns start..end. Ranges reaching outside are split so that only
	 * their part inside is changed; columns inside that no range covers get a new range of the
	 * sheet's default width carrying the change.
	 */
	public void applySetter(ColumnRangeSetter setter, int start, int end) {
		ArrayList<XPOISheet.ColumnRange> added = new ArrayList<XPOISheet.ColumnRange>();
		for (XPOISheet.ColumnRange range : ranges) {
			if (!range.overlaps(start, end)) {
				continue;
			}
			if (range.getStartCol() < start) {
				XPOISheet.ColumnRange left = range.copy();
				left.setEndCol(start - 1);
				added.add(left);
				range.setStartCol(start);
			}
			if (range.getEndCol() > end) {
				XPOISheet.ColumnRange right = range.copy();
				right.setStartCol(end + 1);
				added.add(right);
				range.setEndCol(end);
			}
			setter.apply(range);
		}
		ranges.addAll(added);

		int gapStart = -1;
		for (int column = start; column <= end + 1; column++) {
			boolean covered = column <= end && isCovered(column);
			if (column <= end && !covered) {
				if (gapStart < 0) {
					gapStart = column;
				}
			} else if (gapStart >= 0) {
				XPOISheet.ColumnRange gap = new XPOISheet.ColumnRange(gapStart, column - 1,
						sheet.getDefaultColumnWidth());
				setter.apply(gap);
				ranges.add(gap);
				gapStart = -1;
			}
		}
		Collections.sort(ranges);
	}

	private boolean isCovered(int column) {
		for (XPOISheet.ColumnRange range : ranges) {
			if (range.containsColumn(column)) {
				return true;
			}
		}
		return false;
	}
}
