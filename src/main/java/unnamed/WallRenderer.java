/*
 * Fills the plot rectangle as the chart wall and owns the grid-line and tick renderers. Those are
 * built on this object and reached through package fields by ChartPlotter. setShader forwards the
 * shader to both so they paint like the wall.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

public final class WallRenderer extends ChartRenderer
{
    private Paint paint;
    
    GridLineRenderer gridLines;
    
    TickRenderer tickMarks;

    public WallRenderer(ChartRenderer renderer)
    {
        super(renderer);
        gridLines = new GridLineRenderer(this);
        tickMarks = new TickRenderer(this);
    }

    @Override
    protected final void init(float scale)
    {
        paint = new Paint();
        applyColor(paint, ChartColors.wallFill());
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void setShader(Shader shader)
    {
        super.setShader(shader);
        gridLines.setShader(shader);
        tickMarks.setShader(shader);
    }

    /**
     * Draws only when page margins exist. right_ and bottom_ hold the plot width and height and
     * are added to left and top to get the far corner.
     */
    protected final void drawWall(PageMargins pageMarg, Canvas canvas)
    {
        if (pageMarg != null)
        {
            float left_ = chartData.getPlotX();
            float top_ = chartData.getPlotY();
            float right_ = chartData.getPlotWidth();
            float bottom_ = chartData.getPlotHeight();

            applyColor(paint, ChartColors.wallFill());

            Borders bordersSet = pageMarg.getBorderSet();
            if (bordersSet != null)
            {
                int[] bordersClr = bordersSet.getValues();
                if (bordersClr != null)
                {
                    // The first three border values are used as red, green and blue, replacing the
                    // wall fill colour.
                    int borderClr = Color.rgb(bordersClr[0], bordersClr[1], bordersClr[2]);
                    applyColor(paint, borderClr);
                }
            }
            canvas.drawRect(left_, top_,
                            left_ + right_,
                            top_ + bottom_,
                            paint);
        }
    }
}
