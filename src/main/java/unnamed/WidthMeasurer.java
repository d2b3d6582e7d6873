/*
 * Line visitor that sums the selection widths of the items it visits, starting from the page's
 * used line width without zoom. It stops at lastIndex without adding that item. Example: starting
 * width 10 with items of width 5 and 7 before lastIndex 2 gives 22. getResult returns the boxed
 * float, and moveTo is ignored.
 */
package unnamed;

final class WidthMeasurer extends LineVisitor {
	WidthMeasurer(PageLayoutView layoutView, LayoutState control, int pageIndex, int lastIndex) {
		this.view = layoutView;
		this.state = control;
		this.pageIndex = pageIndex;
		this.lastIndex = lastIndex;
		this.width = this.state.getLineWidth(this.pageIndex);
	}

	private boolean measureItem(int i, ItemLayout item, Segment idx, Segment end) {
		boolean ret;
		if (i == this.lastIndex) {
			ret = false;
		} else {
			this.width += item.getSelectionWidth(idx, end);
			ret = true;
		}
		return ret;
	}

	@Override
	public final Object getResult() {
		return this.width;
	}

	@Override
	public final void end() {
	}

	@Override
	public final void moveTo(int pageIndex, int columnIndex) {
	}

	@Override
	public final boolean visitCharacter(int i, ParagraphLayout paraLayout, LineLayout line, Segment idx, Segment end) {
		return this.measureItem(i, paraLayout, idx, end);
	}

	@Override
	public final boolean visitObject(int i, TableLayout2 item, Segment idx, Segment end, int line) {
		return this.measureItem(i, item, idx, end);
	}

	private PageLayoutView view;
	private LayoutState state;
	private int pageIndex;
	private int lastIndex;
	private float width = 0.0F;
}
