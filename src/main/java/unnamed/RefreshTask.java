package unnamed;

/**
 * Reports the bounds of a cell to the renderer's listener and resets its pending count.
 */
final class RefreshTask implements Runnable {
    private GridRenderer renderer;
    private CellPosition3 cell;

    RefreshTask(GridRenderer renderer, CellPosition3 cell){
        this.renderer = renderer;
        this.cell = cell;
    }

    /**
     * Runs from the model's event queue. It rewrites the renderer's shared cellBounds, hands it to
     * the listener, then sets the count back to 20.
     */
    @Override
    public final void run(){
        this.renderer.model.fillCellRect(this.renderer.cellBounds, this.cell, true, this.renderer.model.getFirstVisibleColumn(), this.renderer.model.getFirstVisibleRow());
        this.renderer.listener.onRefreshed(this.renderer.cellBounds);
        this.renderer.pendingCount.set(20);
    }
}
