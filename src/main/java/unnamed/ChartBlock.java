/*
 * Holds a binary workbook chart behind the Worksheet interface, so many sheet accessors return
 * chart parts: getParentSheet and getNextSheet walk the combination chain, getCells returns the
 * series, getBorders the fill. Fields are filled through the setters and addCell, or taken from
 * another chart by the copy constructor, which shares most objects by reference. Before a combined
 * chart is copied for drawing, prepareForCopy pushes this chart's sheet, size, shared parts and
 * anchor into secondChart. ChartData then reads the size from getLegacyRowIndex and
 * getLegacyColIndex and the series from getCells to lay the chart out.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart of a binary workbook: its type, series, axes, title, legend, plot area, line and fill
 * formats, its size and where it is anchored on the sheet. Subclasses read their type-specific
 * settings from chartData and axisData. Combined charts form a chain through secondChart, with
 * firstChart pointing back. As in XPOIChart, getLegacyRowIndex/setFirstRow hold the width,
 * getLegacyColIndex/setColumnCount the height and getRowCount the chart type.
 */
public class ChartBlock implements Worksheet {
    /**
     * Read back through both getChartType and getRowCount.
     */
    protected int chartType;
    /** type-specific settings (LineChartData, PieChartData ...) */
    public Object chartData;
    /** pie slice format (AxisRecord) */
    public Object axisData;
    /** series format */
    public SeriesFormat radarOptions;
    protected ChartSheetModel sheet;
    /**
     * Never replaced except by the copy constructor, so the list that getCells hands out stays the
     * one addCell and setCells change.
     */
    protected ArrayList<Cell2> series = new ArrayList<Cell2>();
    protected int chartWidth;
    protected int chartHeight;
    protected BorderData fill;
    protected ChartAxis categoryAxis;
    protected ChartAxis valueAxis;
    protected ChartAxis secondValueAxis;
    protected SeriesTextInfo title;
    protected RowLayout legend;
    protected ChartFormat line;
    protected ChartMarkerData plotArea;
    protected ChartBlock firstChart;
    protected ChartBlock secondChart;
    protected boolean displayBlanksAsZero;
    protected boolean selected;
    /**
     * Cell anchor and offsets; setPosition and the copy constructor always move all eight
     * together.
     */
    private int fromRow;
    private int fromCol;
    private int toRow;
    private int toCol;
    private long fromX;
    private long fromY;
    private long toX;
    private long toY;
    /**
     * Not copied by the copy constructor, so a copy always starts not removed.
     */
    private boolean removed;
    /**
     * Read through isGroup and getGroupId; the copy constructor is the only member here that
     * assigns them.
     */
    private boolean group;
    private int groupId;

    /**
     * Leaves every part null, size and anchor zero and the series list empty, until the setters
     * fill them.
     */
    public ChartBlock() {
    }

    /**
     * A chart of the same kind on the given sheet: it shares the other chart's series, formats,
     * axes and settings, and takes its size and position.
     */
    public ChartBlock(ChartBlock chart, ChartSheetModel sheetModel) {
        this.sheet = sheetModel;
        this.chartType = chart.chartType;
        this.chartData = chart.chartData;
        this.axisData = chart.axisData;
        this.radarOptions = chart.radarOptions;
        // A new list holding the same Cell2 objects: adding or removing series on the copy leaves
        // the other chart's list alone, but changes to a shared series show in both.
        this.series = new ArrayList<Cell2>(chart.series);
        this.chartWidth = chart.chartWidth;
        this.chartHeight = chart.chartHeight;
        this.fill = chart.fill;
        this.categoryAxis = chart.categoryAxis;
        this.valueAxis = chart.valueAxis;
        this.secondValueAxis = chart.secondValueAxis;
        this.title = chart.title;
        this.legend = chart.legend;
        this.line = chart.line;
        this.plotArea = chart.plotArea;
        // The second chart is shared by reference; firstChart is not set here and stays null until
        // setFirstChart is called.
        this.secondChart = chart.secondChart;
        this.displayBlanksAsZero = chart.displayBlanksAsZero;
        this.selected = chart.selected;
        this.fromRow = chart.fromRow;
        this.fromCol = chart.fromCol;
        this.toRow = chart.toRow;
        this.toCol = chart.toCol;
        this.fromX = chart.fromX;
        this.fromY = chart.fromY;
        this.toX = chart.toX;
        this.toY = chart.toY;
        this.group = chart.group;
        this.groupId = chart.groupId;
    }

    public final int getChartType() {
        return chartType;
    }

    public final void setChartType(int chartType) {
        this.chartType = chartType;
    }

    /**
     * Hands the second chart of a combination the sheet, size, position, title, axes, legend and
     * formats of this chart before it is copied for drawing.
     */
    public final void prepareForCopy() {
        // A chart with no second chart is left as is.
        if (secondChart != null) {
            secondChart.sheet = sheet;
            secondChart.chartWidth = chartWidth;
            secondChart.chartHeight = chartHeight;
            secondChart.title = title;
            secondChart.categoryAxis = categoryAxis;
            secondChart.valueAxis = valueAxis;
            secondChart.secondValueAxis = secondValueAxis;
            secondChart.legend = legend;
            secondChart.plotArea = plotArea;
            secondChart.fill = fill;
            secondChart.line = line;
            // Done last so the second chart's anchor matches this one's; the assignments above
            // share objects, so later edits to this title or an axis also show in the second
            // chart.
            secondChart.setPosition(this);
        }
    }

    /**
     * Copies only the anchor; size and parts are left to the caller.
     */
    private void setPosition(ChartBlock other) {
        fromRow = other.fromRow;
        fromCol = other.fromCol;
        toRow = other.toRow;
        toCol = other.toCol;
        fromX = other.fromX;
        fromY = other.fromY;
        toX = other.toX;
        toY = other.toY;
    }

    public final void setFirstChart(ChartBlock firstChart) {
        this.firstChart = firstChart;
    }

    @Override
    public final int getLegacyRowIndex() {
        return chartWidth;
    }

    @Override
    public final ChartSheetModel getWorkbook() {
        return sheet;
    }

    @Override
    public final Borders getBorders() {
        return fill;
    }

    @Override
    public final ChartAxis getCategoryAxis() {
        return categoryAxis;
    }

    /**
     * ChartData shows secondary value labels only when this is non-null and the chart has at least
     * two series.
     */
    @Override
    public final Worksheet getParentSheet() {
        return secondChart;
    }

    @Override
    public final ChartTitle getTitle() {
        return title;
    }

    @Override
    public final RowLayout getRowLayout() {
        return legend;
    }

    @Override
    public final CellFormat getCellFormat() {
        return line;
    }

    @Override
    public final PageMargins getPageMargins() {
        return plotArea;
    }

    /**
     * Returns the live list, not a copy, so callers that add to or remove from it change this
     * chart.
     */
    @Override
    public final ArrayList<Cell2> getCells() {
        return series;
    }

    @Override
    public final void setFirstRow(int width) {
        this.chartWidth = width;
    }

    @Override
    public final void addCell(Cell2 cell) {
        series.add(cell);
    }

    /**
     * Sets the chart title.
     */
    @Override
    public final void setName(String name) {
        // The title is made on first use; once prepareForCopy has run, the second chart shares the
        // same title object, so the new text shows in both.
        if (title == null) {
            title = new SeriesTextInfo(this);
        }
        title.text = name;
    }

    /**
     * Removes the given series from the chart.
     */
    @Override
    public final void setCells(List<Cell2> list) {
        // Drops every series equal to any element of the list; for series [a, b, c] and list [b]
        // the chart keeps [a, c]. A null list throws NullPointerException.
        series.removeAll(list);
    }

    /**
     * True for the first chart of a combination.
     */
    @Override
    public final boolean isHidden() {
        // The first chart of a combination holds the link to the second, so a chart without one,
        // including the second itself, returns false.
        return secondChart != null;
    }

    @Override
    public final int getLegacyColIndex() {
        return chartHeight;
    }

    @Override
    public final ChartAxis getValueAxis() {
        return valueAxis;
    }

    @Override
    public final Worksheet getNextSheet() {
        // Null unless setFirstChart has been called, as for the first chart of a combination.
        return firstChart;
    }

    @Override
    public final void setColumnCount(int height) {
        this.chartHeight = height;
    }

    /**
     * Whether empty cells are plotted as zero.
     */
    @Override
    public final boolean isProtected() {
        return displayBlanksAsZero;
    }

    @Override
    public final int getRowCount() {
        return chartType;
    }

    @Override
    public final ChartAxis getSecondValueAxis() {
        return secondValueAxis;
    }

    @Override
    public final boolean isSelected() {
        return selected;
    }

    @Override
    public final int getFromRow() {
        return fromRow;
    }

    @Override
    public final void setFromRow(int value) {
        fromRow = value;
    }

    @Override
    public final int getFromCol() {
        return fromCol;
    }

    @Override
    public final void setFromCol(int value) {
        fromCol = value;
    }

    @Override
    public final int getToRow() {
        return toRow;
    }

    @Override
    public final void setToRow(int value) {
        toRow = value;
    }

    @Override
    public final int getToCol() {
        return toCol;
    }

    @Override
    public final void setToCol(int value) {
        toCol = value;
    }

    @Override
    public final long getFromX() {
        return fromX;
    }

    @Override
    public final void setFromX(long value) {
        fromX = value;
    }

    @Override
    public final long getFromY() {
        return fromY;
    }

    @Override
    public final void setFromY(long value) {
        fromY = value;
    }

    @Override
    public final long getToX() {
        return toX;
    }

    @Override
    public final void setToX(long value) {
        toX = value;
    }

    @Override
    public final long getToY() {
        return toY;
    }

    @Override
    public final void setToY(long value) {
        toY = value;
    }

    @Override
    public final boolean isGroup() {
        return group;
    }

    @Override
    public final int getGroupId() {
        return groupId;
    }

    @Override
    public final void markRemoved() {
        removed = true;
    }

    @Override
    public final boolean isRemoved() {
        return removed;
    }

    @Override
    public final void unmarkRemoved() {
        removed = false;
    }
}
