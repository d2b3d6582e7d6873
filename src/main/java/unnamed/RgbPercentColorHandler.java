/*
 * Turns an RGB percentage color element into an XPOIRGBPercentageColor and hands it, with the
 * enclosing object, to the shared ChartSpaceParser.applyColor routine.
 */
package unnamed;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIRGBPercentageColor;
import org.xmlpull.v1.XmlPullParser;

final class RgbPercentColorHandler extends AbstractRgbPercentColorHandler {

    private ChartSpaceParser owner;

    RgbPercentColorHandler(ChartSpaceParser owner) {
        this.owner = owner;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parentObject) {
        // No parseElement call is made here, so the color object is built from the parser and
        // returned as is.
        XPOIRGBPercentageColor comment = new XPOIRGBPercentageColor(parser);
        ChartSpaceParser.applyColor(parentObject, comment);
        return comment;
    }

}
