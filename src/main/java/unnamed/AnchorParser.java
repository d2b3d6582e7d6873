package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIAnchor;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles the one-cell anchor element and makes it the current anchor for the from, to and group
 * handlers.
 */
final class AnchorParser extends ElementHandler {

    private DrawingHandler context;

    AnchorParser(DrawingHandler context) {
        this.context = context;
    }

    @Override
    public XPOIFullName getFullName() {
        return DrawingHandler.oneCellAnchor;
    }

    @Override
    public XPOIStubObject parse(XmlPullParser parser, XPOIStubObject parent) {
        // This overwrites the previous anchor. b_4 runs only here, not in AbsoluteAnchorParser.
        context.anchor = new XPOIAnchor(parser);
        context.anchor.a(parser);
        context.anchor.b_4();
        return context.anchor;
    }
}
