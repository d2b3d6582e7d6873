package unnamed;

import android.graphics.Canvas;

public final class GridLineRenderer extends ChartRenderer
{
    public GridLineRenderer(ChartRenderer renderer)
    {
        super(renderer);
    }
    
    @Override
    protected final void init(float scale)
    {
    }

    /**
     * Draws a line at each column position down the region height when the governing axis has
     * major grid lines. Otherwise it draws one line at the plot's left edge. Nothing is drawn
     * without a grid spec.
     */
    public final void drawVerticalLines(Canvas canvas)
    {
        // Grid lines
        GridLineSpec gridLineSpacing = chartData.getGridSpec();
        if (gridLineSpacing == null)
        {
            // There is no grid spacing, so vertical grid lines will not be drawn 
            return;
        }

        final boolean rowMade = series instanceof SheetLayout && !(series instanceof SheetDimensions);

        applyColor(greyPaint, greyColor);
        // The row test swaps which axis governs this direction, mirroring drawHorizontalLines.
        if ((!rowMade && series.getCategoryAxis() != null && series.getCategoryAxis().hasMajorGridLines())
            ||
            (rowMade && series.getValueAxis() != null && series.getValueAxis().hasMajorGridLines())
           )
        {
            float[] positions = chartData.getColumnPositions();
            float top = chartData.getPlotY();
            // With major grid lines but no positions nothing is drawn, not even the edge line.
            if (positions != null)
            {
                for (float position : positions)
                {
                    canvas.drawLine(position, top, position, top + chartData.getRegionHeight(), greyPaint);
                }
            }
        } 
        else 
        {
            float x1 = chartData.getPlotX();
            float y1 = chartData.getPlotY();
            canvas.drawLine(x1,
                            y1,
                            x1,
                            y1 + chartData.getRegionHeight(),
                            greyPaint);
        }
    }

    /**
     * Draws a line at each row position across the plot width when the governing axis has major
     * grid lines. Otherwise it draws one line at the axis Y.
     */
    public final void drawHorizontalLines(Canvas canvas)
    {
        // Grid lines
        GridLineSpec gridLineSpacing = chartData.getGridSpec();
        if (gridLineSpacing == null)
        {
            // There is no grid spacing, so horizontal grid lines will not be drawn 
            return;
        }

        final boolean rowMade = series instanceof SheetLayout && !(series instanceof SheetDimensions);

        applyColor(greyPaint, greyColor);
        if ((!rowMade && series.getValueAxis() != null && series.getValueAxis().hasMajorGridLines())
            ||
            (rowMade && series.getCategoryAxis() != null && series.getCategoryAxis().hasMajorGridLines())
           )
        {
            float[] positions = chartData.getRowPositions();
            float left = chartData.getPlotX();
            if (positions != null)
            {
                for (float position : positions)
                {
                    canvas.drawLine(left, position, left + chartData.getPlotWidth(), position, greyPaint);
                }
            }
        } 
        else 
        {
            canvas.drawLine(chartData.getPlotX(),
                            chartData.getAxisY(),
                            chartData.getPlotX() + chartData.getPlotWidth(),
                            chartData.getAxisY(),
                            greyPaint);
        }
    }
}
