package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * An in-memory copy of one entry of an unpacked archive, kept by the {@link ZipRegistry} so the
 * entry can be read again without going to the file.
 */
public final class ArchiveEntryBuffer {
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    /** Appends the first length bytes of buffer to the entry. */
    public void update(byte[] buffer, int length) {
        data.write(buffer, 0, length);
    }

    /** Opens a stream over the bytes collected so far. */
    public InputStream openStream() {
        return new ByteArrayInputStream(data.toByteArray());
    }
}
