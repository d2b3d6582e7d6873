/*
 * Background task that rewrites the sheet-name prefix in chart series formulas when a sheet is
 * renamed. The constructor reads the sheet's current name, so the task must be created before the
 * workbook applies the new name. A lower-cased copy of that name is used for case-insensitive
 * prefix matching. The work is skipped entirely when the default format is XLS. Otherwise every
 * matching formula in every cell of every series is rewritten, and the listener then gets the
 * whole set once.
 */
package unnamed;

import com.qo.android.AsyncTask;

import java.util.Set;

import org.apache.poi.ss.util.SpreadSheetFormat;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;

final class FormulaRefUpdateTask extends AsyncTask
{
    private ChartController owner;
    private Set<Worksheet> seriesSet;
    private SpreadsheetController sheet;
    private int sheetIndex;
    private String newSheetName;
    /**
     * Captured at construction: the name to be replaced in formulas.
     */
    private String oldName;
    /**
     * Used only for matching; FormulaUtils.replaceSheetName still receives the original-case name.
     */
    private String oldNameLower;

    FormulaRefUpdateTask(ChartController chartcontroller, Set seriesSet, SpreadsheetController workbookcontroller, int sheetIndex, String s)
    {
        super();
        owner = chartcontroller;
        this.seriesSet = seriesSet;
        sheet = workbookcontroller;
        this.sheetIndex = sheetIndex;
        newSheetName = s;
        oldName = workbookcontroller.getWorkbook().getSheetName(sheetIndex);
        oldNameLower = oldName.toLowerCase();
    }

    @Override
    protected final Object doInBackground()
    {
    	// For XLS nothing is rewritten and no listener is notified.
    	if (DefaultSpreadsheetFormat.DEFAULT_FORMAT.format != SpreadSheetFormat.SSFormat.XLS)
        {
            for (Worksheet cellSeries : seriesSet)
            {
                // Null entries in the set are skipped.
                if (cellSeries == null)
                    continue;

                for (Cell2 cellSubModel : cellSeries.getCells())
                {
                    String s1 = cellSubModel.getText(); // categories formula
                    // Text read by getText is written back through setComment, and below, text
                    // read by getComment is written back through setText.
                    if (s1 != null && s1.toLowerCase().startsWith(oldNameLower))
                        cellSubModel.setComment(FormulaUtils.replaceSheetName(oldName, newSheetName, s1));

                    String s3 = cellSubModel.getComment(); // values formula
                    if (s3 != null && s3.toLowerCase().startsWith(oldNameLower))
                    {
                        cellSubModel.setText(FormulaUtils.replaceSheetName(oldName, newSheetName, s3));
                        // The additional values formula is rewritten only for XPOISeries cells,
                        // and only when the values formula itself matched.
                        if (cellSubModel instanceof XPOISeries)
                        {
                            String s8 = ((XPOISeries)cellSubModel).getAdditionalValuesFormula();
                            if (s8 != null)
                            {
                                String s9 = FormulaUtils.replaceSheetName(oldName, newSheetName, s8);
                                ((XPOISeries)cellSubModel).setAdditionalValuesFormula(s9);
                            }
                        }
                    }
                }
            }

            // Notification happens once, after all series are processed, and only when the owner
            // has a listener.
            ChartController chartcontroller = owner;
            Set<Worksheet> set = seriesSet;
            if (chartcontroller.listener != null)
                chartcontroller.listener.onSeriesSetChanged(set);
        }

        // The task never produces a result value.
        return null;
    }

}
