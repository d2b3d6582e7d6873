/*
 * Parses a relationship-ids element into a generic stub object and returns it; unlike the other
 * drawing handlers, it writes nothing to the shared DrawingHandler.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class RelIdsParser extends ElementHandler {

    private DrawingHandler  context;

    RelIdsParser(DrawingHandler context) {
        this.context = context;
    }

    @Override
    public XPOIFullName getElementName() {
        return DrawingHandler.relIds;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        XPOIStubObject result = new XPOIStubObject();
        result.parseElement(parser);
        return result;
    }
}
