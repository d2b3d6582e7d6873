/*
 * Reads a tail-end element and gives its type attribute to the current shape as the tail arrow
 * end.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class ShapeSubtypeParser extends ElementHandler {

    private DrawingHandler context;

    ShapeSubtypeParser(DrawingHandler context) {
        this.context = context;
    }

    @Override
    public XPOIFullName getElementName() {
        return DrawingHandler.tailEnd;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        XPOIStubObject result = new XPOIStubObject();
        result.parseElement(parser);

        // With no current shape the element is still parsed and returned, but the type is dropped.
        if (context.shape != null) {
            context.shape.setTailArrowEnd(result.getAttribute("type"));
        }

        return result;
    }
}
