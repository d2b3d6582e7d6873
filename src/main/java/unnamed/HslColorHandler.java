/*
 * Turns an HSL color element into an XPOIHSLColor and hands it, with the enclosing object, to the
 * shared ChartSpaceParser.applyColor routine.
 */
package unnamed;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIHSLColor;
import org.xmlpull.v1.XmlPullParser;

final class HslColorHandler extends HslColorParser {

    private ChartSpaceParser owner;

    HslColorHandler(ChartSpaceParser owner) {
        this.owner = owner;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parentObject) {
        // No parseElement call is made here, so the color object is built from the parser and
        // returned as is.
        XPOIHSLColor comment = new XPOIHSLColor(parser);
        ChartSpaceParser.applyColor(parentObject, comment);
        return comment;
    }

}
