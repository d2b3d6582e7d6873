/*
 * Draws a chart's text labels: category labels along the top, value labels beside an axis together
 * with the axis line, and labels placed left of the axis. A single label paint is shared by all of
 * them. init creates that paint at 8*scale and shrinks it while any primary label, plus three
 * margins, is wider than the axis X coordinate. Widths come from the shared textMeasurer, while
 * vertical placement uses either the paint's text bounds or its text size.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.text.TextPaint;

public final class LabelPainter extends ChartRenderer {

    private TextPaint labelPaint;

    public LabelPainter(ChartRenderer base) {
        super(base);
    }

    /**
     * The size counter starts at 8 whatever the paint's current size is, and steps down by 0.5,
     * applying size*scale each time. It stops once the next step would reach 1, so the smallest
     * size applied is 1.5*scale, and labels may still overflow at that size.
     */
    private TextPaint fitTextSize(float width, TextPaint p, float scale) {
        // shrink text until it fits.
        float size = 8F;
        while (hasOverflow(width, p)) {
            size = size - .5f;
            if (size <= 1F) {
                break;
            }
            p.setTextSize(size*scale);
        }
        return p;
    }

    /**
     * Reports true as soon as one primary label's width plus three margins exceeds the given
     * width; a null label array never overflows.
     */
    private boolean hasOverflow(float width, TextPaint p) {
        String[] labels = getChartData().getLabels();
        if (labels != null) {
            for (String label : labels) {
                float labelWidth = textMeasurer.measure(label, p.getTextSize());
                if (labelWidth + 3 * getChartData().getMargin() > width) {
                    return true;
                }
            }
        }
        return false;
    }
    @Override
    protected final void init(float scale) {
        labelPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        applyColor(labelPaint, Color.BLACK);
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Style.STROKE);
        labelPaint.setTextSize(8*scale);

        // The axis X coordinate is treated as the width available for labels to its left.
        float width = getChartData().getAxisX();
        if(hasOverflow(width, labelPaint)){
            labelPaint = fitTextSize(width, labelPaint, scale);
        }
    }

    /**
     * Each label is cut down one character at a time until it fits the spacing plus any width
     * carried over. A label under four characters that had to be cut is dropped instead, and its
     * slot width is added to the next label's allowance. For example, with a spacing of 20, a
     * dropped "abc" gives the next label 40.
     */
    public final void drawTopLabels(Canvas canvas, boolean drawPercentages) {
        String[] labels = getChartData().getAlternateLabels();
        if (labels != null) {
            float[] positions = getChartData().getAlternatePositions();
            applyColor(labelPaint, Color.BLACK);
            float overwrite = 0;
            for (int index = 0; index < labels.length; index++) {
                float x = positions[index];
                String label = labels[index];
                if (label == null) {
                    continue;
                }

                float currentOverWrite = getChartData().getSpacing() + overwrite;
                String pruned = label;
                float textWidth = textMeasurer.measure(label,
                        labelPaint.getTextSize());
                while (textWidth > currentOverWrite) {
                    pruned = pruned.substring(0, pruned.length() - 1);
                    textWidth = textMeasurer.measure(pruned, labelPaint.getTextSize());
                }
                if (label != null && label.length() < 4 && !pruned.equals(label)) {
                    overwrite = getChartData().getSpacing() + overwrite;
                    pruned = "";
                } else {
                    overwrite = 0;
                }
                float width = textMeasurer.measure(pruned, labelPaint.getTextSize());

                // For these worksheet types, or when percentages are drawn, the text is centred on
                // the position; otherwise it is centred within the slot that starts at the
                // position.
                if (series instanceof ChartElement
                        || series instanceof ProtectedSheet
                        || series instanceof RadarSeries || drawPercentages) {
                    x = x - width / 2f;
                } else {
                    x = x + (getChartData().getSpacing() - width) / 2f;
                }
                Rect bounds = new Rect();
                labelPaint.getTextBounds(pruned, 0, pruned.length(), bounds);
                // The baseline sits one text height below the baseline offset plus three margins.
                float y = Math.abs(bounds.height())
                        + getChartData().getBaselineOffset()
                        + 3 * getChartData().getMargin();


                if (!"".equals(pruned)) {
                    canvas.drawText(pruned, x, y, labelPaint);
                }
            }

        }
    }

    /**
     * Chooses the primary or secondary labels and positions. Text goes to the right of the axis,
     * or is right-aligned to its left when the axis is underlined. Each label is centred on its
     * position, or, when inverted, within the row above it. The grey axis line is drawn even when
     * there are no labels.
     */
    public final void drawAxisLabels(ChartAxis axis, Canvas canvas, boolean isInverted,
                               boolean primary) {
        String[] labels;
        float[] positions;
        if (primary) {
            labels = getChartData().getLabels();
            positions = getChartData().getLabelPositions();
        } else {
            labels = getChartData().getSecondaryLabels();
            positions = getChartData().getSecondaryPositions();
        }
        applyColor(labelPaint, Color.BLACK);

        if (positions != null && labels != null) {
            for (int i = 0; i < labels.length; i++) {
                String label = labels[i];
                float y = positions[i];
                int width = textMeasurer.measure(label, labelPaint.getTextSize());
                float x;
                if (!axis.isUnderlined()) {
                    x = getChartData().getAxisX() + getChartData().getAxisWidth()
                            + 3 * getChartData().getMargin();
                } else {
                    x = getChartData().getAxisX() - width - 3 * getChartData().getMargin();
                }

                Rect rect = new Rect();
                labelPaint.getTextBounds(label, 0, label.length(), rect);
                int fontHeight = Math.abs(rect.height());
                canvas.drawText(label, x,
                        !isInverted ? y + fontHeight / 2 : y - (getChartData().getRowHeight() - fontHeight) / 2f,
                        labelPaint);
            }
        }

        float x = getChartData().getAxisX() + getChartData().getAxisWidth();
        canvas.drawLine(x, getChartData().getAxisTop(), x, getChartData().getAxisTop()
                + getChartData().getAxisLength(), greyPaint);
    }

    /**
     * Labels are right-aligned to the left of the axis. A lastY of 0 counts as nothing drawn yet.
     * After that, a label is drawn only if its y is at least one text size smaller than that of
     * the last drawn label.
     */
    public final void drawBottomLabels(Canvas canvas, boolean isInverted) {
        String[] labels = getChartData().getLabels();
        float[] positions = getChartData().getLabelPositions();
        applyColor(labelPaint, Color.BLACK);

        if (positions != null && labels != null) {
            float lastY = 0;
            for (int i = 0; i < labels.length; i++) {
                String label = labels[i];
                float y = positions[i];
                int width = textMeasurer.measure(label, labelPaint.getTextSize());
                float x = getChartData().getAxisX() - width - 3 * getChartData().getMargin();

                float mostlyFontHeight = labelPaint.getTextSize();
                if (!isInverted) {
                    y = y + mostlyFontHeight / 2f;
                } else {
                    y = y - (getChartData().getRowHeight() - mostlyFontHeight) / 2f;
                }
                if (lastY == 0 || !(lastY - y < mostlyFontHeight)) {
                    canvas.drawText(label, x, y, labelPaint);
                    lastY = y;
                }
            }
        }
    }
}
