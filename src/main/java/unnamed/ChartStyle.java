package unnamed;

/**
 * Data label settings of a chart or of one series (dLbls element): which parts a label shows.
 * Labels join the series name, the category name, the value and the percentage, in that order.
 */
public class ChartStyle implements CellFlags {
	public boolean showVal;
	public boolean showCatName;
	public boolean showSerName;
	public boolean showPercent;

	/**
	 * Whether labels show the value.
	 */
	@Override
	public boolean isWrapped() {
		return showVal;
	}

	/**
	 * Whether labels show the percentage of the total.
	 */
	@Override
	public boolean isShrinkToFit() {
		return showPercent;
	}

	/**
	 * Whether labels show the category name.
	 */
	@Override
	public boolean isMerged() {
		return showCatName;
	}

	/**
	 * Whether labels show the series name.
	 */
	@Override
	public boolean isQuotePrefixed() {
		return showSerName;
	}
}
