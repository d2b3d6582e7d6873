package unnamed;

/**
 * A number of a chart series read from a binary workbook: the value and the index of the series
 * it belongs to.
 */
public final class NumericRecord extends Record {
    public int seriesIndex;
    public double value;

    public NumericRecord(int seriesIndex, double value) {
        this.seriesIndex = seriesIndex;
        this.value = value;
    }

    /**
     * 4 header bytes plus row, column and format index (2 bytes each) and the 8-byte value.
     */
    @Override
    public int getSize() {
        return 18;
    }
}
