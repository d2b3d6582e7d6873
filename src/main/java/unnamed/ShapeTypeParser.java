/*
 * Reads a head-end element and gives its type attribute to the current shape as the head arrow
 * end.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class ShapeTypeParser extends ElementHandler {

    private DrawingHandler context;

    ShapeTypeParser(DrawingHandler context) {
        this.context = context;
    }

    @Override
    public XPOIFullName getElementName() {
        return DrawingHandler.headEnd;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        XPOIStubObject result = new XPOIStubObject();
        result.parseElement(parser);

        // With no current shape the element is still parsed and returned, but the type is dropped.
        if (context.shape != null) {
            context.shape.setHeadArrowEnd(result.getAttribute("type"));
        }

        return result;
    }
}
