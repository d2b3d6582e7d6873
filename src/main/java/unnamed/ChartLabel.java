/*
 * Holds the text and screen position of one data label, collected by AreaChartRenderer and drawn
 * after all areas.
 */
package unnamed;

import android.graphics.PointF;

public final class ChartLabel
{
    private AreaChartRenderer renderer;

    PointF position;

    String text;

    public ChartLabel(AreaChartRenderer renderer, PointF position, String text)
    {
        this.renderer = renderer;
        this.position = position;
        this.text = text;
    }
}
