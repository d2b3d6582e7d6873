package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.XSSFDrawingWalker$7$1;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parsing of this element is handed to XSSFDrawingWalker$7$1, which is given this handler and the
 * parser.
 */
public final class FrameParser extends ElementHandler {

    private DrawingHandler context;

    FrameParser(DrawingHandler context) {
        this.context = context;
    }

    @Override
    public XPOIFullName getFullName() {
        return DrawingHandler.row;
    }

    @Override
    public XPOIStubObject parse(XmlPullParser parser, XPOIStubObject parent) {
        XPOIStubObject result = new XSSFDrawingWalker$7$1(this, parser);
        result.a(parser);
        return result;
    }
}
