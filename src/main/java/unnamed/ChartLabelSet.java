package unnamed;

import com.qo.android.quicksheet.actions.charts.ChartSaveRestoreAction;

/**
 * Pairs a chart series with the ranges of its values, text cells, name and categories, each
 * resolved against the sheet view once, when the object is built.
 */
public final class ChartLabelSet {
    private ChartSaveRestoreAction action;
    public Cell2 data;
    public CellRange3 category;
    public CellRange3 comments;
    public CellRange3 subtitle;
    public CellRange3 title;

    private ChartLabelSet(ChartSaveRestoreAction chartSaveRestoreAction, Cell2 data) {
        this.action = chartSaveRestoreAction;
        this.data = data;
        // category holds the values, title the categories (text cells), subtitle the series name
        // and comments the additional values: each as restoreLabels writes it back.
        this.category = IoUtils.createCellRange(ChartSaveRestoreAction.getFactory(chartSaveRestoreAction).getSelection(), data.getReferences());
        this.title = IoUtils.createCellRange(ChartSaveRestoreAction.getFactory(chartSaveRestoreAction).getSelection(), data.getCommentReferences());
        this.subtitle = IoUtils.createCellRange(ChartSaveRestoreAction.getFactory(chartSaveRestoreAction).getSelection(), data.getLabelReferences());
        this.comments = IoUtils.createCellRange(ChartSaveRestoreAction.getFactory(chartSaveRestoreAction).getSelection(), data.getTextReferences());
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
        return this.data.getFormula() != null ? "[" + this.data.getFormula() + ":" + this.category + "]" :
               "[" + this.category + "]";
    }
}
