/*
 * Pane whose clip spans the full content height and whose right edge alone moves on drag, by
 * clamping in modes 7 and 5 or by shrinking xOffset toward the pointer otherwise, while yOffset
 * follows the pointer's y. Its top edge sits at the group's bottom edge, set in setGroup and again
 * in syncWithParent after the corner pane drags. applyState keeps the model's first row no lower
 * than the group's top row, and state round-trips through VerticalFreezeState.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;

import com.qo.android.quicksheet.freezepane.model.FreezePane.Location;
import com.qo.android.quicksheet.freezepane.ui.SimpleFreezePaneView;

public final class VerticalFreezePane extends FreezePaneState {
    private int lastPosition;


    public VerticalFreezePane(CellRange3 model, Rect rect, int position, int scrollPosition) {
        super(model, rect, position, scrollPosition);
        // Only the horizontal extent grows: contentRect.right exceeds visibleRect.right by
        // xOffset, while yOffset keeps scrollPosition from the base constructor.
        lastPosition = position;
        xOffset = position;
        
        this.contentRect.right += position;
    }


    @Override
    public final int getFrozenColumn() {
        return visibleRect.right;
    }


    @Override
    public final int getFrozenRow() {
        return 0;
    }


    @Override
    public final Rect getClipRect() {
        return new Rect(visibleRect.left, 0, visibleRect.right, contentRect.bottom);
    }


    @Override
    public final void onDrag(int x, int y) {
        // A positive diff means the pointer moved left; e.g. right 120, content right 180,
        // lastPosition 50 and x 40 give diff 10 and newx 130, so clampRight leaves right 130 and
        // xOffset 50.
        int diff = this.lastPosition - x;

        if (mode == 7 || mode == 5) {
            int newx = visibleRect.right + diff;
            this.clampRight(newx);
        } else {
            if (diff >= 0 && xOffset >= x) {
                xOffset = x;
                visibleRect.right = contentRect.right - xOffset;
            }
        }
        yOffset = y;
        lastPosition = x;
    }


    @Override
    public final boolean isVisibleCell(int x, int y) {
        // No left check: any x up to the content right, inclusive, and y from group.limitY, or
        // from the content top when ungrouped.
        return (x <= contentRect.right) && (group != null ? y >= group.limitY : y >= contentRect.top);
    }


    @Override
    public final void setComponents(FreezePaneComponents comps) {
        comps.layout.addPane(this);
        Context ctx = comps.context;
        SimpleFreezePaneView col = new SimpleFreezePaneView(ctx, comps.rowListener, comps.scrollHolder);
        col.setPaneState(this);
        comps.layout.addPane(col);
    }


    @Override
    public final int getKind() {
        return 5;
    }


    @Override
    public final void setGroup(FreezePaneBounds bounds) {
        group = bounds;
        if (bounds != null) {
            group.addPane(this);
            // Unlike the horizontal pane, this pane always overwrites the first row with the
            // group's top, then widens an inverted row range.
            model.setFirstRow(group.top);
            if (model.getLastRow() < model.getFirstRow()) {
                model.setLastRow(model.getFirstRow());
            }
            visibleRect.top = group.bottom;
            contentRect.top = group.bottom;
        }
    }


    @Override
    public final void applyState(CellRange3 cell) {
        // N.B - Locked to rows
        model.setFirstCol(cell.getFirstCol());
        // E.g. group.top 3 and cell rows 1..8 leave the model at 3..8; a last row before the new
        // first row is not copied.
        if (group != null && cell.getFirstRow() < group.top) {
            model.setFirstRow(group.top);
        } else {
            model.setFirstRow(cell.getFirstRow());
        }
        if (cell.getLastRow() >= model.getFirstRow()) {
            model.setLastRow(cell.getLastRow());
        }
    }


    @Override
    public final Location getLocation() {
        return Location.COLUMN_FREEZE_PANE;
    }


    @Override
    public final SelectionListener5 getSelectionListener() {
        return new VerticalFreezeState(xOffset, yOffset, lastPosition);
    }


    @Override
    public final void setSelectionListener(SelectionListener5 state) {
        if (state != null && state instanceof VerticalFreezeState) {
            VerticalFreezeState s = (VerticalFreezeState) state;
            this.xOffset = s.xOffset;
            this.yOffset = s.yOffset;
            
            this.lastPosition = s.lastPosition;
            
            visibleRect.right = contentRect.right - xOffset;
        }
    }


    @Override
    public final void syncWithParent() {
        if (group != null) {
            visibleRect.top = group.bottom;
            contentRect.top = group.bottom;
        }
    }


    @Override
    public final int getFrozenHeight() {
        return 0;
    }


    @Override
    public final int getFrozenWidth() {
        return contentRect.right;
    }
}
