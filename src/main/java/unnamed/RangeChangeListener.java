/*
 * Two callbacks, each taking a capture value, row and column.
 */
package unnamed;

public interface RangeChangeListener {
	void onRangeChanged(final int capture, final int row, final int column);

	void onRangeCleared(final int capture, final int row, final int column);
}
