/*
 * Looks up, edits and binds chart series for a SpreadsheetController. Series are found per sheet
 * index through the workbook's getCharts list and identified by their hashCode. Each edit method
 * returns true only when it actually changed something, and removal also notifies every registered
 * ChartModelListener. The bind methods copy values read from a CellRange3 into a series and record
 * that region with its sheet name. updateFormulas hands sheet-rename formula rewriting to a
 * FormulaRefUpdateTask.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;

public final class ChartController implements ChartUpdater
{
    /**
     * Receives single-series changes from updateSeries and whole-set changes from
     * FormulaRefUpdateTask; it may be null.
     */
    public SeriesListener listener;
    public SpreadsheetController sheet;
    /**
     * Every entry is told about each series that removeSeries actually removes.
     */
    public ArrayList<ChartModelListener> listeners;
    
    public ChartController(SpreadsheetController spreadsheetcontroller)
    {
        listeners = new ArrayList<ChartModelListener>();
        sheet = spreadsheetcontroller;
    }
    
    /**
     * A null list is replaced with a new one, so always use the returned list. The added series is
     * marked removed, so setCells takes it out of the chart.
     */
    public static ArrayList<Cell2> addSeries(ArrayList<Cell2> arraylist, Cell2 cellseries)
    {
        // Callers must use the returned list, because a null argument is replaced with a new one.
        if(arraylist == null)
            arraylist = new ArrayList<Cell2>();
        arraylist.add(cellseries);
        cellseries.markRemoved();
        return arraylist;
    }
    
    public static boolean isSupportedChartType(Cell2 cellseries) {
        boolean flag;
        // Only an XPOISeries with a non-null getChart() can qualify. Anything else returns false.
        if(cellseries instanceof XPOISeries && ((XPOISeries)cellseries).getChart() != null)
        {
            XPOIChart xpoichart = ((XPOISeries)cellseries).getChart();
            // A series qualifies when its chart's getRowCount is exactly 69 or isSpecialChartType
            // accepts that count.
            flag = xpoichart.getRowCount() == 69 || XPOIChart.isSpecialChartType(xpoichart.getRowCount());
        } else
        {
            flag = false;
        }
        return flag;
    }
    
    /**
     * Resolution is delegated to CellRangeResolver with this controller's sheet.
     */
    public final CellRange3 toCellRange(ArrayList<CellReference> arraylist)
    {
        return CellRangeResolver.resolve(sheet, arraylist);
    }
    
    /**
     * Returns the first non-null series of sheet i whose hashCode equals j, or null. Every edit
     * method below uses this lookup with its (i, j) pair.
     */
    public final Worksheet findSeries(int i, int j)
    {
        Iterator<Worksheet> iterator = getSeriesAt(i).iterator();
        Worksheet cellseries;
        while(iterator.hasNext())
        {
            cellseries = iterator.next();
            if(cellseries != null && cellseries.hashCode() == j)
                return cellseries;
        }
        cellseries = null;
        return cellseries;
    }
    
    /**
     * Uses the workbook's active sheet index.
     */
    public final List<Worksheet> getAllSeries()
    {
        return getSeriesAt(sheet.getWorkbook().getActiveSheetIndex());
    }
    
    /**
     * Returns what getCharts gives for sheet i, or a new empty list when the workbook has no sheet
     * i.
     */
    public final List<Worksheet> getSeriesAt(int i)
    {
        ChartWorkbook chartworkbook = sheet.getWorkbook();
        List<Worksheet> worksheetlist;
        if(chartworkbook.getSheet(i) != null)
            worksheetlist = chartworkbook.getSheet(i).getCharts();
        else
            worksheetlist = new ArrayList<Worksheet>();
        return worksheetlist;
    }
    
    /**
     * Compares against getCommentReferences. The sibling checks each use a different getter: label
     * uses getTextReferences, value uses getLabelReferences and start uses getReferences.
     */
    public final boolean isSeriesEndAt(Cell2 cellseries, CellRange3 cellrange3)
    {
        return cellrange3.equals(toCellRange(cellseries.getCommentReferences()));
    }
    
    public final boolean isSeriesLabelAt(Cell2 cellseries, CellRange3 cellrange3)
    {
        return cellrange3.equals(toCellRange(cellseries.getTextReferences()));
	}
    
    public final boolean isSeriesValueAt(Cell2 cellseries, CellRange3 cellrange3)
    {
        return cellrange3.equals(toCellRange(cellseries.getLabelReferences()));
    }
    
    public final boolean isSeriesStartAt(Cell2 cellseries, CellRange3 cellrange3)
    {
        return cellrange3.equals(toCellRange(cellseries.getReferences()));
    }
    
    /**
     * Without a listener the change is not reported anywhere.
     */
    public final void updateSeries(Worksheet cellseries)
    {
        if(listener != null)
            listener.onSeriesChanged(cellseries);
    }
    
    /**
     * Numeric values from the range go into setFormulaValues, and the region is recorded through
     * setCommentInRegion under its sheet name.
     */
    public final void bindSeriesLabels(Cell2 cellseries, CellRange3 cellrange3)
    {
        cellseries.setFormulaValues(sheet.getNumericValues(cellrange3));
        cellseries.setCommentInRegion(sheet.getWorkbook().getSheetName(cellrange3.getSheetIndex()), cellrange3);
    }
    
    /**
     * The name is the string at the first key that the map's key set yields, so it depends on the
     * map's iteration order. An empty map sets a null formula.
     */
    public final void bindSeriesName(Cell2 cellseries, CellRange3 cellrange3)
    {
        Object obj = null;
        Map map = sheet.getStringValues(cellrange3);
        if(map.size() > 0)
        {
            Set set = map.keySet();
            java.util.Iterator iterator = set.iterator();
            if(iterator != null && iterator.hasNext())
                obj = (String)map.get((Integer)iterator.next());
        }
        // The region is still recorded when no name was found.
        cellseries.setFormula(((String) (obj)));
        cellseries.setLabelInRegion(sheet.getWorkbook().getSheetName(cellrange3.getSheetIndex()), cellrange3);
    }
    
    /**
     * String values go into setStringValues, and the region through setTextInRegion.
     */
    public final void bindSeriesValues(Cell2 cellseries, CellRange3 cellrange3)
    {
        cellseries.setStringValues(sheet.getStringValues(cellrange3));
        cellseries.setTextInRegion(sheet.getWorkbook().getSheetName(cellrange3.getSheetIndex()), cellrange3);
	}
    
    /**
     * The rewrite for sheet index i and new name s runs in the task's doInBackground rather than
     * in this call.
     */
    @Override
    public final void updateFormulas(Set<Worksheet> set, int i, String s)
    {
        (new FormulaRefUpdateTask(this, set, sheet, i, s)).execute(new Void[0]);
    }
    
    /**
     * Returns false for a null sheet or an unknown series. Otherwise it returns whether isRemoved
     * reports true after markRemoved, and only then notifies listeners.
     */
    public final boolean removeSeries(int i, int j)
    {
        boolean flag = false;
        if(sheet != null)
        {
            Worksheet cellseries = findSeries(i, j);
            if(cellseries != null)
            {
                cellseries.markRemoved();
                flag = cellseries.isRemoved();
                if(flag)
                {
                    ChartModelListener chartmodellistener;
                    // The body fetches each listener and the update clause calls it, so each
                    // listener gets exactly one onSeriesRemoved call.
                    for(Iterator iterator = listeners.iterator(); iterator.hasNext(); chartmodellistener.onSeriesRemoved(cellseries))
                        chartmodellistener = (ChartModelListener)iterator.next();
                }
            }
        }
        return flag;
    }
    
    /**
     * Clears the removed mark on a found series and returns true when isRemoved is false
     * afterwards; it is not a pure query.
     */
    public final boolean isSeriesUnlocked(int i, int j)
    {
        boolean flag = false;
        if(sheet != null)
        {
            Worksheet cellseries = findSeries(i, j);
            if(cellseries != null)
            {
                cellseries.unmarkRemoved();
                if(!cellseries.isRemoved())
                    flag = true;
            }
        }
        return flag;
    }
    
    /**
     * Copies column, row, startTime and endTime into the series' To column, row, X and Y. It
     * always writes them and returns true only when at least one value differed.
     */
    public final boolean setSeriesRange(int i, CellBorder cellborder, int j)
    {
        boolean flag = false;
        if(sheet != null)
        {
            Worksheet cellseries = findSeries(i, j);
            if(cellseries != null)
            {
                int k = cellborder.column;
                int l = cellborder.row;
                long l1 = cellborder.startTime;
                long l2 = cellborder.endTime;
                boolean flag1;
                // For example, an unchanged border with column 3, row 7 and times 10 and 20 gives
                // flag1 true, so the method returns false.
                if(cellseries.getToCol() == k && cellseries.getToRow() == l && cellseries.getToX() == l1 && cellseries.getToY() == l2)
                    flag1 = true;
                else
                    flag1 = false;
                cellseries.setToCol(k);
                cellseries.setToRow(l);
                cellseries.setToX(l1);
                cellseries.setToY(l2);
                if(!flag1)
                    flag = true;
            }
        }
        return flag;
    }
    
    /**
     * The From values come from cellborder and the To values from cellborder1. A null cellborder
     * or an unknown series returns false with nothing written.
     */
    public final boolean setSeriesBounds(int i, int j, CellBorder cellborder, CellBorder cellborder1)
    {
        boolean flag = false;
        if(sheet != null)
        {
            Worksheet cellseries = findSeries(i, j);
            if(cellseries != null && cellborder != null)
            {
                boolean flag1;
                // All eight values must already match for the call to report no change.
                if(cellseries.getFromRow() == cellborder.row && cellseries.getFromCol() == cellborder.column && cellseries.getFromX() == cellborder.startTime && cellseries.getFromY() == cellborder.endTime && cellseries.getToRow() == cellborder1.row && cellseries.getToCol() == cellborder1.column && cellseries.getToX() == cellborder1.startTime && cellseries.getToY() == cellborder1.endTime)
                    flag1 = true;
                else
                    flag1 = false;
                cellseries.setFromRow(cellborder.row);
                cellseries.setFromCol(cellborder.column);
                cellseries.setFromX(cellborder.startTime);
                cellseries.setFromY(cellborder.endTime);
                cellseries.setToRow(cellborder1.row);
                cellseries.setToCol(cellborder1.column);
                cellseries.setToX(cellborder1.startTime);
                cellseries.setToY(cellborder1.endTime);
                if(!flag1)
                    flag = true;
            }
        }
        return flag;
    }
}
