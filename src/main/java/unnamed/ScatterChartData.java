package unnamed;

/**
 * Pie-of-pie and bar-of-pie settings read from a binary workbook: how the points are split
 * between the two plots (split type 0 by position, 1 by value, 2 by percent, 3 custom, 4 auto),
 * the split position, value and percent, the size of the second plot and the gap between the
 * two, in percent.
 */
public final class ScatterChartData {
    public double splitValue;
    public int secondPieSize;
    public boolean autoSplit;
    public int splitType;
    public int splitPosition;
    public int splitPercent;
    public int gap;

    public double getSplitValue() {
        return splitValue;
    }

    public int getSecondPieSize() {
        return secondPieSize;
    }

    public boolean isAutoSplit() {
        return autoSplit;
    }

    public int getSplitType() {
        return splitType;
    }

    public int getSplitPosition() {
        return splitPosition;
    }

    public int getSplitPercent() {
        return splitPercent;
    }

    public int getGap() {
        return gap;
    }
}
