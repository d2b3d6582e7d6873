package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.XSSFDrawingWalker;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parsing of this element is handed to XSSFDrawingWalker.RowOffsetNode, which is given this handler and the
 * parser.
 */
public final class GraphicFrameParser extends ElementHandler {

    private DrawingHandler context;

    GraphicFrameParser(DrawingHandler context) {
        this.context = context;
    }

    @Override
    public XPOIFullName getElementName() {
        return DrawingHandler.rowOff;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        XPOIStubObject result = new XSSFDrawingWalker.RowOffsetNode(this, parser);
        result.parseElement(parser);
        return result;
    }
}
