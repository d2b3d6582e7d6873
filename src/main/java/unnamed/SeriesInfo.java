package unnamed;

/**
 * What a cell gives a chart series built from its range: the kind of its value (1 text, 0 number)
 * and its text, which names the series when the cell is text.
 */
public final class SeriesInfo {
    private final int kind;
    private final String seriesName;

    public SeriesInfo(int kind, String seriesName) {
        this.kind = kind;
        this.seriesName = seriesName;
    }

    public int getKind() {
        return kind;
    }

    public String getSeriesName() {
        return seriesName;
    }
}
