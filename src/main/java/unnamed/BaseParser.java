/*
 * Base for stream parsers that consults a static CancelCheck before each child element and aborts
 * by throwing OutOfMemoryError when it reports low memory.
 */
package unnamed;

import java.io.IOException;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class BaseParser extends AbstractStreamParser {

    /**
     * Static, so all parser instances share one check; setState must run before any parsing,
     * because parseChild calls it with no null test.
     */
    private static CancelCheck state;

    public BaseParser(ChartNamespaces options) {
        super(options);
    }

    public static void setState(CancelCheck state) {
        BaseParser.state = state;
    }

    @Override
    protected final int parseChild(XPOIStubObject parent, XmlPullParser parser) throws IOException, XmlPullParserException {
        // Abort parsing when the cancel check asks to stop
        if (state.isLowMemory()) {
            throw new OutOfMemoryError();
        }
        return super.parseChild(parent, parser);
    }
}
