package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.XSSFDrawingWalker$9$1;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parsing of this element is handed to XSSFDrawingWalker$9$1, which is given this handler and the
 * parser.
 */
public final class GraphicFrameParser extends ElementHandler {

    private DrawingHandler context;

    GraphicFrameParser(DrawingHandler context) {
        this.context = context;
    }

    @Override
    public XPOIFullName getFullName() {
        return DrawingHandler.rowOff;
    }

    @Override
    public XPOIStubObject parse(XmlPullParser parser, XPOIStubObject parent) {
        XPOIStubObject result = new XSSFDrawingWalker$9$1(this, parser);
        result.a(parser);
        return result;
    }
}
