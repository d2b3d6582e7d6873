/*
 * Builds an XPOISchemeColor from the parser and passes it, with the parent, to
 * ChartSpaceParser.applyColor. It then returns a separate stub instead of the color.
 */
package unnamed;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOISchemeColor;
import org.xmlpull.v1.XmlPullParser;

final class SchemeColorHandler extends AbstractSchemeColorHandler {

    private ChartSpaceParser owner;

    SchemeColorHandler(ChartSpaceParser owner) {
        this.owner = owner;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parentObject) {
        XPOISchemeColor comment = new XPOISchemeColor(parser);
            ChartSpaceParser.applyColor(parentObject, comment);
            
            //return dummy object to handle lumMod, etc.
            XPOIStubObject t = new XPOIStubObject(parser);
            // Only this stub runs parseElement, so the element's child modifiers are read under
            // it, while the scheme color lives only where applyColor put it.
            t.parseElement(parser);
            return t;
    }

}
