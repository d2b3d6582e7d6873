/*
 * Builds an XPOIAnchor for the absolute-anchor element and stores it as the current anchor in the
 * shared DrawingHandler.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIAnchor;
import org.xmlpull.v1.XmlPullParser;

final class AbsoluteAnchorParser extends ElementHandler {

    private DrawingHandler context;

    AbsoluteAnchorParser(DrawingHandler context) {
        this.context = context;
    }

    @Override
    public XPOIFullName getElementName() {
        return DrawingHandler.absoluteAnchor;
    }

    /**
     * Sets the current anchor like AnchorParser does, but without the setOneCellAnchor step that AnchorParser
     * applies.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        // Replacing context.anchor drops any earlier anchor, so the group handler and others that
        // read it afterwards see this one.
        context.anchor = new XPOIAnchor(parser);
        context.anchor.parseElement(parser);
        // CoordXParser and CoordYParser test their parent for an XPOIAnchor, so returning the
        // anchor lets them set its from and to positions.
        return context.anchor;
    }
}
