/*
 * Handles pt elements, the name PointParser reports through ptName, for ChartSpaceParser. Each pt
 * element becomes a generic XPOIStubObject built from the parser's current element, which
 * parseElement then fills before it is returned.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class PointParser extends ElementHandler {
    
    private ChartSpaceParser owner;

    PointParser(ChartSpaceParser owner) {
        this.owner = owner;
    }

    @Override
    public final XPOIFullName getElementName() {
        return ChartSpaceParser.ptName;
    }

    @Override
    public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        XPOIStubObject point = new XPOIStubObject(parser);
        point.parseElement(parser);
        return point;
    }
    
}
