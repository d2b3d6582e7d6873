package unnamed;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;

/**
 * Walks paragraphs until a position p gives comparePosition(view, limit, p) <= 0, and keeps the
 * first such p.
 */
final class HitTestSearch extends ParagraphFilter {
	HitTestSearch(PageLayoutView view, Segment limit, ItemLayout layout, Segment end) {
		this.view = view;
		this.limit = limit;
		this.layout = layout;
		this.end = end;
	}

	@Override
	public final Object getValue() {
		return this.result;
	}

	// Returns false once a position within the limit has been found
	@Override
	public final boolean accepts(TextPosition position, XParagraph paragraph) {
		if (PageLayoutView.comparePosition(this.view, this.limit, position) <= 0) {
			this.result = position;
			return false;
		} else {
			// Otherwise tries the offset from this paragraph's last bounds. No bounds means the
			// search goes on.
			Segment[] bounds = TextPositionNode.resolveBoundsLast(position, this.layout, this.end, (Segment) null);
			if (bounds == null) {
				return true;
			} else {
				Segment first = bounds[0];
				// A null first segment means offset 0.
				int offset = first != null ? first.index : 0;
				TextPosition candidate = new TextPosition(position, offset);
				if (PageLayoutView.comparePosition(this.view, this.limit, candidate) <= 0) {
					this.result = candidate;
					return false;
				} else {
					return true;
				}
			}
		}
	}

	private PageLayoutView view;
	private Segment limit;
	private ItemLayout layout;
	private Segment end;
	private TextPosition result;
}
