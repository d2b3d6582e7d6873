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
     * Insertion order matters: each lookup below returns the first item that matches, and addItem
     * only appends.
     */
    protected List<FreezePaneState> items = new ArrayList<FreezePaneState>();


    @Override
    public final int getXOffsetForColumn(int column) {
        for (FreezePaneState item : items) {
            // Columns up to the freeze count go to the corner pane and later columns go to the
            // horizontal pane. The result is -1 when the list is empty or has no pane of the
            // needed kind.
            if (column <= getFreezeCount() && item instanceof CornerFreezePane) {
                return item.getXOffsetForColumn(column);
            } else if (column > getFreezeCount() && item instanceof HorizontalFreezePane) {
                return item.getXOffsetForColumn(column);
            }
        }
        return -1;
    }


    @Override
    public final int getXOffsetAtPoint(Point point) {
        for (FreezePaneState item : items) {
            // The first pane whose hit area covers the point supplies the offset. The result is -1
            // when no pane is hit.
            if (item.hitTest(point.x, point.y)) {
                return item.getXOffset();
            }
        }
        return -1;
    }


    @Override
    public final int getXOffsetAtPixel(PixelPoint point) {
        for (FreezePaneState item : items) {
            // This uses content bounds, not hit areas, so a point can match a different pane here
            // than in getXOffsetAtPoint.
            if (item.containsInContent(point.x, point.y)) {
                return item.getXOffset();
            }
        }
        return -1;
    }


    /**
     * Returns the backing list itself, so changes made through it affect every lookup here.
     */
    public final List<FreezePaneState> getItems() {
        return items;
    }


    @Override
    public final SelectionListener5 saveState() {
        // States are keyed by location, so two items with the same location keep only the last
        // one. Items that return null are left out.
        FreezePaneState2 states = new FreezePaneState2();
        for (FreezePaneState item : items) {
            Location p = item.getLocation();
            SelectionListener5 state = item.saveState();
            if (state != null) {
                states.states.put(p, state);
            }
        }
        return states;
    }


    @Override
    public final void setFreezeCount(int freezeCount) {
        // Every child stores this value as its drag mode.
        for (FreezePaneState item : items) {
            item.setFreezeCount(freezeCount);
        }
    }


    public final void addItem(FreezePaneState item) {
        items.add(item);
    }


    @Override
    public final void restoreState(SelectionListener5 state) {
        // Any other state type is ignored. An item with no saved entry receives null, which the
        // pane classes here ignore.
        if (state != null && state instanceof FreezePaneState2) {
            FreezePaneState2 s = (FreezePaneState2) state;
            for (FreezePaneState item : items) {
                Location l = item.getLocation();
                SelectionListener5 st = s.states.get(l);
                item.restoreState(st);
            }
        }
    }


    @Override
    public final boolean hitTest(int x, int y) {
        for (FreezePaneState item : items) {
            if (item.hitTest(x, y)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public final int getYOffsetForRow(int row) {
        for (FreezePaneState item : items) {
            // Rows up to the frozen row count go to the corner pane and later rows go to the
            // vertical pane. The result is -1 otherwise.
            if (row <= getFreezeRowCount() && item instanceof CornerFreezePane) {
                return item.getYOffsetForRow(row);
            } else if (row > getFreezeRowCount() && item instanceof VerticalFreezePane) {
                return item.getYOffsetForRow(row);
            }
        }
        return -1;
    }


    @Override
    public final int getYOffsetAtPoint(Point point) {
        for (FreezePaneState item : items) {
            if (item.hitTest(point.x, point.y)) {
                return item.getYOffset();
            }
        }
        return -1;
    }


    @Override
    public final int getYOffsetAtPixel(PixelPoint point) {
        for (FreezePaneState item : items) {
            if (item.containsInContent(point.x, point.y)) {
                return item.getYOffset();
            }
        }
        return -1;
    }


    @Override
    public final boolean containsInContent(int x, int y) {
        for (FreezePaneState item : items) {
            if (item.containsInContent(x, y)) {
                return true;
            }
        }
        return false;
    }
}
