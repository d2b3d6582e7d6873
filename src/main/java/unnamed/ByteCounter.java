package unnamed;

import java.io.OutputStream;

/**
 * An output stream that keeps only the number of bytes written to it, for example to learn the
 * size of a document by writing it out.
 */
public final class ByteCounter extends OutputStream {
    /** The number of bytes written or added so far. */
    public long count;

    @Override
    public void write(int b) {
        count++;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        count += len;
    }

    /** Counts the first length bytes of data. */
    public void update(byte[] data, int length) {
        count += length;
    }
}
