package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A .ppt atom the writer makes: its payload is built from its current values when it is
 * written, so the payload can change length after the atom was made.
 */
public abstract class WritableAtom extends DocumentRecord2 {

    protected WritableAtom(int recordType) {
        super(0, recordType, new byte[0], 0, 0);
    }

    /** The payload as it is to be written now. */
    protected abstract byte[] payload();

    @Override
    public void writeTo(OutputStream out) throws IOException {
        byte[] body = payload();
        writeHeader(out, getOptions(), getRecordType(), body.length);
        out.write(body);
    }

    /** Writes an 8-byte record header: options, record type, payload length. */
    static void writeHeader(OutputStream out, int options, int recordType, int length) throws IOException {
        out.write(options & 0xFF);
        out.write((options >> 8) & 0xFF);
        out.write(recordType & 0xFF);
        out.write((recordType >> 8) & 0xFF);
        out.write(length & 0xFF);
        out.write((length >> 8) & 0xFF);
        out.write((length >> 16) & 0xFF);
        out.write((length >> 24) & 0xFF);
    }

    static void putInt(byte[] b, int pos, int value) {
        b[pos] = (byte) value;
        b[pos + 1] = (byte) (value >> 8);
        b[pos + 2] = (byte) (value >> 16);
        b[pos + 3] = (byte) (value >> 24);
    }
}
