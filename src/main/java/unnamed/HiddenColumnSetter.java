package unnamed;

import org.apache.poi.xssf.usermodel.XPOISheet;

/**
 * Hides or shows the column ranges of a span.
 */
public final class HiddenColumnSetter extends ColumnRangeSetter {
	private final Boolean hidden;

	public HiddenColumnSetter(ColumnRangesHolder holder, Boolean hidden) {
		super(holder);
		this.hidden = hidden;
	}

	@Override
	public void apply(XPOISheet.ColumnRange range) {
		range.setHidden(hidden);
	}
}
