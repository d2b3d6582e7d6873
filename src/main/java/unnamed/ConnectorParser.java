package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.XSSFDrawingWalker$25$1;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parsing of this element is handed to XSSFDrawingWalker$25$1, which is given this handler and the
 * parser.
 */
public final class ConnectorParser extends ElementHandler {

    private DrawingHandler context;

    ConnectorParser(DrawingHandler context) {
        this.context = context;
    }

    @Override
    public XPOIFullName getFullName() {
        return DrawingHandler.cxnSp;
    }

    @Override
    public XPOIStubObject parse(XmlPullParser parser, XPOIStubObject parent) {
        XPOIStubObject result = new XSSFDrawingWalker$25$1(this, parser);
        result.a(parser);
        return result;
    }
}
