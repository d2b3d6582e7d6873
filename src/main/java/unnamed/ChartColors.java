package unnamed;

import android.graphics.Color;

/** Default colours of a chart's parts, used where the chart names none. */
public final class ChartColors {

    private ChartColors() {
    }

    /** The outline of the chart area. */
    public static int getBorderColor() {
        return Color.BLACK;
    }

    /** The fill of the chart area. */
    public static int getBackgroundColor() {
        return Color.WHITE;
    }

    /** The fill of the plot area's walls. */
    public static int wallFill() {
        return 0xFFC0C0C0;
    }

    /** The fill of the legend box. */
    public static int legendFill() {
        return Color.WHITE;
    }
}
