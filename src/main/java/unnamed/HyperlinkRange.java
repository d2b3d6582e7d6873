package unnamed;

import org.apache.poi.xwpf.usermodel.HyperLink;

/**
 * Represents a range of characters that belong to a single HyperLink instance.
 * 
 */
public final class HyperlinkRange {
	/**
	 * The hyperlink the characters between start and end belong to, or a null
	 * value, if not a valid hyperlink.
	 */
	public final HyperLink link;

	/** The character index where the range begins. */
	public final int start;

	/** The character index where the range ends. */
	public final int end;

	/**
	 * Create a new hyperlink range.
	 * 
	 * @param link
	 *            The HyperLink instance the range belongs to.
	 * @param start
	 *            The character index the range starts at.
	 * @param end
	 *            The character index the range ends at.
	 */
	public HyperlinkRange(final HyperLink link, final int start, final int end) {
		// Instances are immutable. end is the offset that closed the range, not the last character
		// inside it.
		this.link = link;
		this.start = start;
		this.end = end;
	}
}
