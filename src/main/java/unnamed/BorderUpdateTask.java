/*
 * Reads the borders of the current selection through the owner's sheet view helper, reduces them
 * to one colour and one width, and posts them through the owner's handler as a
 * BorderUpdateRunnable. Left borders take priority, then top, bottom and right. If none is set,
 * black and a width of 1 are used. When the sheet, its view helper or the computed set is null,
 * nothing is posted.
 */
package unnamed;

import android.graphics.Color;

import com.qo.android.quicksheet.listeners.BordersChangeListener;

import java.util.Set;

public final class BorderUpdateTask implements Runnable {

	/** owner */
	final BorderStyleCache owner;

	/**
	 * instantiate one.
	 * 
	 * @param bsc
	 *            owner
	 */
	public BorderUpdateTask(final BorderStyleCache bsc) {
		owner = bsc;
	}

	@Override
	public final void run() {
		// A null sheet or view helper is treated like a null border set, so the whole update and
		// its post are skipped.
		final Set<BorderInfo> items = owner.sheet == null || owner.sheet.viewHelper == null ? null : owner.sheet.viewHelper.computeBorders();
		if (items != null) {

			// The loop body runs at most once: the first set item starts lookups that scan the
			// whole set again, and every branch breaks. For example, with no set left border and a
			// set top border of red, the colour becomes red. If no item is set, the colour stays
			// black.
			int color = Color.BLACK;
			for (final BorderInfo item : items) {
				if (!BorderStyleCache.isBorderSet(item)) {
					continue;
				}
				if (BorderStyleCache.findBorderColor(BordersChangeListener.AFFECTED_BORDERS.LEFT, items) != null) {
					color = BorderStyleCache.findBorderColor(BordersChangeListener.AFFECTED_BORDERS.LEFT, items);
					break;
				} else if (BorderStyleCache.findBorderColor(BordersChangeListener.AFFECTED_BORDERS.TOP, items) != null) {
					color = BorderStyleCache.findBorderColor(BordersChangeListener.AFFECTED_BORDERS.TOP, items);
					break;
				} else if (BorderStyleCache.findBorderColor(BordersChangeListener.AFFECTED_BORDERS.BOTTOM, items) != null) {
					color = BorderStyleCache.findBorderColor(BordersChangeListener.AFFECTED_BORDERS.BOTTOM, items);
					break;
				} else if (BorderStyleCache.findBorderColor(BordersChangeListener.AFFECTED_BORDERS.RIGHT, items) != null) {
					color = BorderStyleCache.findBorderColor(BordersChangeListener.AFFECTED_BORDERS.RIGHT, items);
					break;
				}
			}

			// Width uses the same priority, and its value is the border's style, since
			// findBorderWidth returns item.style.
			int width = 1;
			for (final BorderInfo item : items) {
				if (!BorderStyleCache.isBorderSet(item)) {
					continue;
				}
				if (BorderStyleCache.findBorderWidth(BordersChangeListener.AFFECTED_BORDERS.LEFT, items) != null) {
					width = BorderStyleCache.findBorderWidth(BordersChangeListener.AFFECTED_BORDERS.LEFT, items);
					break;
				} else if (BorderStyleCache.findBorderWidth(BordersChangeListener.AFFECTED_BORDERS.TOP, items) != null) {
					width = BorderStyleCache.findBorderWidth(BordersChangeListener.AFFECTED_BORDERS.TOP, items);
					break;
				} else if (BorderStyleCache.findBorderWidth(BordersChangeListener.AFFECTED_BORDERS.BOTTOM, items) != null) {
					width = BorderStyleCache.findBorderWidth(BordersChangeListener.AFFECTED_BORDERS.BOTTOM, items);
					break;
				} else if (BorderStyleCache.findBorderWidth(BordersChangeListener.AFFECTED_BORDERS.RIGHT, items) != null) {
					width = BorderStyleCache.findBorderWidth(BordersChangeListener.AFFECTED_BORDERS.RIGHT, items);
					break;
				}
			}

			// Results are posted even when only the defaults were kept, as long as the set was not
			// null.
			owner.handler.post(new BorderUpdateRunnable(this, color, width, items));
		}

	}

}
