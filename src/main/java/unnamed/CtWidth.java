package unnamed;

/**
 * A width as the binary (.doc) format stores it: a 16-bit value and a unit code (0 nil, 1 auto,
 * 2 fiftieths of a percent, 3 twips).
 */
public final class CtWidth {
    public short value;
    public byte type;

    public CtWidth() {
    }

    public CtWidth(byte type, short value) {
        this.type = type;
        this.value = value;
    }

    /** Reads the three bytes at offset: the unit code, then the value (little endian). */
    public CtWidth(byte[] data, int offset) {
        this(data[offset], PptConversionUtils.readShortFromBytes(data, offset + 1));
    }

    public byte getType() {
        return type;
    }

    public short getValue() {
        return value;
    }

    /** Writes the three bytes (unit code, then the value, little endian) to the start of data. */
    public void writeTo(byte[] data) {
        data[0] = type;
        data[1] = (byte) value;
        data[2] = (byte) (value >> 8);
    }
}
