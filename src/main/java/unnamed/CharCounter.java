/*
 * Paragraph filter that sums PageLayoutView.measureParagraph over each paragraph with a cached
 * layout. Paragraphs missing from blockViews add nothing, and accepts always returns true, so the
 * walk covers every paragraph. getValue returns the boxed total.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class CharCounter extends ParagraphFilter {
	CharCounter(PageLayoutView layoutView, LayoutState control, DocumentBlocks section, int i) {
		this.view = layoutView;
		this.state = control;
		this.section = section;
		this.limit = i;
	}

	@Override
	public final Object getValue() {
		return this.count;
	}

	@Override
	public final boolean accepts(TextPosition pos, XParagraph para) {
		ParagraphLayout paragraphView = (ParagraphLayout) this.view.blockViews.get(para);
		if (paragraphView != null) {
			int paraCount = this.count;
			this.count = paraCount + PageLayoutView.measureParagraph(this.view, this.state,
					paragraphView, pos, this.section, this.limit);
		}

		return true;
	}

	private PageLayoutView view;
	private LayoutState state;
	private DocumentBlocks section;
	private int limit;
	private int count = 0;
}
