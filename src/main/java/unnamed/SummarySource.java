package unnamed;

import java.io.IOException;

/**
 * A document read from an OLE2 compound file (a binary office document) that can hand out the
 * bytes of a stream of that file, such as its summary information property set.
 */
public interface SummarySource {

    /**
     * The bytes of the stream with the name, e.g. {@link SummaryPropertySet#STREAM_NAME}.
     *
     * @throws java.io.FileNotFoundException when the file has no such stream
     */
    byte[] readStream(String name) throws IOException;
}
