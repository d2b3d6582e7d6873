package unnamed;

import java.io.IOException;

/**
 * Reads the little-endian words of WMF records. {@link #count} counts the bytes read since the
 * caller last set it to zero, so the parser can tell how much of a record is left.
 */
public final class WmfRecordReader {
    private final BinaryReader reader;
    public int count;

    public WmfRecordReader(BinaryReader reader) {
        this.reader = reader;
    }

    /** Reads a signed 16-bit word. */
    public short readShort() throws IOException {
        count += 2;
        return reader.readShort();
    }

    /** Reads an unsigned 16-bit word. */
    public int readInt() throws IOException {
        count += 2;
        return reader.readUnsignedShort();
    }

    /** Reads an unsigned 16-bit word. */
    public int readUnsignedShort() throws IOException {
        count += 2;
        return reader.readUnsignedShort();
    }

    /** Reads an unsigned 32-bit double word. */
    public long readLong() throws IOException {
        count += 4;
        return reader.readUnsignedInt();
    }

    /** Reads an unsigned byte. */
    public int readByte() throws IOException {
        count += 1;
        return reader.readUnsignedByte();
    }

    public byte[] readBytes(int length) throws IOException {
        count += length;
        return reader.readBytes(length);
    }

    public void skip(long length) throws IOException {
        count += (int) length;
        reader.skipBytes(length);
    }

    /** Closes the underlying stream once all records are read. */
    public void finish() {
        reader.closeQuietly();
    }
}
