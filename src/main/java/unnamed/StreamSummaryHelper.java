package unnamed;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The author and subject of an OOXML document, read from the core properties part
 * (docProps/core.xml) of its package.
 */
public class StreamSummaryHelper extends FileProperties {

    static final String CORE_PROPERTIES_RELATIONSHIP =
            "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";
    private static final String DC_NS = "http://purl.org/dc/elements/1.1/";

    /** Reads the core properties of the document's package; a package without them gives no values. */
    public StreamSummaryHelper(AbstractDocument<?> document) {
        DocumentPart part = document.relationshipManager != null
                ? document.relationshipManager.getPartByType(CORE_PROPERTIES_RELATIONSHIP) : null;
        if (part != null) {
            try {
                InputStream in = part.getInputStream();
                try {
                    readCoreProperties(in, this);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                AppLog.logException("Cannot read the core properties", e);
            }
        }
    }

    /** Stores dc:creator and dc:subject of a core properties part into target. */
    static void readCoreProperties(InputStream in, FileProperties target) throws IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, null);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && DC_NS.equals(parser.getNamespace())) {
                    if ("creator".equals(parser.getName())) {
                        target.author = parser.nextText();
                    } else if ("subject".equals(parser.getName())) {
                        target.subject = parser.nextText();
                    }
                }
            }
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
    }
}
