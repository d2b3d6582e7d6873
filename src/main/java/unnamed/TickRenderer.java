/*
 * Draws short grey tick marks from chartData positions. Vertical ticks hang tickHeight down from
 * the axis Y at each column position, and horizontal ticks reach tickWidth left of the plot's left
 * edge at each row position. Null positions draw nothing, and the shader is cleared afterward.
 */
package unnamed;

import android.graphics.Canvas;

public final class TickRenderer extends ChartRenderer
{
    public TickRenderer(ChartRenderer renderer)
    {
        super(renderer);
    }

    @Override
    protected final void init(float scale)
    {
    }

    public final void drawVerticalTicks(Canvas canvas)
    {
        float[] positions = chartData.getColumnPositions();
        float top = chartData.getAxisY();
        applyColor(greyPaint, greyColor);
        if (positions != null)
        {
            for (float position : positions)
            {
                canvas.drawLine(position, top, position, top + chartData.getTickHeight(), greyPaint);
            }
        }
        greyPaint.setShader(null);
    }

    public final void drawHorizontalTicks(Canvas canvas)
    {
        float[] positions = chartData.getRowPositions();
        // Despite its name this holds the plot's left x; each horizontal tick ends there and
        // extends outward by tickWidth.
        float right = chartData.getPlotX();

        applyColor(greyPaint, greyColor);
        if (positions != null)
        {
            for (float position : positions)
                canvas.drawLine(right - chartData.getTickWidth(), position, right, position, greyPaint);
        }
        greyPaint.setShader(null);
    }
}
