/*
 * Handles the element named by ChartSpaceParser.blipFillName by building a generic XPOIStubObject
 * from the parser and letting it read the element, without touching the parent or the owner's
 * chart.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class BlipFillHandler extends ElementHandler {

    private ChartSpaceParser owner;

    BlipFillHandler(ChartSpaceParser owner) {
        super();
        this.owner = owner;
    }

    @Override
    public XPOIFullName getElementName() {
        return ChartSpaceParser.blipFillName;
    }


    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parentObject) {
            // The parent argument plays no part here, and the stub is returned as is.
            XPOIStubObject t = new XPOIStubObject(parser);
            t.parseElement(parser);
            return t;
    }

}
