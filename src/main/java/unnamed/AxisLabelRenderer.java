/*
 * Draws text onto a Canvas: axis titles, either turned to read upward or centred under the axis,
 * and the chart title placed above the plot, all positioned from the shared chartData. Each draw
 * method reads the text, treats null as empty and trims it, then drops trailing characters until
 * it fits. Axis titles use labelPaint (10 × scale) and the chart title uses the bold titlePaint
 * (16 × scale). Both paints are created in init, so drawing relies on init having run, and each
 * method clears the paint's shader after drawing.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class AxisLabelRenderer extends ChartRenderer
{
    private TextPaint labelPaint;

    private TextPaint titlePaint;

    public AxisLabelRenderer(ChartRenderer renderer)
    {
        super(renderer);
    }

    @Override
    protected final void init(float scale)
    {
        // STROKE style on a text paint draws the outlines of the glyphs rather than filling them.
        titlePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        titlePaint.setAntiAlias(true);
        titlePaint.setStyle(Paint.Style.STROKE);
        titlePaint.setTextSize(16 * scale);
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);

        labelPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setTextSize(10 * scale);
    }

    /**
     * Draws the axis's trimmed title, cut one character at a time until it fits the plot
     * width, turned to read bottom to top.
     */
    public final void drawRotatedLabel(ChartAxis axis, Canvas canvas)
    {
        String titleText = axis.getTitle().getText();
        String label = (titleText == null) ? "" : titleText;
        label = label.trim();

        applyColor(labelPaint, android.graphics.Color.BLACK);
        // Axis titles are measured with textMeasurer at the paint's text size, while drawLabel
        // uses the paint's own measureText.
        int twidth = textMeasurer.measure(label, labelPaint.getTextSize());

        // Each pass drops the last character and measures again until the title is no wider than
        // the plot; a title measuring 120 in a 100-wide plot loses characters until it measures
        // 100 or less.
        while (twidth > chartData.getPlotWidth())
        {
            label = label.substring(0, label.length() - 1);
            twidth = textMeasurer.measure(label, labelPaint.getTextSize());
        }

        Rect bounds = new Rect();
        labelPaint.getTextBounds(label, 0, label.length(), bounds);
        int height = Math.abs(bounds.height());
        // After the 270° turn the text's height runs along x, so adding half the height centres
        // the glyphs on the middle of the title column.
        float x = chartData.getTitleX() + (chartData.getTitleWidth() / 2.0f)
                + (bounds.height() / 2);

        float w = chartData.getTitleY() + (chartData.getRegionHeight() / 2.0f);
        // Rotating 270° about (x, y) makes the text run upward from y, so starting half a width
        // below the centre centres it: titleY 10, regionHeight 200 and width 60 give w = 110 and y
        // = 140, and the text spans 140 up to 80.
        float y = w + (bounds.width() / 2);

        // The save and restoreToCount pair keeps the rotation from affecting anything drawn later.
        int saveCount = canvas.save();
        canvas.rotate(270, x, y);
        canvas.drawText(label, x, y, labelPaint);
        // Resetting the shader keeps one applied for this title from carrying over into the next
        // use of the paint.
        labelPaint.setShader(null);
        canvas.restoreToCount(saveCount);
    }

    public final void drawCenteredLabel(ChartAxis axis, Canvas canvas, float chartBottom)
    {
        String titleText = axis.getTitle().getText();
        String label = (titleText == null) ? "" : titleText;
        label = label.trim();

        applyColor(labelPaint, android.graphics.Color.BLACK);
        int twidth = textMeasurer.measure(label, labelPaint.getTextSize());

        while (twidth > chartData.getPlotWidth())
        {
            label = label.substring(0, label.length() - 1);
            twidth = textMeasurer.measure(label, labelPaint.getTextSize());
        }

        Rect bounds = new Rect();
        labelPaint.getTextBounds(label, 0, label.length(), bounds);
        int height = Math.abs(bounds.height());
        float axisBottom = chartData.getAxisY() + chartData.getAxisHeight();
        float axisWidth = chartData.getPlotWidth();
        float plotX = chartData.getPlotX();
        // Places the baseline centre midway between the bottom of the axis area and chartBottom:
        // axisY 300, axisHeight 20 and chartBottom 360 give y = 340, drawn at 340 plus half the
        // text height.
        float y = axisBottom + ((chartBottom - axisBottom) / 2);

        // Centres the truncated width in the plot: plotX 50, width 300 and twidth 100 give x =
        // 150.
        float x = plotX + ((axisWidth - twidth) / 2);
        canvas.drawText(label, x, y + (height / 2), labelPaint);
        labelPaint.setShader(null);
    }

    public final void drawLabel(ChartTitle title, Canvas canvas)
    {
        String titleText = title.getText();
        String label = (titleText == null) ? "" : titleText;
        label = label.trim();

        applyColor(titlePaint, android.graphics.Color.BLACK);
        int twidth = (int) titlePaint.measureText(label);
        // The chart title is limited to the label width, not the plot width.
        while (twidth > chartData.getLabelWidth())
        {
            label = label.substring(0, label.length() - 1);
            twidth = (int) titlePaint.measureText(label);
        }
        Rect bounds = new Rect();
        titlePaint.getTextBounds(label, 0, label.length(), bounds);
        int height = Math.abs(bounds.height());
        // Halving labelWidth minus the text width centres the text in a span starting at 0:
        // labelWidth 200 and twidth 80 give regX 60, so the text covers 60 to 140.
        float x = chartData.getLabelWidth() - twidth;
        float regX = x / 2;

        float regY = chartData.getPlotY();
        // The title sits halfway between the canvas top and the plot top, with half its height
        // added so the glyphs centre there.
        float y = regY / 2;

        canvas.drawText(label, regX, y + (height / 2), titlePaint);

        titlePaint.setShader(null);
    }
}
