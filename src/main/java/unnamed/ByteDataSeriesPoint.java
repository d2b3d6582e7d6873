/*
 * An anchored series point whose content is also exposed as a byte array.
 */
package unnamed;

public interface ByteDataSeriesPoint extends SeriesPoint {
    byte[] getBytes();
}
