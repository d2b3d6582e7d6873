/*
 * Start and end callbacks, each with capture, row and column.
 */
package unnamed;

public interface RangeListener {
	void onRangeStart(final int capture, final int row, final int column);

	void onRangeEnd(final int capture, final int row, final int column);
}
