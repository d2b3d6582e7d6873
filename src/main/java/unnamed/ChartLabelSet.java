package unnamed;

import com.qo.android.quicksheet.actions.charts.ChartSaveRestoreAction;

/**
 * Pairs a chart data item with four ranges, each resolved against the sheet view once, when the
 * object is built.
 */
public final class ChartLabelSet {
    private ChartSaveRestoreAction action;
    public Cell2 data;
    public CellRange3 labelRef;
    public CellRange3 minRef;
    public CellRange3 maxRef;
    public CellRange3 rangeRef;

    private ChartLabelSet(ChartSaveRestoreAction chartSaveRestoreAction, Cell2 data) {
        this.action = chartSaveRestoreAction;
        this.data = data;
        // Each field is filled from the getter on its own line. The field names don't match the
        // getters, so go by the getters.
        this.labelRef = IoUtils.createCellRange(ChartSaveRestoreAction.getFactory(chartSaveRestoreAction).getSheetView(), data.getReferences());
        this.minRef = IoUtils.createCellRange(ChartSaveRestoreAction.getFactory(chartSaveRestoreAction).getSheetView(), data.getCommentReferences());
        this.maxRef = IoUtils.createCellRange(ChartSaveRestoreAction.getFactory(chartSaveRestoreAction).getSheetView(), data.getLabelReferences());
        this.rangeRef = IoUtils.createCellRange(ChartSaveRestoreAction.getFactory(chartSaveRestoreAction).getSheetView(), data.getTextReferences());
    }

    /**
     * The byte argument is unused. It only makes the private constructor reachable.
     */
    public ChartLabelSet(ChartSaveRestoreAction chartSaveRestoreAction, Cell2 data, byte ignored) {
        this(chartSaveRestoreAction, data);
    }

    @Override
    public final String toString() {
        // The formula is shown only when it is non-null, giving "[formula:range]" rather than
        // "[range]".
        return this.data.getFormula() != null ? "[" + this.data.getFormula() + ":" + this.labelRef + "]" :
               "[" + this.labelRef + "]";
    }
}
