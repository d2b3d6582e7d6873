/*
 * Top-left pane that scrolls in both directions at once, tracking a horizontal and a vertical
 * offset between its visible rectangle and a wider, taller content rectangle. Drags move each edge
 * in one of two ways, depending on the mode set through setFreezeMode: by clamping through
 * FreezePaneState or by shrinking the offset toward the pointer. After each drag the pane writes
 * its visible right and bottom edges into the shared FreezePaneBounds and asks every grouped pane
 * to resync, which is how the side panes follow the corner. Offsets and last pointer positions
 * round-trip through CornerFreezeState snapshots.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;

import com.qo.android.quicksheet.freezepane.model.FreezePane.Location;
import com.qo.android.quicksheet.freezepane.ui.SimpleFreezePaneView;

public final class CornerFreezePane extends FreezePaneState {
    /**
     * Pointer coordinates from the previous drag; onDrag turns the difference to the current
     * pointer into an edge shift.
     */
    private int lastY;
    private int lastX;


    public CornerFreezePane(CellRange3 model, Rect rect, int xOffset, int yOffset) {
        super(model, rect, xOffset, yOffset);
        lastY = yOffset;
        lastX = xOffset;
        
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        
        // Content extends past the visible rect by each offset, so visibleRect.right equals
        // contentRect.right minus xOffset, a relation every later update keeps.
        this.contentRect.right += xOffset;
        this.contentRect.bottom += yOffset;
    }


    @Override
    public final int getFrozenColumn() {
        return visibleRect.right;
    }


    @Override
    public final int getFrozenRow() {
        return visibleRect.bottom;
    }


    @Override
    public final void setSelectionListener(SelectionListener5 state) {
        if (state != null && state instanceof CornerFreezeState) {
            CornerFreezeState s = (CornerFreezeState) state;
            this.xOffset = s.xOffset;
            this.yOffset = s.yOffset;
            
            this.lastX = s.lastX;
            this.lastY = s.lastY;
            
            visibleRect.right = contentRect.right - xOffset;
            visibleRect.bottom = contentRect.bottom - yOffset;
        }
    }

    
    /**
     * Shrinks yOffset to the pointer's y only if the drag went up or held still and y does not
     * exceed the offset; e.g. offset 50 and y 30 give 30.
     */
    private void adjustYOffset(int y, int diff) {
        if (diff >= 0 && yOffset >= y) {
            yOffset = y;
            visibleRect.bottom = contentRect.bottom - yOffset;
        }
    }
    
    
    private void adjustXOffset(int x, int diff) {
        if (diff >= 0 && xOffset >= x) {
            xOffset = x;
            visibleRect.right = contentRect.right - xOffset;
        }
    }


    @Override
    public final void onDrag(int x, int y) {
        int diffX = lastX - x;
        int diffY = lastY - y;
        
        int newx = visibleRect.right + diffX;
        int newy = visibleRect.bottom + diffY;
        
        // Mode values match the getKind codes (7 corner, 3 horizontal, 5 vertical); e.g. in mode
        // 7, right 150, lastX 40 and x 30 give newx 160, which clampRight keeps when
        // contentRect.right is at least 160.
        if (mode == 7) {
            clampRight(newx);
            clampBottom(newy);
        } else if (mode == 3) {
            clampBottom(newy);
            adjustXOffset(x, diffX);
        } else if (mode == 5) {
            clampRight(newx);
            adjustYOffset(y, diffY);
        } else {
            adjustXOffset(x, diffX);
            adjustYOffset(y, diffY);
        }
        lastX = x;
        lastY = y;
        
        // The group's left and top keep their values while right and bottom take this pane's
        // visible edges; then each grouped pane resyncs, this one included as a no-op.
        if (this.group != null) {
            FreezePaneBounds in = group;
            int left = in.left;
            int top = in.top;
            int right = visibleRect.right;
            int bottom = visibleRect.bottom;
            in.left = left;
            in.top = top;
            in.right = right;
            in.bottom = bottom;
            for (FreezePaneState c : in.panes) {
                c.syncWithParent();
            }
        }
    }


    @Override
    public final Rect getClipRect() {
        return visibleRect;
    }


    @Override
    public final void setComponents(FreezePaneComponents comps) {
        comps.layout.addPane(this);
        Context ctx = comps.context;
        SimpleFreezePaneView cv = new SimpleFreezePaneView(ctx, comps.rowListener, comps.scrollHolder);
        cv.setPaneState(this);
        comps.layout.addPane(cv);
    }


    @Override
    public final Location getLocation() {
        return Location.CORNER_FREEZE_PANE;
    }


    @Override
    public final int getKind() {
        return 7;
    }


    @Override
    public final void setGroup(FreezePaneBounds bounds) {
        this.group = bounds;
        if (group != null) {
            group.addPane(this);
        }
    }


    @Override
    public final void applyState(CellRange3 cell) {
        model.setFirstRow(cell.getFirstRow());
        model.setFirstCol(cell.getFirstCol());
    }


    @Override
    public final void syncWithParent() {
    }


    @Override
    public final SelectionListener5 getSelectionListener() {
        return new CornerFreezeState(xOffset, yOffset, lastX, lastY);
    }


    @Override
    public final int getFrozenHeight() {
        return contentRect.bottom;
    }


    @Override
    public final int getFrozenWidth() {
        return contentRect.right;
    }
}
