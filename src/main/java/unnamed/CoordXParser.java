/*
 * Reads a from element into an XPOICoord and, when the enclosing element is an anchor, stores it
 * as that anchor's start position.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIAnchor;
import org.apache.poi.xssf.usermodel.XPOICoord;
import org.xmlpull.v1.XmlPullParser;

final class CoordXParser extends ElementHandler {

    private DrawingHandler context;

    CoordXParser(DrawingHandler context) {
        this.context = context;
    }

    @Override
    public XPOIFullName getElementName() {
        return DrawingHandler.from;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        final XPOICoord anchorPos = new XPOICoord(parser);
        anchorPos.parseElement(parser);
        // A null parent fails instanceof as well, so outside an anchor the coordinate is still
        // parsed and returned but attached to nothing.
        if ((parent != null) && (parent instanceof XPOIAnchor)) {
            final XPOIAnchor newAnchor = (XPOIAnchor) parent;
            newAnchor.setFrom(anchorPos);
        }
        return anchorPos;
    }
}
