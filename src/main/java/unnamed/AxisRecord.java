package unnamed;

/**
 * Pie slice format read from a binary workbook: how far the slices stand out from the centre,
 * in percent of the radius.
 */
public final class AxisRecord {
    public long count;
}
