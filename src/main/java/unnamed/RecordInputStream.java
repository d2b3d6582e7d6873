package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.hssf.record.RecordFormatException;

/**
 * Reads the records of a BIFF8 workbook stream one at a time. {@link #nextRecord()} reads the
 * 4-byte header (sid and length, little-endian) and the record's data; the read methods then
 * take values from that data, and {@link #remaining()} tells how much of it is left.
 */
public class RecordInputStream {

    /** The largest data size a BIFF8 record may have. */
    public static final int MAX_RECORD_DATA_SIZE = 8224;

    private final InputStream in;
    private short sid;
    private byte[] data = new byte[0];
    private int pos;
    private int nextSid = -1;

    public RecordInputStream(InputStream in) {
        this.in = in;
    }

    /** True when another record header can be read from the stream. */
    public boolean hasNextRecord() throws IOException {
        if (nextSid == -1) {
            int lo = in.read();
            if (lo == -1) {
                return false;
            }
            int hi = in.read();
            if (hi == -1) {
                throw new RecordFormatException("Truncated record header");
            }
            nextSid = (hi << 8) | lo;
        }
        return true;
    }

    /** Moves to the next record: reads its header and its data. */
    public void nextRecord() throws IOException {
        if (!hasNextRecord()) {
            throw new RecordFormatException("No more records in the stream");
        }
        sid = (short) nextSid;
        nextSid = -1;
        int lo = in.read();
        int hi = in.read();
        if (lo == -1 || hi == -1) {
            throw new RecordFormatException("Truncated record header");
        }
        int length = (hi << 8) | lo;
        if (length > MAX_RECORD_DATA_SIZE) {
            throw new RecordFormatException("The record length " + length + " exceeds "
                    + MAX_RECORD_DATA_SIZE + " bytes");
        }
        data = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(data, read, length - read);
            if (n == -1) {
                throw new RecordFormatException("Truncated record data of sid " + sid);
            }
            read += n;
        }
        pos = 0;
    }

    /** The sid of the current record. */
    public short getSid() {
        return sid;
    }

    /** The number of data bytes of the current record not read yet. */
    public int remaining() {
        return data.length - pos;
    }

    private void checkAvailable(int count) {
        if (remaining() < count) {
            throw new RecordFormatException("Not enough data (" + remaining()
                    + ") to read " + count + " bytes of record " + sid);
        }
    }

    public byte readByte() {
        checkAvailable(1);
        return data[pos++];
    }

    public int readUByte() {
        return readByte() & 0xFF;
    }

    public short readShort() {
        return (short) readUShort();
    }

    public int readUShort() {
        checkAvailable(2);
        int value = (data[pos] & 0xFF) | ((data[pos + 1] & 0xFF) << 8);
        pos += 2;
        return value;
    }

    public int readInt() {
        checkAvailable(4);
        int value = (data[pos] & 0xFF) | ((data[pos + 1] & 0xFF) << 8)
                | ((data[pos + 2] & 0xFF) << 16) | ((data[pos + 3] & 0xFF) << 24);
        pos += 4;
        return value;
    }

    public long readLong() {
        long low = readInt() & 0xFFFFFFFFL;
        long high = readInt() & 0xFFFFFFFFL;
        return (high << 32) | low;
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    /** Returns the rest of the current record's data and marks it read. */
    public byte[] readRemainder() {
        byte[] result = new byte[remaining()];
        System.arraycopy(data, pos, result, 0, result.length);
        pos = data.length;
        return result;
    }
}
