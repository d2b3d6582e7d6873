package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

/**
 * A file mapped read-only into memory, so large documents and streams are read without copying
 * them onto the heap. The mapping stays readable until {@link #close}.
 */
public final class MappedFile {

    private RandomAccessFile file;
    private final ByteBuffer buffer;

    public MappedFile(File path) throws IOException {
        file = new RandomAccessFile(path, "r");
        try {
            FileChannel channel = file.getChannel();
            buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
        } catch (IOException e) {
            file.close();
            throw e;
        }
    }

    /** A little-endian view of the whole file, positioned at its start. */
    public ByteBuffer getBuffer() {
        return buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
    }

    /** The length of the file in bytes. */
    public int getLength() {
        return buffer.capacity();
    }

    /** Closes the file; the mapping itself is released with the buffer. */
    public void close() {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                AppLog.logException("Can't close mapped file: ", e);
            }
            file = null;
        }
    }
}
