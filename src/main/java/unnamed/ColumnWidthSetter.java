package unnamed;

import org.apache.poi.xssf.usermodel.XPOISheet;

/**
 * Sets the width, in characters, of the column ranges of a span.
 */
public final class ColumnWidthSetter extends ColumnRangeSetter {
	private final Integer width;

	public ColumnWidthSetter(ColumnRangesHolder holder, Integer width) {
		super(holder);
		this.width = width;
	}

	@Override
	public void apply(XPOISheet.ColumnRange range) {
		range.setColWidth(Float.valueOf(width.floatValue()));
	}
}
