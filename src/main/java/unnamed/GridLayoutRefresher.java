/*
 * When run, marks the grid dirty and then passes the grid's own layout params back to
 * setLayoutParams, which makes Android request a new layout.
 */
package unnamed;

import com.lormelio.mx.mbrowser.GridControlExt;

public final class GridLayoutRefresher implements Runnable {
    private GridControlExt grid;

    public GridLayoutRefresher(GridControlExt grid) {
        this.grid = grid;
    }

    @Override
    public final void run() {
        GridControlExt.markDirty(this.grid);
        this.grid.setLayoutParams(this.grid.getLayoutParams());
    }
}
