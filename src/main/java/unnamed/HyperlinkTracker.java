package unnamed;

import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.HyperLink;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;

/**
 * Tracks ranges of text that are bounded by a single hyperlink.
 * 
 */
public final class HyperlinkTracker extends RunRangeTracker {
	/** The current hyperlink, or null, if not in a hyperlinked range. */
	private HyperLink currentLink;

	/** A reference to the paragraph the runs in. */
	private XParagraph paragraph;

	/** Array of complete hyperlink zones that are tracked. */
	public final ArrayList<HyperlinkRange> ranges = new ArrayList<HyperlinkRange>();

	/**
	 * Create a new hyperlink tracker bound by a particular XParagraph.
	 * 
	 * @param paragraph
	 *            The paragraph the HyperLink instances belong to.
	 */
	public HyperlinkTracker(XParagraph paragraph) {
		// The paragraph's getHyperLinks() list is the lookup table for the values that runs return from getHyperlinkIndex().
		this.paragraph = paragraph;
	}

	/**
	 * Create a new range.
	 * 
	 * @param start
	 *            The character position the range started at.
	 * @param end
	 *            The character position the range ended at.
	 */
	@Override
	protected final Object createRange(int start, int end) {
		// Reads currentLink before process() calls reset() or updateState(), so the range gets the
		// link of the runs it covers.
		HyperlinkRange range = new HyperlinkRange(currentLink, start, end);

		ranges.add(range);

		return range;
	}

	/**
	 * Reset the range tracker to handle a new range of text.
	 */
	@Override
	protected final void reset() {
		currentLink = null;
	}

	/**
	 * Update the hyperlink range tracker to manage the specified run.
	 * 
	 * @param run
	 *            The run that was just addded.
	 */
	@Override
	protected final void updateState(XCharacterRun run) {
		// A value of -1 from getHyperlinkIndex() gives no link. Any other value is an index into the paragraph's
		// getHyperLinks() list.
		currentLink = run.getHyperlinkIndex() == -1 ? null : paragraph.getHyperLinks().get(run.getHyperlinkIndex());
	}

	/**
	 * Tests if the specified run is inside of a hyperlink.
	 * 
	 * @param run
	 *            The run to test.
	 * @return True, if the run is inside of a hyperlink.
	 */
	@Override
	protected final boolean isInRange(XCharacterRun run) {
		return run.getHyperlinkIndex() != -1;
	}

	/**
	 * Tests if the hyperlink for the specified run has changed.
	 * 
	 * @param run
	 *            The run to test.
	 * @return True, if the run is bounded by a different hyperlink.
	 */
	@Override
	protected final boolean isChanged(XCharacterRun run) {
		final HyperLink link = run.getHyperlinkIndex() == -1 ? null : paragraph.getHyperLinks().get(run.getHyperlinkIndex());

		// Compares by reference. Consecutive runs that point to the same HyperLink object stay in
		// one range, while distinct objects always split.
		return currentLink != link;
	}
}
