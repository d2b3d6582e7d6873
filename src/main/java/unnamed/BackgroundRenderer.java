/*
 * Paints the chart's backdrop: a filled rectangle over the chart data's full width and height,
 * then a stroked border around the same area. Both colours come from the shared palette unless the
 * worksheet supplies its own. The renderer wraps another renderer, taking over its data, worksheet
 * and scale. Its two paints are built in init, which the base constructor calls. The paint fields
 * have no initialisers, so the values set there during super construction are kept.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

public final class BackgroundRenderer extends ChartRenderer {

  public BackgroundRenderer(ChartRenderer base) {
    super(base);
  }

  @Override
  protected final void init(float scale) {
    borderPaint = new Paint();
    applyColor(borderPaint, ChartColors.getBorderColor());
    borderPaint.setAntiAlias(false);
    borderPaint.setStyle(Style.STROKE);
    backgroundPaint = new Paint();
    applyColor(backgroundPaint, ChartColors.getBackgroundColor());
    backgroundPaint.setAntiAlias(false);
    backgroundPaint.setStyle(Style.FILL);
  }

    private Paint borderPaint;
    private Paint backgroundPaint;

    public final void drawSwatch(Worksheet worksheet, Canvas canvas) {
        float width = getChartData().getWidth();
        float height = getChartData().getHeight();
        // Both paints go back to palette colours on each call, so an override from an earlier
        // worksheet does not carry over.
        applyColor(borderPaint, ChartColors.getBorderColor());
        applyColor(backgroundPaint, ChartColors.getBackgroundColor());

        Borders borders = worksheet.getBorders();
        if (borders != null) {
            int[] values = borders.getValues();
            if (values != null) {
                // The first three entries are read as red, green and blue, so the array needs at
                // least three entries.
                int color = Color.rgb(values[0], values[1], values[2]);
                applyColor(backgroundPaint, color);
            }
        }
        // The fill is drawn before the border stroke so the border stays visible on top of it.
        canvas.drawRect(0 + 0, 0 + 0, 0 + width, 0 + height, backgroundPaint);
        CellFormat af = worksheet.getCellFormat();
        if (af != null) {
            int[] values = af.getBorderStyles();
            if (values != null) {
                int color = Color.rgb(values[0], values[1], values[2]);
                applyColor(borderPaint, color);
            }
        }
        canvas.drawRect(0 + 0, 0 + 0, 0 + width, 0 + height, borderPaint);
    }
}
