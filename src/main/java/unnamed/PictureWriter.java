package unnamed;

import java.io.IOException;

import org.apache.poi.xwpf.model.XInternalObject;

/**
 * Writes the internal object of a run (picture, chart, embedded object) back into the run as the
 * markup it was read from: the object keeps its element, with everything inside it, as outer XML
 * while it is parsed. Its relationships stay in the unpacked package, so the ids in that markup
 * still resolve. An object built in memory has no such markup and writes nothing.
 */
public final class PictureWriter {
    private PictureWriter() {
    }

    public static void write(XInternalObject object, Utf8ByteBuffer out) throws IOException {
        String xml = object.toXmlString();
        if (xml != null) {
            out.write(xml.getBytes("UTF-8"));
        }
    }
}
