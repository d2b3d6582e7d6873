package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Random access to the bytes of a .ppt document stream: a current position that seek moves and
 * available counts from, and reads at any offset.
 */
public final class PptInputStream {

    private final ByteBuffer buffer;
    private int position;

    public PptInputStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public PptInputStream(byte[] data) {
        this(ByteBuffer.wrap(data));
    }

    /** Moves the current position to offset. */
    public void seek(int offset) throws IOException {
        if (offset < 0 || offset > buffer.limit()) {
            throw new IOException("Seek outside the stream: " + offset);
        }
        position = offset;
    }

    /** The number of bytes from the current position to the end. */
    public int available() throws IOException {
        return buffer.limit() - position;
    }

    /** Reads length bytes at offset into target, leaving the current position unchanged. */
    public void readAt(int offset, byte[] target, int length) throws IOException {
        if (offset < 0 || offset + length > buffer.limit()) {
            throw new IOException("Read outside the stream: " + offset);
        }
        for (int i = 0; i < length; i++) {
            target[i] = buffer.get(offset + i);
        }
    }
}
