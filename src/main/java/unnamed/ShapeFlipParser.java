/*
 * Reads a transform element and copies its flipH and flipV flags onto the current shape, if there
 * is one.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class ShapeFlipParser extends ElementHandler {

    private DrawingHandler context;

    ShapeFlipParser(DrawingHandler context) {
        this.context = context;
    }

    @Override
    public XPOIFullName getElementName() {
        return DrawingHandler.mainXfrm;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        XPOIStubObject result = new XPOIStubObject();
        result.parseElement(parser);

        if (context.shape != null) {
            // Only the exact string 1 counts as set; an absent value, 0 or true all give false,
            // and calling equals on the literal handles null.
            context.shape.setFlipH("1".equals(result.getAttribute("flipH")));
            context.shape.setFlipV("1".equals(result.getAttribute("flipV")));
        }

        return result;
    }
}
