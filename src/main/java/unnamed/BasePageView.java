/*
 * Abstract base for page views that turns document blocks into cached ItemLayout objects and
 * answers layout queries against them. layoutBlock is the entry point: it looks in blockViews,
 * builds a missing layout with QWDrawUtils.createDrawItem and stores it through setBlockView,
 * which walks a table down to its cell contents so those blocks are cached too. Tables passed to
 * addPendingTable are dropped from the cache at the next getBlockLayout, layoutBlock or onDraw
 * call, so their layouts are rebuilt on demand. Position, scroll and selection geometry is left to
 * subclasses through the abstract methods.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.qo.android.quickword.PageControl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XSectionProperties;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableRow;

public abstract class BasePageView {

	// Page controller
	protected PageStateSource controller = null;
	protected static volatile boolean layoutEnabled = true;
	/**
	 * Set by setZoom and read by getZoom; getCursorRect measures with the page control's zoom, not
	 * with this field.
	 */
	float zoom = 1.0F;
	// Logger
	private static final AbstractLogger log = AbstractLogger.getInstanceForClass(BasePageView.class);
	// The view's core
	protected PageControl pageControl;
	// Tables which were changed but were not rendered yet
	private HashSet<XPOIBlock> pendingTables;
	// Last calculated block views
	protected Map<XPOIBlock, ItemLayout> blockViews;
	// Position recorded with the last pending table
	protected TextPosition cursorPosition;

	public BasePageView(PageStateSource layoutController, PageControl controlParam) {
		// ConcurrentHashMap rejects null keys and values, so a layout stored through setBlockView
		// must be non-null.
		this.blockViews = new ConcurrentHashMap<XPOIBlock, ItemLayout>();
		this.pendingTables = new HashSet<XPOIBlock>();
		this.controller = layoutController;
		this.pageControl = controlParam;
	}

	/**
	 * Drops the cached layouts of each pending table, and of its cell contents, then removes the
	 * table from the set. The whole pass holds the set's monitor, so a concurrent addPendingTable
	 * waits until it ends.
	 */
	private void flushPendingTables() {
		synchronized (this.pendingTables) {
			if (!this.pendingTables.isEmpty()) {
				Iterator<XPOIBlock> iter = this.pendingTables.iterator();
				while(iter.hasNext()) {
					this.updateBlockView(iter.next(), null, true);
					// Removing through the iterator lets the set shrink while it is walked;
					// removing through the set itself here would throw
					// ConcurrentModificationException.
					iter.remove();
				}						
			}
		}	
	}

	public final float getZoom() {
		return this.zoom;
	}

	/**
	 * Each top-level block of the document counts as one page for getPageView; the count is 0 when
	 * the page control has no document.
	 */
	public final int getPageCount() {
		DocumentBlocks position = this.getSection();
		return position != null ? position.getBlockCount() : 0;
	}

	public abstract int getPageTop(int page);

	public abstract int getPositionOffset(TextPosition position);

	public final ItemLayout getPageView(int indexParam) {
		// Lays out block indexParam with updateCache false and no inherited paragraph or run
		// properties.
		return this.layoutBlock(this.getSection().getBlock(indexParam), false, null, null);
	}

	public final ItemLayout getBlockLayout(XPOIBlock block) {
		this.flushPendingTables();
		return this.blockViews.get(block);
	}

	public final ItemLayout layoutBlock(XPOIBlock block, boolean updateCache, XParagraphProperties para, XCharacterProperties run) {
		// Pending tables are flushed first, so a stale table layout is never taken from the cache.
		this.flushPendingTables();
		ItemLayout layout = this.blockViews.get(block);
		// The updateCache, para and run arguments only take effect when nothing is cached; a
		// cached layout is returned whatever they are.
		if (layout == null) {
			DocumentBlocks section = this.getSection();
			layout = QWDrawUtils.createDrawItem(block, this.controller, section, updateCache, para, run, this);
			// Storing through setBlockView also caches the layouts of the blocks inside a table's
			// cells.
			this.setBlockView(block, layout);
		}
		return layout;
	}

	public final ParagraphLayout getPageLayout(TextPosition position) {
		return TextPositionNode.getCellBlock(position, this.getSection(), this);
	}

	public LineLayout getCursorRect(TextPosition position) {
		ParagraphLayout paragraph = TextPositionNode.getCellBlock(position, this.getSection(), this);
		LineLayout line;
		// Where isNested() holds, lines are laid out to the enclosing cell's inner width instead of the
		// paragraph's own width. Element [1] of getCellAndFormat is that cell.
		if (position.isNested()) {
			CellLayout cell = (CellLayout) TextPositionNode.getCellAndFormat(position, this.getSection(), this)[1];
			this.pageControl.getZoom();
			line = paragraph.getLayoutForWidth(cell.getInnerWidth(), this.pageControl.getZoom());
		} else {
			line = paragraph.getLayoutForWidth(paragraph.getLayoutWidth(), this.pageControl.getZoom());
		}
		return line;
	}

	public abstract TextPosition getFirstVisiblePosition();

	protected final DocumentBlocks getSection() {
		return this.pageControl.getDocument();
	}

	public abstract TextPosition getPositionAt(float x, float y);

	public abstract XSectionProperties getSectionProperties(TextPosition position);

	/**
	 * suspendLayout does nothing in this class, so what a refresh does depends on the subclass.
	 */
	public final void refresh() {
		this.suspendLayout();
	}

	public void setZoom(float _zoom) {
		this.zoom = _zoom;
	}

	/**
	 * Draws the visible part of the document. width and height are the size of the page control
	 * in pixels, offsetX and offsetY its horizontal scroll offset and the layout's current y.
	 */
	public void onDraw(Canvas canvas, int width, int height, int offsetX, int offsetY) {
		this.flushPendingTables();
	}

	// Stores or removes the layouts of a block and, for tables, of all its rows, cells and cell content
	protected final void updateBlockView(XPOIStubObject block, Object view, boolean removed) {
		int index;
		// Dispatch compares exact classes, so a subclass of XParagraph, XTable, XTableRow or
		// XTableCell matches no branch and nothing is stored or removed.
		Class<?> clazz = block.getClass();
		if (clazz == XParagraph.class) {
			if (removed) {
				this.blockViews.remove((XParagraph)block);
			} else {
				this.blockViews.put((XParagraph)block, (ParagraphLayout)view);
			}
		} else if (clazz == XTable.class) {
			if (removed) {
				this.blockViews.remove((XTable)block);
			} else {
				this.blockViews.put((XTable)block, (TableLayout2)view);
			}
			// Row i of the table is paired with row i of the table layout; on removal each row
			// gets a null layout.
			for (index = 0; index < ((XTable)block).getRowCount(); ++index) {
				XPOIStubObject row = (XPOIStubObject) ((XTable)block).getRows().get(index);
				TableRowLayout rowView = removed ? null : ((TableLayout2)view).getRows().get(index);
				this.updateBlockView(row, rowView, removed);
			}
		} else if (clazz == XTableRow.class) {
			// Rows and cells are never keys of blockViews themselves; only the table and the
			// blocks inside its cells are stored.
			XTableRow row = (XTableRow) block;
			TableRowLayout rowView = (TableRowLayout) view;
			for (index = 0; index < row.getCells().size(); ++index) {
				XPOIStubObject cell = (XPOIStubObject) row.getCells().get(index);
				CellLayout cellView = removed ? null : rowView.cells.get(index);
				this.updateBlockView(cell, cellView, removed);
			}
		} else if (clazz == XTableCell.class) {
			index = 0;
			XTableCell cell = (XTableCell) block;
			CellLayout cellView = (CellLayout)view;
			DocumentBlocks body = this.getSection(); 
			if (removed) {
				for (int i = 0; i < cell.getBlockCount(); ++i) {
					XPOIBlock cellBlock = cell.getBlock(i);
					this.updateBlockView(cellBlock, null, true);
				}
			} else {
				// Layouts for all of the cell's blocks are built in one pass with the cell
				// layout's paragraph and character properties.
				ArrayList<ItemLayout> items = QWDrawUtils.createAllDrawItems(controller, cell.iterator(), body, true, cellView.getParagraphProperties(), cellView.getCharacterProperties(), this);
				for (int i = 0; i < cell.getBlockCount(); ++i) {
					XPOIBlock cellBlock = cell.getBlock(i);
					// index advances only for blocks that take an item, so items are used in
					// order. Paragraphs for which hasContent returns true are skipped and get no
					// entry.
					if (cellBlock.getClass() != XParagraph.class || !QWDrawUtils.hasContent(cellBlock)) {
						this.updateBlockView(cellBlock, items.get(index), false);
						++index;
					}
				}
			}
		}
	}

	public final void buildSectionTable(SectionTable table) {
		// Rebuilds the table from empty. Each paragraph whose properties carry section properties
		// adds an entry at its block index, and a final entry at pageCount takes the document's
		// section properties or a default. Example: five blocks with section properties only on
		// paragraph 2 give entries at 2 and 5.
		table.truncate(0);
		DocumentBlocks section = this.getSection();
		int pageCount = this.getPageCount();
		for(int i = 0; i < pageCount; ++i) {
			// getPageView lays out and caches every block as a side effect of building the table.
			ItemLayout layout = this.getPageView(i);
			if (layout.getClass() == ParagraphLayout.class) {
				ParagraphLayout paraLayout = (ParagraphLayout) layout;
				XParagraphProperties pProp = paraLayout.getParagraph().getProps();
				XSectionProperties sprm = pProp != null ? pProp.getSectProps() : null;
				if (sprm != null) table.addSection(i, sprm);
			}
		}
		XSectionProperties sprm2 = section.getSectionProperties();
		table.addSection(pageCount, sprm2 != null ? sprm2 : new XSectionProperties());
	}

	protected final void removeBlockView(XPOIBlock block) {
		this.updateBlockView(block, null, true);
	}

	/**
	 * The layout's type must match the block: ParagraphLayout for a paragraph and TableLayout2 for
	 * a table, or the cast in updateBlockView throws ClassCastException.
	 */
	protected final void setBlockView(XPOIBlock block, ItemLayout layout) {
		this.updateBlockView(block, layout, false);
	}

	public abstract void onBlockChanged(XPOIBlock block, TextPosition position, XPOIBlock previous);

	public abstract void ensureVisible(TextPosition position);

	/** The height of the find bar over the pages' top while it shows, else 0. */
	protected final float getFindBarHeight() {
		android.view.View bar = pageControl.getRootView().findViewById(ResourceIds.getViewId("searchBar"));
		return bar != null && bar.isShown() ? bar.getHeight() : 0.0F;
	}

	public abstract void onSelectionRange(TextPosition start, TextPosition end);

	/**
	 * Adding a table that is already pending changes nothing in the set. cursorPosition is written
	 * outside the lock and keeps the value from the latest call.
	 */
	public final void addPendingTable(TextPosition position, XTable table) {
		synchronized (this.pendingTables) {
			this.pendingTables.add(table);
		}
		this.cursorPosition = position;
	}

	public abstract boolean isZoomable();

	public abstract boolean scrollVertically(float delta);

	/**
	 * By default no touch event is consumed.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	public final float[] getCharBounds(TextPosition position) {
		Segment[] hits = this.getHitAreas(position);
		return TextPositionNode.measureCellBounds(position, this.getSection(), this, hits[0], hits[1]);
	}

	protected final float[] getPositionBounds(TextPosition position, boolean leading, boolean trailing) {
		Segment[] hits = this.getHitAreas(position);
		return TextPositionNode.measureAtWithBounds(position, this.getSection(), this, leading, trailing,
				hits[0], hits[1]);
	}

	/**
	 * Default hit areas; getCharBounds and getPositionBounds pass elements 0 and 1 of the returned
	 * array on to TextPositionNode.
	 */
	public Segment[] getHitAreas(TextPosition position) {
		return Segment.EMPTY_RANGE;
	}

	public abstract int getCurrentY();

	public void suspendLayout() {
	}

	public abstract void scrollBy(float delta);

	public abstract float[] getCaretBounds(TextPosition position);

	public abstract float[] getPositionRect(TextPosition position, boolean leading, boolean trailing);

	public abstract int getContentWidth();

	public void resume() {
	}

	public abstract int getMaxScroll();

	public abstract void onAttached();

	public abstract int getScrollX();

	public abstract int getScrollYOffset();
}
