package unnamed;

/**
 * Told when the cells of the sheet have been recalculated and drawn anew.
 */
public interface CellRenderListener {

    void onCalculate();
}
