/*
 * Shared edge coordinates for a group of freeze panes, plus the hit-test limits that side panes
 * use and the list of member panes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FreezePaneBounds {
    int bottom;
    int top;
    int right;
    int left;
    /**
     * Lower bounds on x and y that HorizontalFreezePane and VerticalFreezePane test in
     * isVisibleCell.
     */
    int limitX;
    int limitY;
    List<FreezePaneState> panes = new ArrayList<FreezePaneState>();


    private FreezePaneBounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }


    public FreezePaneBounds(int left, int top, int right, int bottom, int limRight, int limBottom) {
        this(left, top, right, bottom);
        this.limitX = limRight;
        this.limitY = limBottom;
    }


    public final void addPane(FreezePaneState pane) {
        panes.add(pane);
    }
}
