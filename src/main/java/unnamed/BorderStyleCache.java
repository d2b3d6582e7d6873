package unnamed;

import com.qo.android.quicksheet.listeners.BordersChangeListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** 
 * Holds border settings and looks up border colours and widths by border type.
 * 
 */
public final class BorderStyleCache {

	/** border color map. */
	Map<Integer, Integer> colorMap = new HashMap<Integer, Integer>();

	/** border width map. */
	Map<Integer, Integer> widthMap = new HashMap<Integer, Integer>();

	public Executor executor;

	/** the sheet model. */
	final SpreadsheetController sheet;

	/** handler to ui thread. */
	final MainHandler handler;

	/**
	 * instantiate one.
	 * 
	 * @param quicksheet
	 *            the sheet model
	 * @param handler
	 *            handler
	 */
	public BorderStyleCache(final SpreadsheetController quicksheet, final MainHandler handler) {
		sheet = quicksheet;
		this.handler = handler;

		// A single worker thread, so tasks submitted to the executor run one at a time in
		// submission order.
		executor = Executors.newSingleThreadExecutor();
	}

	/**
	 * finds border color by specified border type.
	 * 
	 * @param type
	 *            border type
	 * @param items
	 *            all borders
	 * 
	 * @return border color or null if there is no such border
	 */
	static Integer findBorderColor(final BordersChangeListener.AFFECTED_BORDERS type, final Set<BorderInfo> items) {
		// The first set item of the given type in the set's iteration order wins; null when no
		// set item has that type.
		Integer result = null;
		for (BorderInfo item : items) {
			if (item.affectedBorder == type && isBorderSet(item)) {
				result = item.color;
				break;
			}
		}
		return result;
	}

	/**
	 * check if border is set.
	 * 
	 * @param item
	 *            border item
	 * 
	 * @return true if it is set else false
	 */
	static boolean isBorderSet(final BorderInfo item) {
		// A null item or a zero width counts as unset.
		return (item != null) && (item.style != 0);
	}

	/**
	 * finds border width by specified border type.
	 * 
	 * @param type
	 *            border type
	 * @param items
	 *            all borders
	 * 
	 * @return border width or null if there is no such border
	 */
	static Integer findBorderWidth(final BordersChangeListener.AFFECTED_BORDERS type, final Set<BorderInfo> items) {
		// The first set item of the given type in iteration order wins; null when none matches.
		Integer result = null;
		for (BorderInfo item : items) {
			if (item.affectedBorder == type && isBorderSet(item)) {
				result = item.style;
				break;
			}
		}
		return result;
	}

}
