package unnamed;

import org.apache.poi.xssf.usermodel.XPOISheet;

/**
 * One change ColumnRangesHolder.applySetter makes to each column range of a span.
 */
public abstract class ColumnRangeSetter {
	/** the column ranges the change is made in */
	protected final ColumnRangesHolder holder;

	protected ColumnRangeSetter(ColumnRangesHolder holder) {
		this.holder = holder;
	}

	public abstract void apply(XPOISheet.ColumnRange range);
}
