/*
 * Table visitor that finds where a table must break to stay above limit. onRowMeasured marks the
 * first row whose bottom passes limit and starts a result Segment for it. visitCellAt then records
 * a break point for each cell of that row. finishRow rebuilds the segment per column, or clears it
 * when no row overflowed or every cell fit. Nested paragraphs and tables are broken through
 * PageLayoutView.breakParagraph and breakTable, so the search recurses into cell content.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.poi.xwpf.model.XPOIBlock;

final class TableRowFitter extends TableMeasureVisitor {
	TableRowFitter(PageLayoutView layoutView, TableLayout2 measuredTable, boolean trackAnchors, LayoutState control,
			TextPositionNode node, int nodeIndex, float top, float limit, TableLayout2 table,
			int breakLimit) {
		super(measuredTable);
		this.view = layoutView;
		this.trackAnchors = trackAnchors;
		this.state = control;
		this.node = node;
		this.nodeIndex = nodeIndex;
		this.top = top;
		this.limit = limit;
		this.table = table;
		this.breakLimit = breakLimit;
	}

	@Override
	public final Object getResult() {
		return this.result;
	}

	@Override
	protected final boolean onRowMeasured(int rowIndex, float curY, float rowHeight) {
		// complete is reset for every row; any cell that cannot fit whole clears it.
		this.complete = true;
		if (this.trackAnchors) {
			// With anchors tracked, items anchored in this row of the table add to its height.
			for (LayoutGlyph obj : LayoutState.runsForNestedBlock(this.state, PositionIndex.ROOT,
					this.nodeIndex, rowIndex)) {
				rowHeight += obj.getHeight();
			}
		}

		// Example: top 100, curY 400 and rowHeight 80 give 580, above a limit of 550, so this row
		// becomes the break row.
		if (this.top + curY + rowHeight > this.limit) {
			this.found = true;
			this.result = new Segment(rowIndex);
		}

		// Returns found, which becomes true at the first overflowing row and stays true.
		return this.found;
	}

	@Override
	protected final boolean visitCellAt(CellLayout cellView, int row, int col, float offsetX, float offsetY,
			Segment start, Segment end) {
		Segment result = null;
		if (this.found) {
			boolean rowOverflows = false;
			float y = this.top + offsetY + cellView.getTopInset();

			// A null start means the cell is laid out from its beginning; if even the row's base
			// height, scaled and truncated to an int, passes limit, the whole cell goes before the
			// break.
			if (start == null) {
				float rowHeight = this.table.getRow(row).baseHeight;
				rowOverflows = y + (float) ((int) (rowHeight * this.view.baseScale)) > this.limit;
			}

			if (!rowOverflows) {
				Segment cellResult = null;
				TextPositionNode cellNode;
				if (this.trackAnchors) {
					cellNode = new TextPositionNode(this.node, this.nodeIndex, row, col);
				} else {
					cellNode = null;
				}

				// Blocks are measured from the cell's resume point; the first block whose bottom
				// passes limit is broken, and a non-null break ends the scan at that block.
				for (int i = CellLayout.firstBlockIndex(start); i < cellView.tableCell.getBlockCount(); ++i) {
					XPOIBlock innerBlock = cellView.tableCell.getBlock(i);
					ItemLayout innerView = cellView.pageView.layoutBlock(innerBlock, true,
							CellMergeUtils.getParagraphProperties(cellView.properties),
							CellMergeUtils.getCharacterProperties(cellView.properties));
					Segment idx = Segment.childOf(start, i, 0);
					float itemHeight = this.view.measureBlock(this.state, idx, i, innerView, this.trackAnchors,
							cellNode);
					Segment breakPos;
					if (y + itemHeight > this.limit) {
						if (innerView.getClass() == ParagraphLayout.class) {
							breakPos = PageLayoutView.breakParagraph(this.view, this.state,
									(ParagraphLayout) innerView, i, this.breakLimit, this.limit, idx,
									this.trackAnchors, y, cellNode);
						} else {
							breakPos = this.view.breakTable(this.state,
									(TableLayout2) innerView, i, this.breakLimit, this.limit, idx,
									this.trackAnchors, y, cellNode);
						}
					} else {
						breakPos = null;
					}

					if (breakPos != null) {
						cellResult = new Segment(i, breakPos);
						break;
					}

					y += itemHeight;
				}

				result = cellResult;
			} else {
				result = Segment.BREAK_BEFORE;
			}

			// No break means the whole cell fits, recorded as an index one past its last block;
			// any break clears complete.
			if (result == null) {
				result = new Segment(cellView.tableCell.getBlockCount());
			} else {
				this.complete = false;
			}

			// A break at index 0 with no children means nothing of the cell fits, stored as null.
			if (result.index == 0 && result.isEmpty()) {
				result = null;
			}

			this.result.add(result);
		}

		return true;
	}

	@Override
	public final boolean finishRow(TableRowLayout layout, int row) {
		boolean visit = false;

		// With no overflow, or every cell fitting, there is no break, and true lets the visit go
		// on.
		if (!this.found || this.complete) {
			this.result = null;
			visit = true;
		} else {
			if (this.result.hasChildren()) {
				ArrayList<CellLayout> views = layout.cells;
				Segment rowSegment = new Segment(row);
				for (int col = 0; col < views.size(); ++col) {
					CellLayout dvTableCell = views.get(col);
					// Cells merged into another cell get a null slot, so the rebuilt segment keeps
					// one child per column.
					boolean ownCell = CellMergeUtils.isOwnCell(dvTableCell.properties);
					if (ownCell) {
						int cellIndex = col;
						rowSegment.add(this.result.get(cellIndex));
					} else {
						rowSegment.add(null);
					}
				}

				this.result = rowSegment;
			}

			// A row segment with no children falls back to breaking before the whole row.
			if (this.result.isEmpty()) {
				this.result = new Segment(row);
			}
		}

		return visit;
	}

	private PageLayoutView view;
	private boolean trackAnchors;
	private LayoutState state;
	private TextPositionNode node;
	private int nodeIndex;
	private float top;
	private float limit;
	private TableLayout2 table;
	private int breakLimit;
	private boolean found = false;
	private Segment result = null;
	private boolean complete = true;
}
