/*
 * Draws an area chart on an Android Canvas. The constructor caches the plot origin, the point
 * count and the axis bounds from the chart data. drawContent walks the series in order and turns
 * each one into an array of values. Stacked charts use running totals; other charts offset each
 * value by the axis minimum. The values become screen points, and each band between the points and
 * a baseline is filled. The first baseline is the zero line; stacked charts then move it up to
 * each series' top edge. Labels are collected per point and drawn after all areas.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.Map;

public final class AreaChartRenderer extends ChartPlotter
{
    /**
     * Supplies the series, the stacking flags, the protected flag and the linked chart used for
     * colour numbering.
     */
    private ChartElement chart;

    /**
     * The series in drawing order.
     */
    private ArrayList<Cell2> series2;

    /**
     * The left edge of the plot area.
     */
    private float originX;

    /**
     * The bottom of the plot area: the top padding plus the available height.
     */
    private float originY;

    /**
     * The number of categories. Every per-series array has this length.
     */
    private int pointCount;

    /**
     * The axis minimum. Values are offset by it before mapping to pixels.
     */
    private double axisMin;

    /**
     * The axis maximum. Together with axisMin it sets the vertical scale.
     */
    private double axisMax;

    private double baseValue;

    private double valueRange;

    public AreaChartRenderer(ChartElement chart, float scale)
    {
        super(chart, scale);
        this.chart = chart;
        series2 = this.chart.getCells();
        originX = getChartData().getPaddingLeft();
        originY = getChartData().getPaddingTop() + getChartData().getAvailableHeight();
        pointCount = getSize();
        axisMin = getChartData().getMinValue();
        axisMax = getChartData().getMaxValue();
        baseValue = getChartData().getMinValue();
        valueRange = getChartData().getMaxValue() - baseValue;
    }

    /**
     * A new black label paint each call, with text size 8 × scale.
     */
    private TextPaint createLabelPaint()
    {
        TextPaint scatterPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        applyColor(scatterPaint, Color.BLACK);
        scatterPaint.setAntiAlias(true);
        scatterPaint.setStyle(Paint.Style.STROKE);
        scatterPaint.setTextSize(8f * scale);
        return scatterPaint;
    }

    /**
     * Maps values already offset by axisMin to screen points. The gap is divided by scale and
     * later multiplied by it, so x = originX + index × width / (pointCount − 1). For a width of
     * 300 and 4 points, x offsets are 0, 100, 200 and 300. The y value rises by value × height /
     * (axisMax − axisMin): with axis 0..50 and height 200, a value of 25 sits 100 px above
     * originY.
     */
    private ArrayList<PointF> computePoints(double[] series)
    {
        float categoryGap = getChartData().getAvailableWidth() / ((pointCount - 1) * getScale());

        ArrayList<PointF> points = new ArrayList<PointF>();

        for (int index = 0; index < pointCount; index++)
        {
            float value = (float) (Double.valueOf(series[index])
                    * getChartData().getAvailableHeight() / (axisMax - axisMin));

            float x = originX + getScale() * (index * categoryGap);
            float y = originY - value;

            points.add(new PointF(x, y));
        }
        return points;
    }

    /**
     * For each pair of adjacent points, fills a four-sided shape down to the matching baseline
     * points, or down to the zero line when there are no baseline points. oldPoints must hold at
     * least as many points as points.
     */
    private void drawArea(Canvas canvas, int currentSeriesColor, ArrayList<PointF> points,
                          ArrayList<PointF> oldPoints)
    {
        for (int index = 0; index < points.size() - 1; index++)
        {
            PointF point1 = points.get(index);
            PointF point2 = points.get(index + 1);

            PointF oldPoint1 = null;
            PointF oldPoint2 = null;
            if (oldPoints != null)
            {
                oldPoint1 = oldPoints.get(index);
                oldPoint2 = oldPoints.get(index + 1);
            }

            Path path = new Path();

            final double minValue = getChartData().getMinValue();
            final double maxValue = getChartData().getMaxValue();

            // This is the pixel height of value 0 above the bottom. With min −10, max 30 and
            // height 200 it is 50 px.
            final float zeroValue = (float) (-minValue * getChartData().getAvailableHeight() / (maxValue - minValue));
            final float zeroY = getChartData().getPaddingTop() + getChartData().getAvailableHeight()
                    - zeroValue;

            if (oldPoint1 != null && oldPoint2 != null)
            {
                path.moveTo(point1.x, point1.y);
                path.lineTo(point2.x, point2.y);
                path.lineTo(point2.x, oldPoint2.y);
                path.lineTo(point1.x, oldPoint1.y);
                path.lineTo(point1.x, point1.y);
            }
            else
            {
                path.moveTo(point1.x, point1.y);
                path.lineTo(point2.x, point2.y);
                path.lineTo(point2.x, zeroY);
                path.lineTo(point1.x, zeroY);
                path.lineTo(point1.x, point1.y);
            }

            // A fresh fill paint in the series colour is made for each segment.
            Paint paint = new Paint();

            paint.setStyle(Paint.Style.FILL_AND_STROKE);

            applyColor(paint, currentSeriesColor);

            canvas.drawPath(path, paint);

            paint.setShader(null);
        }
    }

    private void drawLabels(Canvas canvas, ArrayList<ChartLabel> labels)
    {
        TextPaint paint = createLabelPaint();
        for (ChartLabel label : labels)
        {
            canvas.drawText(label.text, label.position.x, label.position.y, paint);
        }
        paint.setShader(null);
    }

    /**
     * Reads the series' values by index, optionally minus axisMin (25 with axisMin 10 gives 15).
     * For a missing index on a protected chart, the value is 0, or −axisMin when subtracting.
     * Otherwise the index is skipped and keeps the array default of 0.0.
     */
    private double[] extractValues(Cell2 series, boolean subtractAxisMin)
    {
        double[] seriesArray = new double[pointCount];

        Map<Integer, Double> values = series.getNumericValues();

        for (int valueIndex = 0; valueIndex < getSize(); valueIndex++)
        {
            Double value;
            final Double key = values.get(valueIndex);

            if (key == null)
            {
                if (chart.isProtected())
                {
                    value = 0.0;
                    if (subtractAxisMin)
                    {
                        value = -axisMin;
                    }
                }
                else
                {
                    value = null;
                }
            }
            else
            {
                if (subtractAxisMin)
                {
                    value = key - axisMin;
                }
                else
                {
                    value = key;
                }
            }
            if (value == null)
            {
                continue;
            }
            seriesArray[valueIndex] = value;
        }
        return seriesArray;
    }

    /**
     * Returns a new array with axisMin subtracted from each entry; the input is left unchanged.
     */
    private double[] offsetValues(double[] oldPoints)
    {
        double[] points = new double[oldPoints.length];
        for (int k = 0; k < oldPoints.length; k++)
        {
            points[k] = oldPoints[k] - axisMin;
        }
        return points;
    }

    /**
     * Adds this series onto the running totals. Totals [2, 3] plus values [1, 4] give [3, 7]. When
     * percentStacked is set, each value is first replaced by percentOf for this series at that
     * index.
     */
    private double[] stackValues(double[] toModify, double[] oldPoints, Cell2 series,
                                 boolean percentStacked)
    {
        double[] newPoints = new double[pointCount];
        for (int index = 0; index < getSize(); index++)
        {

            double value = toModify[index];
            if (percentStacked)
            {
                value = percentOf(series2, series, index);
            }
            newPoints[index] = value + oldPoints[index];
        }
        return newPoints;
    }

    @Override
    protected final void drawContent(Canvas canvas)
    {
        boolean stacked = chart.isStacked();
        boolean percentStacked = chart.isPercentStacked();

        double[] oldPoints = new double[pointCount];
        int currentSeries = 0;

        // Colour numbering starts after the series count of the chart returned by getNextSheet.
        if (chart.getNextSheet() != null)
        {
            currentSeries += chart.getNextSheet().getCells().size();
        }

        double[] zeroPoints = new double[pointCount];
        // Every entry becomes −axisMin, so computePoints yields the screen points of value 0.
        // These form the first baseline.
        for (int k = 0; k < pointCount; k++)
        {
            zeroPoints[k] -= axisMin;
        }

        ArrayList<PointF> oldPointValues = computePoints(zeroPoints);

        ArrayList<ChartLabel> labels = new ArrayList<ChartLabel>();

        for (Cell2 series : series2)
        {
            int currentSeriesColor = resolveColor(currentSeries, series, true);

            double[] newPoints;
            if (stacked)
            {
                // Raw values are accumulated first, and oldPoints keeps the unshifted totals. Only
                // the copy used for drawing is offset by axisMin.
                double[] toModify = extractValues(series, false);
                double modified[] = stackValues(toModify, oldPoints, series, percentStacked);
                oldPoints = modified;

                newPoints = offsetValues(modified);
            }
            else
            {
                newPoints = extractValues(series, true);
            }

            ArrayList<PointF> pointValues = computePoints(newPoints);

            drawArea(canvas, currentSeriesColor, pointValues, oldPointValues);

            ArrayList<String> labelList = formatLabels(series);
            if (labelList != null)
            {

                for (int i = 0; i < pointCount; i++)
                {
                    // Labels are drawn only for indices below the series' data type, which
                    // addSeries set to its count of numeric values.
                    if (i < series.getDataType())
                    {
                        PointF position;
                        if (i == (pointCount - 1))
                        {
                            // the last label is moved left of its point
                            final float toTheLeft = scale * 8f;
                            // The label's width at 8 × scale, plus a 5 px gap, sets how far left
                            // it moves.
                            int labelWidth = textMeasurer.measure(labelList.get(i), toTheLeft) + 5;
                            // Half the band height places the label midway between the baseline
                            // and the point. Adding half the text height then lowers the text so
                            // it is vertically centred in the band.
                            float deltaY = (oldPointValues.get(i).y - pointValues.get(i).y) / 2f;
                            float x = pointValues.get(i).x - labelWidth;
                            float y = pointValues.get(i).y + deltaY + TextMeasurer
                                    .measureHeight(createLabelPaint(), labelList.get(i)) / 2;

                            position = new PointF(x, y);
                        }
                        else
                        {
                            float deltaY = (oldPointValues.get(i).y - pointValues.get(i).y) / 2f;
                            float x = pointValues.get(i).x;
                            float y = pointValues.get(i).y + deltaY + TextMeasurer
                                    .measureHeight(createLabelPaint(), labelList.get(i)) / 2;

                            position = new PointF(x, y);
                        }
                        labels.add(new ChartLabel(this, position, labelList.get(i)));
                    }
                }
            }
            // Only stacked series pass their top edge on as the next baseline. Unstacked series
            // all fill down to the zero line.
            if (stacked)
            {
                oldPointValues = pointValues;
            }
            currentSeries += 1;
        }

        // Labels are drawn last so they sit on top of every area fill.
        drawLabels(canvas, labels);
    }
}
