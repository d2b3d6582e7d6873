/*
 * Draws and drives the on-page controls for a table selection: the selection frame, highlighted
 * cells, per-row and per-column select and border handles, and the edit, delete, add, drag and
 * move targets. The constructor loads shared paints and bitmaps once for all instances, builds
 * every handle into items through initHandles, and then positions them with updateHandles.
 * updateHandles hides every item and shows again only those the current selection edges allow.
 * draw recomputes the frame with the page offset it is given and records that offset, which
 * dispatchTouch later subtracts so touches line up with handle positions. createHandler maps the
 * touched handle to the tracker that acts on it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.qo.android.quickword.PageControl;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableRow;

public final class TableSelectionOverlay extends TouchSceneBase
{
    /**
     * Frame rectangle in zoomed pixels, padded by 4 on every side. draw and updateHandles rewrite
     * it, and CellHighlighter reads it.
     */
    Rect bounds;
    PageControl pageControl;
    /**
     * Page offset passed to the latest draw. It stays 0 until draw first runs, and dispatchTouch
     * subtracts it from touch coordinates.
     */
    private float offsetX;
    private float offsetY;
    TableSelectionManager startSelection;
    TableSelectionManager endSelection;
    /**
     * Source of the table position and cell selection used throughout. It is set from the blockKey
     * constructor argument.
     */
    TableSelectionManager model;
    ArrayList<ActionTarget> rowSelectHandles; // left
                                              // selectHandles
    ArrayList<ActionTarget> columnSelectHandles; // top
                                                 // selectHandles
    ArrayList<ActionTarget> rowBorderHandles; // left
                                              // borderHandles
    ArrayList<ActionTarget> columnBorderHandles; // top
                                                 // borderHandles
    ActionTarget deleteHandle;
    ActionTarget editHandle;
    ActionTarget addColumnHandle;
    ActionTarget addRowHandle ;
    private ActionTarget dragHandle;
    private ActionTarget moveHandle;
    ActionTarget startHandle;
    ActionTarget endHandle;
    ActionTarget addCellHandle;
    ActionTarget removeHandle;
    private RectF tableRect;
    private Segment rangeStart, rangeEnd;
    /**
     * Equal to the drag point bitmap's width. It spaces the add row and add column handles away
     * from the frame.
     */
    final int handleWidth;
    private final int PADDING, dragPointWidth;
	private static Paint borderPaint;
	static Paint selectionPaint;
	private static Paint dashedPaint;
	static int handleSize = 5;
	private static int selectColumnResId, selectRowResId;
	private static Bitmap removeRowColumnBitmap, addRowColumnBitmap, deleteBitmap, dragBitmap, moveBitmap, moveRowBitmap, moveColumnBitmap, editTableBitmap, dragPointBitmap;
	private static Drawable selectionFrame;

    public TableSelectionOverlay(PageControl pageControl, TableSelectionManager startSelection, TableSelectionManager endSelection, TableSelectionManager blockKey, Segment rangeStart, Segment rangeEnd)
    {
        super(pageControl.getActivity());
        tableRect = new RectF();
        rowSelectHandles = new ArrayList<ActionTarget>();
        columnSelectHandles = new ArrayList<ActionTarget>();
        rowBorderHandles = new ArrayList<ActionTarget>();
        columnBorderHandles = new ArrayList<ActionTarget>();
        bounds = new Rect();
        this.pageControl = pageControl;
        model = blockKey;
        // Paints and bitmaps are static and created lazily by the first overlay, then reused by
        // every later instance.
        if(selectionPaint == null)
        {
            selectionPaint = new Paint();
            selectionPaint.setColor(Color.argb(100, 0, 148, 255));
            selectionPaint.setStyle(android.graphics.Paint.Style.FILL);
        }
        if(borderPaint == null)
        {
            borderPaint = new Paint();
            borderPaint.setColor(-7829368);
            borderPaint.setStrokeWidth(0.0F);
            borderPaint.setStyle(android.graphics.Paint.Style.STROKE);
        }
        if(dashedPaint == null)
        {
            dashedPaint = new Paint();
            dashedPaint.setStyle(android.graphics.Paint.Style.STROKE);
            dashedPaint.setStrokeWidth(0.0F);
            dashedPaint.setPathEffect(new DashPathEffect(new float[] {
                10F, 10F
            }, 0.0F));
            dashedPaint.setColor(-7829368);
        }
        
		// All bitmaps, the frame drawable and both select resource ids are loaded together, with
		// moveRowBitmap serving as the sign that this has already happened.
		if(moveRowBitmap == null)
        {
			moveRowBitmap = BitmapFactory.decodeResource(pageControl.getContext().getResources(), ResourceIds.getResourceId("control_move_row"));
			moveColumnBitmap = BitmapFactory.decodeResource(pageControl.getContext().getResources(), ResourceIds.getResourceId("control_move_column"));
			editTableBitmap = BitmapFactory.decodeResource(pageControl.getContext().getResources(), ResourceIds.getResourceId("control_edit_table"));
			deleteBitmap = BitmapFactory.decodeResource(pageControl.getContext().getResources(), ResourceIds.getResourceId("control_delete"));
			dragBitmap = BitmapFactory.decodeResource(pageControl.getContext().getResources(), ResourceIds.getResourceId("control_drag"));
			moveBitmap = BitmapFactory.decodeResource(pageControl.getContext().getResources(), ResourceIds.getResourceId("control_move"));
			addRowColumnBitmap = BitmapFactory.decodeResource(pageControl.getContext().getResources(), ResourceIds.getResourceId("control_add_row_column"));
			removeRowColumnBitmap  = BitmapFactory.decodeResource(pageControl.getContext().getResources(), ResourceIds.getResourceId("control_remove_row_column"));
			dragPointBitmap = BitmapFactory.decodeResource(pageControl.getContext().getResources(), ResourceIds.getResourceId("drag_point_small_qw"));
			selectionFrame = pageControl.getContext().getResources().getDrawable(ResourceIds.getResourceId("controll_object_selction_frame"));
			selectRowResId = ResourceIds.getResourceId("control_select_row");
			selectColumnResId = ResourceIds.getResourceId("control_select_column");
        }
        this.PADDING = 4;
        dragPointWidth = dragPointBitmap.getWidth(); 
        handleWidth = dragPointWidth;
        this.startSelection = startSelection;
        this.endSelection = endSelection;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        // initHandles must run before updateHandles, because updateHandles iterates items.
        initHandles();
        updateHandles();
    }

    /** Padding between the table and its selection frame. */
    static int getPadding()
    {
        // Same value as PADDING. CellHighlighter adds it back to bounds to reach the table's
        // zoomed origin.
        return 4;
    }

    private TableLayout2 createLayout()
    {
        // The block is taken from the position's first item index. Its layout must be a
        // TableLayout2, or the cast throws.
        XPOIBlock table = pageControl.getActivity().getDocument().getBlock(model.position.getItemIdx(0));
        BasePageView pageView = pageControl.getDrawDelegate();
        return ((TableLayout2) (pageView.getBlockLayout(table)));
    }

    static TableLayout2 getTableLayout(TableSelectionOverlay overlay)
    {
        // Resolves the layout through getXTable, the table found from the model position, rather
        // than through the first item index that createLayout uses.
        return (TableLayout2) overlay.pageControl.getDrawDelegate().getBlockLayout(overlay.getXTable());
    }

    final XTable getXTable()
    {
        return TextPositionNode.getTable(model.position, pageControl.getActivity().getDocument());
    }

    /** True when the selection starts at the first cell and ends at the last cell of its row. */
    static boolean isFullWidthSelection(TableSelectionOverlay overlay, XTable table)
    {
        // Start and end grid columns are converted to cell indices within their own rows. For
        // example, when the end row has 3 cells, the test passes when the start maps to 0 and the
        // end maps to 2.
        return table.getColumnIndexAt(overlay.model.selection.getStartGrid(), overlay.model.selection.getStartRow()) == 0
                && table.getColumnIndexAt(overlay.model.selection.getEndGrid(), overlay.model.selection.getEndRow())
                == table.getRows().get(overlay.model.selection.getEndRow()).getCells().size() - 1;
    }

    /** True when the selection covers every row of the table. */
    static boolean isFullHeightSelection(TableSelectionOverlay overlay, XTable table)
    {
        // For example, a 5-row table passes only when the start row is 0 and the end row is 4.
        return overlay.model.selection.getStartRow() == 0 && overlay.model.selection.getEndRow() == table.getRows().size() - 1;
    }

    private void initHandles()
    {
        DocumentBlocks document = pageControl.getActivity().getDocument();
        XTable table = TextPositionNode.getTable(model.position, document);
        // Column handles are counted from the cells of the row holding the position at the table's
        // level, so rows with merged cells produce that row's count.
        XTableRow row = table.getRows().get(model.position.getRowIdx(model.position.getLevelCount() - 2));
        bounds = new Rect();
        editHandle = new ActionTarget(editTableBitmap, 1, 5);
        columnSelectHandles = new ArrayList<ActionTarget>(row.getCells().size());
        columnBorderHandles = new ArrayList<ActionTarget>(row.getCells().size());
        for (int x = 0; x < row.getCells().size(); x++)
        {
        	Drawable selrowBm = pageControl.getContext().getResources().getDrawable(selectColumnResId);
      		// Column select handles are primary and not draggable. Column border handles are
      		// neither, which routes them to ColumnResizeTracker.
      		TableHandle columnHandle = new TableHandle(selrowBm, 1, 4, true, false, x);
      		columnHandle.visible = false;
      		columnSelectHandles.add(columnHandle);
            ActionTarget columnBorderHandle = new TableHandle(new BitmapDrawable(moveColumnBitmap), 2, 4, false, false, x);
            columnBorderHandle.visible = false;
            columnBorderHandles.add(columnBorderHandle);
        }

        deleteHandle = new ActionTarget(deleteBitmap, 1, 6);
        rowSelectHandles = new ArrayList<ActionTarget>(table.getRows().size());
        rowBorderHandles = new ArrayList<ActionTarget>(table.getRows().size());
        for (int x = 0; x < table.getRows().size(); x++)
        {            
      		Drawable selrowBm = pageControl.getContext().getResources().getDrawable(selectRowResId);
        	// Row handles are draggable, the flag createHandler uses to send row border handles to
        	// RowResizeTracker.
        	TableHandle rowHandle = new TableHandle(selrowBm, 1, 1, true, true, x);
      		rowHandle.visible = false;
      		rowSelectHandles.add(rowHandle);
            ActionTarget rowBorderHandle = new TableHandle(new BitmapDrawable(moveRowBitmap), 2, 1, false, true, x);
            rowBorderHandle.visible = false;
            rowBorderHandles.add(rowBorderHandle);
        }

        startHandle = new ActionTarget(dragPointBitmap, 0, 0);
        endHandle = new ActionTarget(dragPointBitmap, 0, 0);
        dragHandle = new ActionTarget(dragBitmap, 1, 10);
        moveHandle = new ActionTarget(moveBitmap, 1, 8);
        addRowHandle = new ActionTarget(addRowColumnBitmap, 1, 8);
        addColumnHandle = new ActionTarget(addRowColumnBitmap, 1, 2);
        addCellHandle = new ActionTarget(addRowColumnBitmap, 0, 0);
        removeHandle = new ActionTarget(removeRowColumnBitmap, 0, 0);
        // The order in items is the drawing order and the order passed to overlapResolver, so
        // later items paint over earlier ones.
        items = new ArrayList<ActionTarget>();
        items.add(editHandle);
        items.addAll(columnBorderHandles);
        items.addAll(columnSelectHandles);
        items.add(deleteHandle);
        items.addAll(rowBorderHandles);
        items.addAll(rowSelectHandles);
        items.add(dragHandle);
        items.add(moveHandle);
        items.add(startHandle);
        items.add(endHandle);
        items.add(addRowHandle);
        items.add(addColumnHandle);
        items.add(addCellHandle);
        items.add(removeHandle);
        
    }

    public final Segment getStartRange()
    {
        return rangeStart;
    }

    @Override
    protected final TouchTracker createHandler(ActionTarget target)
    {
        // Selection corner handles extend the cell selection. They are checked first because they
        // are plain targets, not TableHandles.
        if((target == startHandle) || (target == endHandle))
            return new CellSelectionTracker(this, target);
        // Only border handles are non-primary. Row border handles are draggable and column border
        // handles are not.
        if((target instanceof TableHandle) && (!((TableHandle)target).isPrimary()))
        {
            if(((TableHandle)target).isDraggable())
                return new RowResizeTracker(this, (TableHandle)target);
            else
                return new ColumnResizeTracker(this, (TableHandle)target);
        }
        // Every other target goes to TableSelectAction: select handles, edit, delete, add and
        // move.
        if(target == dragHandle)
            return new TableResizeTracker(this, target);
        else
            return new TableSelectAction(this, target);
    }

    public final void reset()
    {
        // Dropping the active tracker before re-placing handles ends any gesture in progress.
        activeHandler = null;
        updateHandles();
    }

    public final void draw(Canvas canvas, float left, float top)
    {
        // Saved for dispatchTouch, which must use the same offset the handles were drawn with.
        offsetX = left;
        offsetY = top;
        TableLayout2 layout = createLayout();
        Segment start = rangeStart;
        Segment end = rangeEnd;
        DocumentBlocks document = pageControl.getActivity().getDocument();
        BasePageView pageView = pageControl.getDrawDelegate();
        TableLayout2 root = TextPositionNode.getTableBlock(model.position, pageView, document);
        Segment innerBounds[] = TextPositionNode.resolveBounds(model.position, layout, model.position.getLevelCount() - 2, start, end);
        if(innerBounds != null)
        {
            float rows[] = TextPositionNode.measureRow(model.position, model.position.getLevelCount() - 2,document, pageView, false, true, start, end);
            // Zoom is the page view's zoom, in pixels per unit of the table's layout (1 in the
            // flowing view). Drawing multiplies by this and then scales the canvas by 1 / zoom.
            float zoom = 1.0F;
            if (pageControl.isZoomEnabled())
            	zoom = pageControl.getDrawDelegate().getZoom();
            // Unlike in updateHandles, the table origin here includes the page offset.
            float l = rows[0] + left;
            float t = rows[1] + top;
            Segment start2 = innerBounds[0];
            Segment end2 = innerBounds[1];
            tableRect.set(l, t, l + root.getCharCount(), t + root.getSelectionWidth(start2, end2));
            // For example, tableRect.left 10 at zoom 2 gives 20 - 4 = 16. Right and bottom add the
            // padding instead of subtracting it.
            bounds.left = Math.round((tableRect.left * zoom) - PADDING);
            bounds.right = Math.round((tableRect.right * zoom) + PADDING);
            bounds.top = Math.round((tableRect.top * zoom) - PADDING);
            bounds.bottom = Math.round((tableRect.bottom * zoom) + PADDING);
            // The canvas is scaled by 1 / zoom so that values already multiplied by zoom land at
            // layout size.
            int save = canvas.save();
            if (zoom != 1)
            	canvas.scale(1 / zoom, 1 / zoom);
            // Cells are highlighted only when editing is on and the start and end differ in grid
            // column or in cell index within their rows. Otherwise only the frame is drawn.
            if (pageControl.isEditingEnabled() && (model.selection.getStartGrid() != model.selection.getEndGrid() || getXTable().getColumnIndexAt(model.selection.getStartGrid(), model.selection.getStartRow()) != getXTable().getColumnIndexAt(model.selection.getEndGrid(), model.selection.getEndRow())))
            root.walk(new CellHighlighter(this, root, zoom, canvas), start2, end2);
            selectionFrame.setBounds(bounds);
            selectionFrame.draw(canvas);
          
            // While the drag handle is held, a dashed box runs from the frame's top-left corner to
            // the handle's centre. The handle's local coordinates get the page offset times zoom
            // added, because this canvas is not translated.
            if (dragHandle.isHighlighted())
            {
            canvas.drawRect(bounds.left, bounds.top, dragHandle.getCenterX() + left * zoom, dragHandle.getCenterY() + top * zoom, dashedPaint);
            }
            // Restores the unscaled canvas before the second pass, which draws the handles.
            canvas.restoreToCount(save);
        }
        int save2 = canvas.save();
        // Translating by the offset lets the handles keep the offset-free coordinates that
        // updateHandles gave them.
        canvas.translate(left, top);
        float zoom = 1.0F;
        if (pageControl.isZoomEnabled())
        	zoom = pageControl.getDrawDelegate().getZoom();
        if (zoom != 1)
        	canvas.scale(1 / zoom, 1 / zoom);
        Rect clipRect = new Rect();
        // Clip bounds in this translated, scaled space, so a dashed guide spans the whole visible
        // area.
        canvas.getClipBounds(clipRect);
        Iterator<ActionTarget> iterator = rowBorderHandles.iterator();
        ActionTarget handle;
        do
        {
            if(!iterator.hasNext())
                break;
            handle = iterator.next();
            // A held row border handle shows a dashed guide across the visible width. A visible
            // handle that is not held gets a solid line to the frame's left edge.
            if(handle.visible && handle.isHighlighted())
            {
                canvas.drawLine(clipRect.left, handle.getCenterY(), clipRect.right, handle.getCenterY(), dashedPaint);
                continue;
            }
            if(handle.visible)
            {
                // bounds includes the page offset times zoom, so subtracting that offset returns
                // the edge to handle-local coordinates.
                canvas.drawLine(handle.getCenterX(), handle.getCenterY(), bounds.left - left * zoom, handle.getCenterY(), borderPaint);
            }
        } while(true);

        iterator = columnBorderHandles.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            handle = iterator.next();
            // Same as the row loop, but with vertical guides and lines up to the frame's top edge.
            if(handle.visible && handle.isHighlighted())
            {
                canvas.drawLine(handle.getCenterX(), clipRect.top, handle.getCenterX(), clipRect.bottom, dashedPaint);
                continue;
            }
            if(handle.visible)
            {
                canvas.drawLine(handle.getCenterX(), handle.getCenterY(), handle.getCenterX(), bounds.top - top * zoom, borderPaint);
            }
        } while(true);
        for(int x = 0; x < items.size(); x++)
        {
            handle = items.get(x);
            // Selection corner handles are skipped here and drawn last so they stay on top.
            if((handle != startHandle) && (handle != endHandle))
                handle.draw(canvas);
        }

        startHandle.draw(canvas);
        endHandle.draw(canvas);
        canvas.restoreToCount(save2);
    }

    @Override
    public final boolean dispatchTouch(MotionEvent original, MotionEvent copy)
    {
        float offset = 1.0f;
        if (pageControl.isZoomEnabled())
        	offset = pageControl.getDrawDelegate().getZoom();
        // For example, offsetX 100 at zoom 2 turns a touch at x 250 into 50. The original event is
        // changed in place.
        original.setLocation(original.getX() - (offsetX) * offset, original.getY() - (offsetY) * offset);
        return super.dispatchTouch(original, copy);
    }

    public final Segment getEndRange()
    {
        return rangeEnd;
    }

    public final void updateHandles()
    {
        TableLayout2 layout = createLayout();
        Segment start = rangeStart;
        Segment end = rangeEnd;
        // Every item starts hidden. Only handles placed below for the current selection edges are
        // shown again.
        for (ActionTarget a : items)
        	a.visible = false;
        DocumentBlocks document = pageControl.getActivity().getDocument();
        BasePageView pageView = pageControl.getDrawDelegate();
        TableLayout2 root = TextPositionNode.getTableBlock(model.position, pageView, document);
        Segment innerBounds[] = TextPositionNode.resolveBounds(model.position, layout, model.position.getLevelCount() - 2, start, end);
        if(innerBounds != null)
        {
            float rows[] = TextPositionNode.measureRow(model.position, model.position.getLevelCount() - 2, document, pageView, false, true, start, end);
            float zoom;
            if (pageControl.isZoomEnabled())
            	zoom = pageControl.getDrawDelegate().getZoom();
            else
            	zoom = 1.0F;
            // An offset of 0 keeps handle positions local to the overlay, and draw translates by
            // the page offset.
            float l = rows[0] + 0;
            float t = rows[1] + 0;
            Segment start2 = innerBounds[0];
            Segment end2 = innerBounds[1];
            tableRect.set(l, t, l + root.getCharCount(), t + root.getSelectionWidth(start2, end2));
            bounds.left = Math.round((tableRect.left * zoom) - PADDING);
            bounds.right = Math.round((tableRect.right * zoom) + PADDING);
            bounds.top = Math.round((tableRect.top * zoom) - PADDING);
            bounds.bottom = Math.round((tableRect.bottom * zoom) + PADDING);
            // Edit and delete sit centred on the frame's top corners, only when the selection
            // starts at the table's start edge. For example, bounds.left 16 and a 20-wide edit
            // handle give x 6.
            if(Segment.isStartEdge(start2))
            {
                editHandle.setLocation(bounds.left - (editHandle.getWidth() / 2F), bounds.top - (editHandle.getHeight() / 2F));
                // Edit is offered only while the model is not active. The add handles below are
                // offered only while it is.
                editHandle.visible = !model.isActive();
                deleteHandle.setLocation(bounds.right - (deleteHandle.getWidth() / 2F), bounds.top - (deleteHandle.getHeight() / 2F));
                deleteHandle.visible = true;
            }
            float height = tableRect.height() / 2F;
            // Row and column handles are laid out by a walk over the cells, which is given half of
            // tableRect's height.
            root.walk(new TableHandleLayout(this, root, root, zoom, height), start2, end2);
            // At the table's end edge, add column sits handleWidth right of the frame and two of
            // its own heights above the bottom. Add row sits one of its heights below the frame
            // and handleWidth in from the right.
            if(Segment.isEndEdge(end2))
            {
            	//addHandles
            	addColumnHandle.setLocation(bounds.right + handleWidth, bounds.bottom - addColumnHandle.getHeight() * 2F);
            	addColumnHandle.visible = model.isActive();
            	addRowHandle.setLocation(bounds.right - handleWidth - addRowHandle.getWidth(), bounds.bottom + addRowHandle.getHeight());
            	addRowHandle.visible = model.isActive();   

            	// The resize drag handle straddles the bottom-right corner and is shown only when
            	// zoom is enabled.
            	if (pageControl.isZoomEnabled())
            	{
                	dragHandle.setLocation(bounds.right - dragHandle.getWidth() / 2F, bounds.bottom - (dragHandle.getHeight() / 2F));
                	dragHandle.visible = true;
                }
                
                moveHandle.setLocation(bounds.centerX() - moveHandle.getWidth() / 2F, bounds.bottom - (moveHandle.getHeight() / 2F));
            }	
            // overlapResolver is optional. When it is set, it receives every item after
            // positioning, hidden ones included.
            if(overlapResolver != null)
                overlapResolver.resolveOverlaps(items);
        }
    }

}
