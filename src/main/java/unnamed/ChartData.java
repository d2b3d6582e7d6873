package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Layout and values of a chart being drawn. The chart fills width by height pixels from (left,
 * top); above the plot sits the title band, on its right the legend, on its left the value axis
 * labels and under it the category labels. Values are read from the chart's series: the first
 * series gives getValue, the second getSecondaryValue; the value axis runs from getMinValue to
 * getMaxValue in steps of the major unit.
 */
public final class ChartData {
    /** pixels between the parts of the chart, before scaling */
    private static final float MARGIN = 4f;
    /** label text size, before scaling */
    private static final float TEXT_SIZE = 8f;

    private final Worksheet chart;
    private final List<Cell2> series;

    private final float left;
    private final float top;
    private final float width;
    private final float height;
    private final float margin;
    private final float textSize;

    private float plotX;
    private float plotY;
    private float plotWidth;
    private float plotHeight;

    private final boolean title;
    private final boolean legend;
    private final float legendX;
    private final float legendY;
    private final float legendWidth;
    /** bars run across the plot (a bar chart): categories go up it, values along it */
    private final boolean across;
    /** height of the space the legend may use */
    public float areaHeight;

    private final int size;
    private double minValue;
    private double maxValue;
    private double majorUnit;
    private final String[] categoryLabels;
    private String[] valueLabels;
    private String[] secondaryLabels;
    private final GridLineSpec gridSpec;

    public ChartData(Worksheet chart, float scale) {
        this.chart = chart;
        this.series = chart.getCells() != null ? chart.getCells() : new ArrayList<Cell2>();
        this.left = 0;
        this.top = 0;
        this.width = chart.getLegacyRowIndex();
        this.height = chart.getLegacyColIndex();
        this.margin = MARGIN * scale;
        this.textSize = TEXT_SIZE * scale;

        ChartTitle chartTitle = chart.getTitle();
        this.title = chartTitle != null && chartTitle.getText() != null
                && chartTitle.getText().trim().length() > 0;
        this.legend = chart.getRowLayout() != null;
        this.across = chart instanceof SheetLayout && !(chart instanceof SheetDimensions);

        int points = 0;
        for (Cell2 cell : series) {
            if (cell != null && cell.getNumericValues() != null) {
                points = Math.max(points, cell.getNumericValues().size());
            }
        }
        this.size = points;
        this.categoryLabels = readCategoryLabels();
        computeValueRange();
        this.valueLabels = tickLabels(minValue, maxValue, majorUnit);
        Cell2 second = series.size() > 1 ? series.get(1) : null;
        this.secondaryLabels = chart.getParentSheet() != null && second != null ? valueLabels : null;

        float titleBand = title ? 3 * textSize : 2 * margin;
        this.legendWidth = legend ? width / 5 : 0;
        this.legendX = width - legendWidth - margin;
        this.legendY = titleBand;
        this.areaHeight = height;
        float labelBand = 6 * textSize;
        this.plotX = left + margin + labelBand;
        this.plotY = top + titleBand;
        this.plotWidth = Math.max(0, width - plotX - legendWidth - 2 * margin);
        this.plotHeight = Math.max(0, height - plotY - 3 * textSize - margin);

        ChartAxis axis = chart.getCategoryAxis();
        this.gridSpec = axis != null && axis.hasMajorGridLines() ? new GridLineSpec() : null;
    }

    private String[] readCategoryLabels() {
        String[] labels = new String[size];
        Map<Integer, String> names = !series.isEmpty() && series.get(0) != null
                ? series.get(0).getStringValues() : null;
        for (int i = 0; i < size; i++) {
            String name = names != null ? names.get(Integer.valueOf(i)) : null;
            labels[i] = name != null ? name : String.valueOf(i + 1);
        }
        return labels;
    }

    /**
     * The axis range of the chart's value axis when it sets one, else the data's range widened
     * to round steps, always including zero. Stacked series are ranged by their running totals,
     * percent-stacked ones by percents.
     */
    private void computeValueRange() {
        double min = 0;
        double max = 0;
        boolean stacked = chart instanceof SheetFlags && ((SheetFlags) chart).isStacked();
        double[] totals = new double[size];
        for (Cell2 cell : series) {
            if (cell == null || cell.getNumericValues() == null) {
                continue;
            }
            for (Map.Entry<Integer, Double> point : cell.getNumericValues().entrySet()) {
                if (point.getValue() != null) {
                    double value = point.getValue().doubleValue();
                    if (stacked && point.getKey() < size) {
                        value = totals[point.getKey()] += value;
                    }
                    min = Math.min(min, value);
                    max = Math.max(max, value);
                }
            }
        }
        if (stacked && ((SheetFlags) chart).isPercentStacked()) {
            min = min < 0 ? -100 : 0;
            max = max > 0 ? 100 : 0;
        }
        if (max == min) {
            max = min + 1;
        }
        double step = niceStep((max - min) / 5);
        minValue = Math.floor(min / step) * step;
        maxValue = Math.ceil(max / step) * step;
        majorUnit = step;
        ChartAxis axis = chart.getValueAxis();
        ValueScale range = axis != null ? axis.getValueScale() : null;
        if (range != null) {
            if (range.getMaximum() > range.getMinimum()) {
                minValue = range.getMinimum();
                maxValue = range.getMaximum();
            }
            if (range.getMajorUnit() > 0) {
                majorUnit = range.getMajorUnit();
            }
        }
    }

    /**
     * 1, 2 or 5 times a power of ten, at least the given step.
     */
    private static double niceStep(double rough) {
        double power = Math.pow(10, Math.floor(Math.log10(rough)));
        double fraction = rough / power;
        double nice = fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10;
        return nice * power;
    }

    private static String[] tickLabels(double min, double max, double step) {
        int count = (int) Math.round((max - min) / step) + 1;
        String[] labels = new String[Math.max(count, 0)];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = new BigDecimal(min + i * step).setScale(6, BigDecimal.ROUND_HALF_UP)
                    .stripTrailingZeros().toPlainString();
        }
        return labels;
    }

    private float[] tickPositions(String[] labels) {
        if (labels == null) {
            return null;
        }
        float[] positions = new float[labels.length];
        for (int i = 0; i < labels.length; i++) {
            positions[i] = plotY + plotHeight - (labels.length > 1 ? i * plotHeight / (labels.length - 1) : 0);
        }
        return positions;
    }

    /**
     * Value of point index of the first series, 0 where it has none.
     */
    public double getValue(int index) {
        return valueOf(0, index);
    }

    /**
     * Value of point index of the second series, 0 where it has none.
     */
    public double getSecondaryValue(int index) {
        return valueOf(1, index);
    }

    private double valueOf(int seriesIndex, int index) {
        if (seriesIndex >= series.size() || series.get(seriesIndex) == null) {
            return 0;
        }
        Map<Integer, Double> values = series.get(seriesIndex).getNumericValues();
        Double value = values != null ? values.get(Integer.valueOf(index)) : null;
        return value != null ? value.doubleValue() : 0;
    }

    /** number of points per series */
    public int getSize() {
        return size;
    }

    /** number of series */
    public int getCount() {
        return series.size();
    }

    public double getMinValue() {
        return minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getMargin() {
        return margin;
    }

    /** legend left edge */
    public float getX() {
        return legendX;
    }

    /** legend top edge */
    public float getY() {
        return legendY;
    }

    public float getLegendWidth() {
        return legendWidth;
    }

    /** the legend stands beside the plot, as high as it */
    public float getLegendHeight() {
        return plotHeight;
    }

    public boolean hasTitle() {
        return title;
    }

    public boolean hasLegend() {
        return legend;
    }

    /** category labels are drawn under the plot */
    public boolean hasTopLabels() {
        return size > 0;
    }

    /** value labels are drawn left of the plot */
    public boolean hasBottomLabels() {
        return valueLabels != null && valueLabels.length > 0;
    }

    /** secondary value labels are drawn right of the plot */
    public boolean hasHeaderLabels() {
        return secondaryLabels != null;
    }

    /** the category axis has a title */
    public boolean hasCategoryAxisTitle() {
        ChartAxis axis = chart.getCategoryAxis();
        return axis != null && axis.hasTitle();
    }

    /** the value axis has a title */
    public boolean hasValueAxisTitle() {
        ChartAxis axis = chart.getValueAxis();
        return axis != null && axis.hasTitle();
    }

    /**
     * The plot area: where the series are drawn.
     */
    public void setBounds(float x, float y, float w, float h) {
        plotX = x;
        plotY = y;
        plotWidth = w;
        plotHeight = h;
    }

    public float getPlotX() {
        return plotX;
    }

    public float getPlotY() {
        return plotY;
    }

    public float getPlotWidth() {
        return plotWidth;
    }

    public float getPlotHeight() {
        return plotHeight;
    }

    public float getPaddingLeft() {
        return plotX;
    }

    public float getPaddingTop() {
        return plotY;
    }

    public float getAvailableWidth() {
        return plotWidth;
    }

    public float getAvailableHeight() {
        return plotHeight;
    }

    /** height of the plot, the span of vertical grid lines */
    public float getRegionHeight() {
        return plotHeight;
    }

    /** x of the value axis */
    public float getAxisX() {
        return plotX;
    }

    /** the value axis is a line, it has no width */
    public float getAxisWidth() {
        return 0;
    }

    public float getAxisTop() {
        return plotY;
    }

    public float getAxisLength() {
        return plotHeight;
    }

    /** y of the category axis */
    public float getAxisY() {
        return plotY + plotHeight;
    }

    /** height of the category label band under the axis */
    public float getAxisHeight() {
        return 2 * textSize;
    }

    /** bottom edge of the space for axis titles */
    public float getAxisEnd() {
        return top + height;
    }

    /** the band left of the value labels holds the value axis title */
    public float getTitleX() {
        return left;
    }

    public float getTitleY() {
        return plotY;
    }

    public float getTitleWidth() {
        return 2 * textSize;
    }

    /** width available to the chart title */
    public float getLabelWidth() {
        return width;
    }

    public float getTickWidth() {
        return margin;
    }

    public float getTickHeight() {
        return margin;
    }

    /** the category labels' baseline sits below the category axis */
    public float getBaselineOffset() {
        return plotY + plotHeight;
    }

    /** width of one category, or between value ticks where bars run across */
    public float getSpacing() {
        if (across) {
            return valueLabels.length > 1 ? plotWidth / (valueLabels.length - 1) : plotWidth;
        }
        return size > 0 ? plotWidth / size : plotWidth;
    }

    /** height of one category when categories run down the plot */
    public float getRowHeight() {
        return size > 0 ? plotHeight / size : plotHeight;
    }

    public GridLineSpec getGridSpec() {
        return gridSpec;
    }

    /** x of each category's left edge, or of each value tick where bars run across */
    public float[] getColumnPositions() {
        int count = across ? valueLabels.length : size + 1;
        float[] positions = new float[count];
        for (int i = 0; i < count; i++) {
            positions[i] = plotX + i * getSpacing();
        }
        return positions;
    }

    /** y of each value tick, or of each category's lower edge where bars run across */
    public float[] getRowPositions() {
        if (!across) {
            return tickPositions(valueLabels);
        }
        float[] positions = new float[size + 1];
        for (int i = 0; i <= size; i++) {
            positions[i] = plotY + plotHeight - i * getRowHeight();
        }
        return positions;
    }

    /** the labels along the bottom: categories, or values where bars run across */
    public String[] getAlternateLabels() {
        return across ? valueLabels : categoryLabels;
    }

    public float[] getAlternatePositions() {
        float[] positions = getColumnPositions();
        float[] starts = new float[getAlternateLabels().length];
        System.arraycopy(positions, 0, starts, 0, starts.length);
        return starts;
    }

    /** the labels beside the value axis: values, or categories where bars run across */
    public String[] getLabels() {
        return across ? categoryLabels : valueLabels;
    }

    public float[] getLabelPositions() {
        return across ? getRowPositions() : tickPositions(valueLabels);
    }

    public String[] getSecondaryLabels() {
        return secondaryLabels;
    }

    public float[] getSecondaryPositions() {
        return tickPositions(secondaryLabels);
    }
}
