/*
 * Reads a one-cell anchor element into a new XPOIAnchor, keeps it as the current anchor in the
 * shared DrawingHandler and marks it as one-cell.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIAnchor;
import org.xmlpull.v1.XmlPullParser;

final class AnchorParser extends ElementHandler {

    private DrawingHandler context;

    AnchorParser(DrawingHandler context) {
        this.context = context;
    }

    @Override
    public XPOIFullName getElementName() {
        return DrawingHandler.oneCellAnchor;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        // This overwrites the previous anchor. setOneCellAnchor runs only here, not in AbsoluteAnchorParser.
        context.anchor = new XPOIAnchor(parser);
        context.anchor.parseElement(parser);
        context.anchor.setOneCellAnchor();
        // CoordXParser and CoordYParser test their parent for an XPOIAnchor, so returning it lets
        // them attach positions.
        return context.anchor;
    }
}
