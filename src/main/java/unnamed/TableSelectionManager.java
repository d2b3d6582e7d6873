/*
 * Holds table selection state for a page: the cursor position, the current TableSelection and the
 * overlays for the table under the cursor. The constructor registers listeners on the cursor
 * controller and the text selection handler. addHandle finds or creates an overlay for a pair of
 * segments and queues its size; draw then paints each queued overlay once and empties the queue.
 * isActive requires both flags: selectAt sets active and clears hasSelectionFlag when the cell
 * changes, refreshHandles sets hasSelectionFlag, and reset clears both.
 */
package unnamed;

import android.graphics.Canvas;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.editors.TableSelection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.poi.xwpf.usermodel.TextPosition;

public final class TableSelectionManager {

    public PageControl pageControl;
    public TextCursorController viewData;
    public TextSelectionHandler editState;
    /**
     * Set only by refreshHandles, so overlays count as active only after it runs.
     */
    private boolean hasSelectionFlag;
    public boolean active;
    public TextPosition position;
    public TableSelection selection;
    public ArrayList<TableSelectionOverlay> handles;
    /**
     * Sizes queued by addHandle and cleared by draw, so an overlay is painted only in frames where
     * addHandle queued it again.
     */
    private HashMap<TableSelectionOverlay, float[]> pendingDraws;
    private CursorListener selectionObserver;

    public TableSelectionManager(PageControl pc) {
        active = false;
        hasSelectionFlag = false;
        handles = new ArrayList<>();
        pendingDraws = new HashMap<>();

        selectionObserver = new TextSelectionCallback(this);

        pageControl = pc;
        viewData = pc.getCursorController();
        editState = pc.getTextSelectionHandler();

        viewData.addListener(selectionObserver);
        pc.getTextSelectionHandler().addListener(new CursorPositionListener(this, pc));
    }

    /**
     * Equality that treats two nulls as a match.
     */
    private static boolean sameEdge(Segment left, Segment right) {
        if (left == null) {
            return right == null;
        } else {
            return left.equals(right);
        }
    }

    public final void reset() {
        hasSelectionFlag = false;
        active = false;
        // A new list replaces the old one, so a list reference obtained earlier keeps its
        // overlays.
        handles = new ArrayList<>();
    }

    public final void addHandle(float width, float height, Segment left, Segment top) {
        TableSelectionOverlay match = null;

        for (int i = 0; i < handles.size(); i++) {
            TableSelectionOverlay rh = handles.get(i);
            if (sameEdge(rh.getStartRange(), left) && sameEdge(rh.getEndRange(), top)) {
                match = rh;
                break;
            }
        }

        // A new overlay is created only when getBoundsAt finds bounds for the current position;
        // otherwise nothing is queued.
        if (match == null && TextPositionNode.getBoundsAt(position, pageControl.getQuickword().getDocument(), pageControl.getDrawDelegate()) != null) {
            match = new TableSelectionOverlay(pageControl, this, this, this, left, top);
            match.reset();
            handles.add(match);
        }

        if (match != null) {
            // A second call for the same overlay before draw replaces the queued size.
            pendingDraws.put(match, new float[]{width, height});
        }
    }

    public final void draw(Canvas canvas) {
        Iterator<TableSelectionOverlay> rhiter = pendingDraws.keySet().iterator();
        while (rhiter.hasNext()) {
            TableSelectionOverlay rh = rhiter.next();
            float[] dim = pendingDraws.get(rh);
            rh.draw(canvas, dim[0], dim[1]);
        }
        pendingDraws.clear();
    }

    public final void applySelection(TableSelection sel, boolean clear) {
        pageControl.getTableEditController().insertRows(sel, clear);
        pageControl.refreshLayout();
    }

    public final void selectAt(TextPosition p) {
        // On non-tablets or read-only documents, the state is left untouched.
        if (!DeviceUtils.isTablet() || pageControl.getQuickword().isReadOnly()) {
            return;
        }

        handles.clear();

        // This is compared against the old position, before it is overwritten below.
        boolean sameCell = active && TextPositionNode.isSameCell(p, position);
        position = p;
        selection = TableSelection.fromCell(p, TextPositionNode.getTable(p, pageControl.getQuickword().getDocument()));

        // Moving into a different cell clears hasSelectionFlag, so isActive stays false until
        // refreshHandles runs again.
        if (!sameCell) {
            active = true;
            hasSelectionFlag = false;

            if (!pageControl.isInteractive() && position.getLevelCount() == 2) {
                pageControl.postInvalidate();
                pageControl.post(new DefaultZoomTask(this));
            }
        }
    }

    public final boolean isActive() {
        return active && hasSelectionFlag;
    }

    public final void refreshHandles() {
        hasSelectionFlag = true;

        Iterator<TableSelectionOverlay> hs = handles.iterator();
        while (hs.hasNext()) {
            TableSelectionOverlay h = hs.next();
            h.reset();
        }

        pageControl.postInvalidate();
    }

    public final void applySelectionReverse(TableSelection sel, boolean clear) {
        pageControl.getTableEditController().insertColumns(clear, sel);
        pageControl.refreshLayout();
    }

    public final void clearIfActive() {
        if (active) {
            handles.clear();
        }
    }

    /**
     * rh is the overlay that caused the change; it keeps its state while every other overlay is
     * reset. Only a non-null rh triggers refreshLayout.
     */
    public final void updateSelection(TableSelectionOverlay rh, TableSelection selection) {
        this.selection = selection;

        if (pageControl.getTextSelectionHandler().isActive()) {
            pageControl.getTextSelectionHandler().deactivate();
        }

        for (TableSelectionOverlay h : handles) {
            if (h != rh) {
                h.reset();
            }
        }

        if (rh != null) {
            pageControl.refreshLayout();
        }

        pageControl.postInvalidate();
    }
}
