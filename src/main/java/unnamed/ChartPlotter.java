/*
 * Renders a complete chart for a worksheet onto a Canvas. The constructor builds a ChartData from
 * the worksheet and scale, then five helper renderers that take this object, which they use for
 * their shared chart state. draw paints in layers: background, wall, then (when asked) grid lines,
 * ticks, axis labels and axis titles, then legend and title, and last the series content from
 * drawContent, clipped to the plot rectangle except for pie and ring charts. A worksheet with a
 * parent sheet also gets a second chart built and its content drawn into the same plot area.
 * setShader passes one shader to every helper.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.xssf.usermodel.XPOIChart;

public class ChartPlotter extends ChartRenderer
{
    private WallRenderer wallRenderer;

    private LegendRenderer legendRenderer;

    public static int DEFAULT_SPACING = 4;

    /**
     * Returns the current cell's signed value as a percentage of the sum of absolute values in
     * that category across the series. Missing values count as 0 and the cell is matched by
     * reference, so values 10, -30 and 60 give -30 for the middle cell. A zero total returns 0.
     */
    public double percentOf(ArrayList<Cell2> series, Cell2 currentCell, int category)
    {
        double total = 0;
        double currentSum = 0;
        double temp = 0;
        Iterator iterator = series.iterator();

        while (true)
        {
            if (!iterator.hasNext()) { break; }
            Cell2 cur = (Cell2) iterator.next();
            Double testingVal = cur.getNumericValues().get(category);
            if (testingVal == null) { testingVal = 0.0; }
            if (currentCell == cur)
                currentSum = testingVal;
            total += Math.abs(testingVal);
        }
        double result = 0;

        if (total != 0)
            result = 100 * currentSum / total;
        return result;
    }

    private LabelPainter dataLabelRenderer;

    private AxisLabelRenderer axisLabelRenderer;

    private BackgroundRenderer backgroundRenderer;

    /**
     * The helpers are created after super so each can take this object, which already holds its
     * ChartData.
     */
    public ChartPlotter(Worksheet series, float scale)
    {
        super(new ChartData(series, scale), series, scale);
        backgroundRenderer = new BackgroundRenderer(this);
        wallRenderer = new WallRenderer(this);
        dataLabelRenderer = new LabelPainter(this);
        legendRenderer = new LegendRenderer(this);
        axisLabelRenderer = new AxisLabelRenderer(this);

    }

    @Override
    protected final void init(float scale)
    {
    }

    /**
     * Hook for subclasses to draw the series themselves; it runs after the clip is set, and a
     * second chart's renderer calls it too.
     */
    protected void drawContent(Canvas canvas)
    {
    }

    public final void draw(Canvas canvas, boolean drawAxis)
    {
        // Order matters: each later layer is painted over the earlier ones, so the background
        // comes first and grid lines and ticks go over the wall.
        backgroundRenderer.drawSwatch(series, canvas);
        wallRenderer.drawWall(series.getPageMargins(), canvas);
        
        if (drawAxis)
        {
            // Grid lines and ticks are drawn only when page margins exist, the same condition
            // under which the wall is filled.
            if (series.getPageMargins() != null)
            {
                wallRenderer.gridLines.drawVerticalLines(canvas);
                wallRenderer.tickMarks.drawVerticalTicks(canvas);
                wallRenderer.gridLines.drawHorizontalLines(canvas);
                wallRenderer.tickMarks.drawHorizontalTicks(canvas);
            }
            // A SheetLayout that is not a SheetDimensions swaps where the category and value axes go;
            // the grid line code uses the same test.
            boolean isRow = series instanceof SheetLayout && !(series instanceof SheetDimensions);

            if (chartData.hasTopLabels())
            {
                series.getCategoryAxis();
                dataLabelRenderer.drawTopLabels(canvas, isRow);
            }

            // Without a parent sheet only the bottom labels are drawn; with one, labels are drawn
            // for the first and the second value axis.
            if (series.getParentSheet() == null)
            {
                if (chartData.hasBottomLabels())
                {
                    series.getValueAxis();
                    dataLabelRenderer.drawBottomLabels(canvas, isRow);
                }
            }
            else
            {
                if (chartData.hasBottomLabels())
                {
                    dataLabelRenderer.drawAxisLabels(series.getValueAxis(), canvas, isRow, true);
                }

                if (chartData.hasHeaderLabels())
                {
                    dataLabelRenderer.drawAxisLabels(series.getSecondValueAxis(), canvas, isRow, false);
                }
            }
            // Row-made charts draw the category title rotated and the value title centred below,
            // and all other charts do the reverse.
            if (chartData.hasCategoryAxisTitle())
            {
                if (isRow)
                {
                    axisLabelRenderer.drawRotatedLabel(series.getCategoryAxis(), canvas);
                }
                else
                {
                    axisLabelRenderer.drawCenteredLabel(series.getCategoryAxis(), canvas, chartData.getAxisEnd());
                }
            }

            if (chartData.hasValueAxisTitle())
            {
                if (isRow) 
                {
                    axisLabelRenderer.drawCenteredLabel(series.getValueAxis(), canvas, chartData.getAxisEnd());
                }
                else
                {
                    axisLabelRenderer.drawRotatedLabel(series.getValueAxis(), canvas);
                }
            }
        }
        
        if (chartData.hasLegend())
        {
            // These three worksheet types get the compact legend, which is sized and labelled from
            // chartData rather than from the cells.
            if (series instanceof ColumnRange || series instanceof NumericSheet
                    || series instanceof NumericCell)
            {
                legendRenderer.drawLegendCompact(series, canvas);
            }
            else
            {
                legendRenderer.drawLegend(series, canvas);
            }
        }
        if (chartData.hasTitle())
        {
            axisLabelRenderer.drawLabel(series.getTitle(), canvas);
        }
        int plotX = (int) chartData.getPlotX();
        int plotY = (int) chartData.getPlotY();
        int plotWidth = (int) chartData.getPlotWidth();
        int plotHeight = (int) chartData.getPlotHeight();
        // Saving before the clip lets restoreToCount at the end remove it, including for the
        // second chart's drawing.
        int saveCount = canvas.save();
        // Pie and ring charts draw their content without the clip.
        if (!(this instanceof PieChart)
                &&
                !(this instanceof RingChart)
                )
        {
            canvas.clipRect(new Rect(plotX, plotY, plotX + plotWidth, plotY + plotHeight));
        }
        drawContent(canvas);
        // Both branches prepare the first chart, build a chart from the parent sheet with the
        // matching factory and link it back to the first. Its renderer gets this plot's bounds and
        // size and draws only its content, with no background, legend or title.
        if (series.getParentSheet() != null)
        {
            // Render the chart built from the parent sheet into the same plot area
            Worksheet copy = null;
            if (series instanceof XPOIChart)
            {
                ((XPOIChart)series).propagateToSecondChart();
                XPOIChartFactory.getInstance();
                // Generate copy
                copy = XPOIChartFactory.createChart(series.getParentSheet(),series.getWorkbook());
                if (copy != null){
                    ((XPOIChart) copy).setFirstChart((XPOIChart) series);
                }
            } else {
                ((ChartBlock) series).prepareForCopy();
                ChartFactory.getInstance();
                copy = ChartFactory.createChart(series.getParentSheet(), series.getWorkbook());
                if (copy != null)
                {
                    ((ChartBlock) copy).setFirstChart((ChartBlock) series);
                }
            }
            if (copy != null)
            {
                ChartPlotter renderer = RendererFactory.createRenderer(copy, scale);
                if (renderer != null)
                {
                    renderer.getChartData().setBounds(this.getChartData().getPlotX(), this.getChartData().getPlotY(), this.getChartData().getPlotWidth(), this.getChartData().getPlotHeight());
                    renderer.fixedSize = this.getSize();
                    renderer.drawContent(canvas);
                }
            }
        }
        canvas.restoreToCount(saveCount);
    }

    /**
     * One shader is forwarded to every helper so all layers paint with it.
     */
    @Override
    public final void setShader(Shader shader)
    {
        super.setShader(shader);
        backgroundRenderer.setShader(shader);
        wallRenderer.setShader(shader);
        dataLabelRenderer.setShader(shader);
        legendRenderer.setShader(shader);
        axisLabelRenderer.setShader(shader);
    }
}
