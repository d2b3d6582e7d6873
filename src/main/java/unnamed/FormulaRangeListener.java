package unnamed;

/**
 * An interface used to receive updates on changes to cell range selection.
 */
public interface FormulaRangeListener {
	/**
	 * FormulaRangeSelection calls this after each confirmed range change.
	 */
	void onRangeChanged(CellRange3 range);
}
