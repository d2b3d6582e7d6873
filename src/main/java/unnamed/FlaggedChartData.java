package unnamed;

/**
 * Line chart settings read from a binary workbook: whether the series are stacked, or stacked
 * to 100 percent.
 */
public final class FlaggedChartData {
    public boolean stacked;
    public boolean percentStacked;

    public boolean isStacked() {
        return stacked;
    }

    public boolean isPercentStacked() {
        return percentStacked;
    }
}
