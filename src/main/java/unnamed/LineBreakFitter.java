/*
 * Line visitor that finds the TextPosition where the accumulated line width crosses clientWidth.
 * Each visited item adds its zoomed length to usedWidth, which starts from the line width already
 * used on the page. moveTo sets the column-relative minOffset. The first item that overflows, or
 * the item at lastIndex, produces the result through TextPositionNode.createPositionFull and stops
 * the walk, unless that item starts before min.
 */
package unnamed;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XSectionProperties;

final class LineBreakFitter extends LineVisitor {
	LineBreakFitter(PageLayoutView layoutView, LayoutState control, int pageIndex, float zoom, float top, float posX,
			float clientWidth, int lastIndex) {
		this.view = layoutView;
		this.state = control;
		this.pageIndex = pageIndex;
		this.zoom = zoom;
		this.top = top;
		this.posX = posX;
		this.clientWidth = clientWidth;
		this.lastIndex = lastIndex;
		this.usedWidth = control.getLineWidth(pageIndex) * zoom;
	}

	private boolean fitItem(int depth, ItemLayout obj, Segment start, Segment end, float min) {
		boolean visit;
		float itemLength = 0;
		// An item covered whole counts its height; a partial span counts its selection width.
		if (Segment.coversWhole(start, end)) {
			itemLength = obj.getHeight();
		} else {
			itemLength = obj.getSelectionWidth(start, end);
		}
		float itemStart = start == null ? 0.0F : obj.getPositionOffset(start);
		// Example: clientWidth 300, usedWidth 250, zoom 2 and an item length of 30 give 250 + 60 >
		// 300, so this branch runs and spaceLeft is (300 - 250) / 2 = 25.
		if ((this.usedWidth + this.zoom * itemLength > this.clientWidth) || depth == this.lastIndex) {
			float spaceLeft = (this.clientWidth - this.usedWidth) / this.zoom;
			if (spaceLeft < 0.0F) {
				spaceLeft = 0.0F;
			}
			// An item that starts before min is absorbed and the walk goes on, so the break lands
			// on a later item.
			if (itemStart < min) {
				this.usedWidth += this.zoom * itemLength;
				visit = true;
			} else {
				this.result = TextPositionNode.createPositionFull(depth, obj, min, spaceLeft, this.view,
						this.view.baseScale, start, end);
				visit = false;
			}
		} else {
			this.usedWidth += this.zoom * itemLength;
			visit = true;
		}
		return visit;
	}

	@Override
	public final Object getResult() {
		return this.result;
	}

	@Override
	public final void end() {
	}

	@Override
	public final void moveTo(int pageIndex, int columnIndex) {
		this.sectionProperties = this.state.attributes.getSectionFor(pageIndex);
		float temp = ColumnMetrics.getTotalColumnSpace(this.sectionProperties, columnIndex);
		float curX = this.top + ColumnMetrics.getMarginTop(this.sectionProperties) + (this.view.pageControl.getWidth()
				/ this.zoom - ColumnMetrics.getMarginLeft(this.sectionProperties)) / 2.0F + this.view.scrollX / this.zoom;
		float columnStart = curX + temp;
		// Same origin as in CaretFitter: posX at zoom 2 of 200 with a column start of 40 gives
		// minOffset 60.
		this.minOffset = this.posX / this.zoom - columnStart;
	}

	@Override
	public final boolean visitCharacter(int depth, ParagraphLayout obj, LineLayout l, Segment start, Segment end) {
		float min = this.minOffset;
		return this.fitItem(depth, obj, start, end, min);
	}

	@Override
	public final boolean visitObject(int index, TableLayout2 obj, Segment start, Segment end, int line) {
		float tableOffset = PageLayoutView.getTableOffset(obj, this.sectionProperties, line);
		// Subtracting the table's offset makes min relative to the table.
		float min = this.minOffset - tableOffset;
		return this.fitItem(index, obj, start, end, min);
	}

	private PageLayoutView view;
	private LayoutState state;
	private int pageIndex;
	private float zoom;
	private float top;
	private float posX;
	private float clientWidth;
	private int lastIndex;
	private float usedWidth = 0.0F;
	private TextPosition result = null;
	private XSectionProperties sectionProperties = null;
	private float minOffset = 0.0F;
}
