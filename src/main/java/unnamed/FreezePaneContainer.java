/*
 * Composite over a list of FreezePaneState items that answers FreezePane queries by asking the
 * items in list order and returning the first hit, so insertion order through addItem decides
 * which pane wins where panes overlap. Offset lookups are routed by comparing a column or row with
 * the container's frozen column or row, which subclasses supply. Selection snapshots are gathered
 * into a FreezePaneStateMap keyed by each item's Location and handed back the same way, and
 * setFreezeMode is broadcast to every item.
 */
package unnamed;

import android.graphics.Point;

import com.qo.android.quicksheet.freezepane.model.FreezePane;
import com.qo.android.quicksheet.freezepane.model.FreezePane.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation that holds {@link FreezePaneState} object(s). Implements most of the {@link FreezePane} interface methods.
 */
public abstract class FreezePaneContainer implements FreezePane {
    /**
     * Panes in insertion order; every lookup scans them front to back.
     */
    protected List<FreezePaneState> items = new ArrayList<FreezePaneState>();


    @Override
    public final int getColumnOffset(int column) {
        // Columns at or left of the frozen column go to the first CornerFreezePane, the others to
        // the first HorizontalFreezePane, and the result is -1 when neither is present; e.g.
        // frozen column 120 and column 80 yield the corner pane's xOffset.
        for (FreezePaneState item : items) {
            if (column <= getFrozenColumn() && item instanceof CornerFreezePane) {
                return item.getColumnOffset(column);
            } else if (column > getFrozenColumn() && item instanceof HorizontalFreezePane) {
                return item.getColumnOffset(column);
            }
        }
        return -1;
    }


    @Override
    public final int getColumnAtPoint(Point point) {
        for (FreezePaneState item : items) {
            // Tests isFrozenCell, whose hit box reaches past the visible rect by the hidden
            // content; getColumnAtPixel differs only in testing isVisibleCell.
            if (item.isFrozenCell(point.x, point.y)) {
                return item.getXOffset();
            }
        }
        return -1;
    }


    @Override
    public final int getColumnAtPixel(PixelPoint point) {
        for (FreezePaneState item : items) {
            if (item.isVisibleCell(point.x, point.y)) {
                return item.getXOffset();
            }
        }
        return -1;
    }


    public final List<FreezePaneState> getItems() {
        return items;
    }


    @Override
    public final SelectionListener5 getSelectionListener() {
        FreezePaneStateMap states = new FreezePaneStateMap();
        for (FreezePaneState item : items) {
            Location p = item.getLocation();
            // A later item with the same Location replaces an earlier item's snapshot; null
            // snapshots are skipped.
            SelectionListener5 state = item.getSelectionListener();
            if (state != null) {
                states.states.put(p, state);
            }
        }
        return states;
    }


    @Override
    public final void setFreezeMode(int freezeCount) {
        for (FreezePaneState item : items) {
            item.setFreezeMode(freezeCount);
        }
    }


    public final void addItem(FreezePaneState item) {
        items.add(item);
    }


    @Override
    public final void setSelectionListener(SelectionListener5 state) {
        if (state != null && state instanceof FreezePaneStateMap) {
            FreezePaneStateMap s = (FreezePaneStateMap) state;
            for (FreezePaneState item : items) {
                Location l = item.getLocation();
                // Items whose location has no entry receive null, which each pane implementation
                // ignores.
                SelectionListener5 st = s.states.get(l);
                item.setSelectionListener(st);
            }
        }
    }


    @Override
    public final boolean isFrozenCell(int x, int y) {
        for (FreezePaneState item : items) {
            if (item.isFrozenCell(x, y)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public final int getRowOffset(int row) {
        for (FreezePaneState item : items) {
            if (row <= getFrozenRow() && item instanceof CornerFreezePane) {
                return item.getRowOffset(row);
            } else if (row > getFrozenRow() && item instanceof VerticalFreezePane) {
                return item.getRowOffset(row);
            }
        }
        return -1;
    }


    @Override
    public final int getRowAtPoint(Point point) {
        for (FreezePaneState item : items) {
            if (item.isFrozenCell(point.x, point.y)) {
                return item.getYOffset();
            }
        }
        return -1;
    }


    @Override
    public final int getRowAtPixel(PixelPoint point) {
        for (FreezePaneState item : items) {
            if (item.isVisibleCell(point.x, point.y)) {
                return item.getYOffset();
            }
        }
        return -1;
    }


    @Override
    public final boolean isVisibleCell(int x, int y) {
        for (FreezePaneState item : items) {
            if (item.isVisibleCell(x, y)) {
                return true;
            }
        }
        return false;
    }
}
