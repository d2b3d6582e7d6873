package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Something whose bytes can be read, again and again, each time from a new stream.
 */
public interface StreamProvider {

    /** A new stream over the bytes; the caller closes it. */
    InputStream openStream() throws IOException;
}
