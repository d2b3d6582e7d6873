package unnamed;

import java.io.ByteArrayInputStream;

/**
 * Reads a byte array whose owner may refill it between reads; reset() goes back to its start.
 */
public final class ByteBufferInputStream extends ByteArrayInputStream {

    public ByteBufferInputStream(byte[] buffer) {
        super(buffer);
    }

    /** The array this stream reads. */
    public final byte[] getBuffer() {
        return buf;
    }
}
