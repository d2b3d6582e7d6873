package unnamed;

/**
 * Where the values of a chart series of a binary workbook come from: a reference into the sheet
 * or values stored with the chart.
 */
public final class DataSource {
    public static final int STORED = 0;
    public static final int REFERENCE = 2;

    public int kind;
    public String reference;
}
