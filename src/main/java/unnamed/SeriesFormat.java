package unnamed;

/**
 * Series settings of a chart read from a binary workbook: whether lines are drawn smoothed.
 */
public final class SeriesFormat {
    public boolean smoothedLine;

    public boolean isSmoothedLine() {
        return smoothedLine;
    }
}
