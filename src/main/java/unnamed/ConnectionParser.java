package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.XSSFDrawingWalker$8$1;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parsing of this element is handed to XSSFDrawingWalker$8$1, which is given this handler and the
 * parser.
 */
public final class ConnectionParser extends ElementHandler {

    private DrawingHandler context;

    ConnectionParser(DrawingHandler context) {
        this.context = context;
    }

    @Override
    public XPOIFullName getFullName() {
        return DrawingHandler.col;
    }

    @Override
    public XPOIStubObject parse(XmlPullParser parser, XPOIStubObject parent) {
        XPOIStubObject result = new XSSFDrawingWalker$8$1(this, parser);
        result.a(parser);
        return result;
    }
}
