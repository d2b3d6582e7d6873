/*
 * Pane whose clip spans the full content width and whose bottom edge alone moves on drag, by
 * clamping in modes 7 and 3 or by shrinking yOffset toward the pointer otherwise, while xOffset
 * follows the pointer's x. Its left edge sits at the group's right edge, set in setGroup and again
 * in syncWithParent after the corner pane drags. applyState keeps the model's first column at or
 * past the group's left column, and state round-trips through HorizontalFreezeState.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;

import com.qo.android.quicksheet.freezepane.model.FreezePane.Location;
import com.qo.android.quicksheet.freezepane.ui.SimpleFreezePaneView;

public final class HorizontalFreezePane extends FreezePaneState {
    private int lastPosition;


    public HorizontalFreezePane(CellRange3 model, Rect rect, int position, int scrollPosition) {
        super(model, rect, position, scrollPosition);
        // Only the vertical extent grows: contentRect.bottom exceeds visibleRect.bottom by
        // yOffset, while xOffset keeps position from the base constructor.
        lastPosition = scrollPosition;
        yOffset = scrollPosition;
        
        this.contentRect.bottom += scrollPosition;
    }


    @Override
    public final int getFrozenColumn() {
        return 0;
    }


    @Override
    public final int getFrozenRow() {
        return visibleRect.bottom;
    }


    @Override
    public final Rect getClipRect() {
        return new Rect(0, visibleRect.top, contentRect.right, visibleRect.bottom);
    }


    @Override
    public final void onDrag(int x, int y) {
        // A positive diff means the pointer moved up; e.g. bottom 120, content bottom 180,
        // lastPosition 50 and y 40 give diff 10 and newy 130, so clampBottom leaves bottom 130 and
        // yOffset 50.
        int diff = this.lastPosition - y;

        if (mode == 7 || mode == 3) {
            int newy = visibleRect.bottom + diff;
            this.clampBottom(newy);
        } else {
            if (diff >= 0 && yOffset >= y) {
                yOffset = y;
                visibleRect.bottom = contentRect.bottom - yOffset;
            }
        }
        xOffset = x;
        lastPosition = y;
    }


    @Override
    public final boolean isVisibleCell(int x, int y) {
        // No top check: any y up to the content bottom, inclusive, and x from group.limitX, or
        // from the offset left edge when ungrouped.
        return (y <= contentRect.bottom ) && (group != null ? x >= group.limitX : x >= contentRect.left + xOffset);
    }


    @Override
    public final void setComponents(FreezePaneComponents comps) {
        comps.layout.addPane(this);
        Context ctx = comps.context;
        SimpleFreezePaneView row = new SimpleFreezePaneView(ctx, comps.rowListener, comps.scrollHolder);
        row.setPaneState(this);
        comps.layout.addPane(row);
    }


    @Override
    public final int getKind() {
        return 3;
    }


    @Override
    public final void setGroup(FreezePaneBounds bounds) {
        group = bounds;
        if (bounds != null) {
            group.addPane(this);
            // Widens an inverted column range so the last column is not before the first.
            if (model.getLastCol() < model.getFirstCol()) {
                model.setLastCol(model.getFirstCol());
            }
            
            visibleRect.left = group.right;
            contentRect.left = group.right;
        }
    }


    @Override
    public final void applyState(CellRange3 cell) {
        // N.B - Locked to columns
        model.setFirstRow(cell.getFirstRow());
        // E.g. group.left 2 and cell columns 0..5 leave the model at 2..5; a last column before
        // the new first column is not copied.
        if (group != null && cell.getFirstCol() < group.left) {
            model.setFirstCol(group.left);
        } else {
            model.setFirstCol(cell.getFirstCol());
        }
        if (cell.getLastCol() >= model.getFirstCol()) {
            model.setLastCol(cell.getLastCol());
        }
    }


    @Override
    public final Location getLocation() {
        return Location.ROW_FREEZE_PANE;
    }


    @Override
    public final SelectionListener5 getSelectionListener() {
        return new HorizontalFreezeState(xOffset, yOffset, lastPosition);
    }


    @Override
    public final void setSelectionListener(SelectionListener5 state) {
        if (state != null && state instanceof HorizontalFreezeState) {
            HorizontalFreezeState s = (HorizontalFreezeState) state;
            this.xOffset = s.xOffset;
            this.yOffset = s.yOffset;
            
            this.lastPosition = s.lastPosition;
            
            visibleRect.bottom = contentRect.bottom - yOffset;
        }
    }


    @Override
    public final void syncWithParent() {
        if (group != null) {
            visibleRect.left = group.right;
            contentRect.left = group.right;
        }
    }


    @Override
    public final int getFrozenHeight() {
        return contentRect.bottom;
    }


    @Override
    public final int getFrozenWidth() {
        return 0;
    }
}
