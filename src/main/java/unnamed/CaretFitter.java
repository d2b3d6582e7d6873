/*
 * Line visitor that turns the items it visits into a caret TextPosition. A paragraph item sets the
 * result from its closing segment, and a table item leaves it unchanged. Because every visit
 * returns true, the walk never stops early, and getResult returns the position from the last
 * paragraph visited, or null if none was visited.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XSectionProperties;

final class CaretFitter extends LineVisitor {
	CaretFitter(PageLayoutView layoutView, LayoutState control, int pageIndex, float zoom, float top, float posX) {
		this.view = layoutView;
		this.state = control;
		this.pageIndex = pageIndex;
		this.zoom = zoom;
		this.top = top;
		this.posX = posX;
		this.usedWidth = this.state.getLineWidth(this.pageIndex) * this.zoom;
	}

	private boolean placeCaret(int index, ItemLayout layout, Segment start2) {
		if (layout instanceof ParagraphLayout) {
			// With a closing segment, the caret goes one before that segment's index; without one,
			// it goes to the end of the paragraph text, never below 0.
			if (start2 != null)
				this.result = new TextPosition(index, start2.index - 1);
			else
				this.result = new TextPosition(index, Math.max(((ParagraphLayout) layout).getParagraph().getTextLength(), 0));
		}
		return true;
	}

	@Override
	public final Object getResult() {
		return this.result;
	}

	@Override
	public final void end() {
	}

	@Override
	public final void moveTo(int breakPos, int breakEnd) {
		// minOffset is posX turned into unzoomed units and measured from the start of the column.
		// Example: posX 200 at zoom 2 with a column start of 40 gives 100 - 40 = 60.
		this.sectionProperties = this.state.attributes.getSectionFor(breakPos);
		float temp = ColumnMetrics.getTotalColumnSpace(this.sectionProperties, breakEnd);
		float curX = this.top + ColumnMetrics.getMarginTop(this.sectionProperties) + (this.view.pageControl.getWidth()
				/ this.zoom - ColumnMetrics.getMarginLeft(this.sectionProperties)) / 2.0F + this.view.scrollX / this.zoom;
		float columnStart = curX + temp;
		this.minOffset = this.posX / this.zoom - columnStart;
	}

	@Override
	public final boolean visitCharacter(int i, ParagraphLayout paraLayout, LineLayout line, Segment s1, Segment s2) {
		float min = this.minOffset;
		return placeCaret(i, paraLayout, s2);
	}

	@Override
	public final boolean visitObject(int i, TableLayout2 item, Segment start, Segment lineEnd, int lineHeight) {
		float min = this.minOffset;
		float tableOffset = PageLayoutView.getTableOffset(item, this.sectionProperties, lineHeight);
		return placeCaret(i, item, lineEnd);
	}

	private PageLayoutView view;
	private LayoutState state;
	private int pageIndex;
	private float zoom;
	private float top;
	private float posX;
	private float usedWidth = 0.0F;
	private TextPosition result = null;
	private XSectionProperties sectionProperties = null;
	private float minOffset = 0.0F;
}
