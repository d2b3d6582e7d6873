package unnamed;

/**
 * Bar and column chart settings read from a binary workbook: how far the bars of a category
 * overlap and the gap between categories (both in percent of a bar's width), and whether the
 * series are stacked, or stacked to 100 percent.
 */
public final class LineChartData {
    public short overlap;
    public short gap;
    public boolean stacked;
    public boolean percentStacked;

    public short getOverlap() {
        return overlap;
    }

    public short getGap() {
        return gap;
    }

    public boolean isStacked() {
        return stacked;
    }

    public boolean isPercentStacked() {
        return percentStacked;
    }
}
