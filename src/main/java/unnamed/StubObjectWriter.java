package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.commonxml.model.XPOIStubObject;

/**
 * Saves an object tree of the presentation model as XML into a document part or a stream, through
 * {@link FullStubWriter}.
 */
public final class StubObjectWriter {

    private static StubObjectWriter instance;

    public static synchronized StubObjectWriter getInstance() {
        if (instance == null) {
            instance = new StubObjectWriter();
        }
        return instance;
    }

    /** Writes the tree as the whole content of the part, closing the part's stream. */
    public void writeToPart(XPOIStubObject node, DocumentPart part) throws IOException {
        OutputStream out = part.getOutputStream();
        try {
            writeToStream(node, out);
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    /** Writes the tree to the stream, which stays open. */
    public void writeToStream(XPOIStubObject node, OutputStream out) throws IOException {
        FullStubWriter.getInstance().write(node, out);
        out.flush();
    }
}
