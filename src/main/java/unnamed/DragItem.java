/*
 * Pairs a grid position with the item view being dragged and keeps the GridControlExtDnD that owns
 * them.
 */
package unnamed;

import android.view.View;

import com.lormelio.mx.mbrowser.GridControlExtDnD;

public final class DragItem {
    private GridControlExtDnD grid;
    public int position;
    public View view;

    private DragItem(GridControlExtDnD grid) {
        this.grid = grid;
    }

    public DragItem(GridControlExtDnD grid, byte b) {
        this(grid);
    }
}
