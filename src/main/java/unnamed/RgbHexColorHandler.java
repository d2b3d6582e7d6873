/*
 * Builds an XPOIRGBHexColor from the parser and passes it, with the parent, to
 * ChartSpaceParser.applyColor. It then returns a separate stub instead of the color.
 */
package unnamed;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIRGBHexColor;
import org.xmlpull.v1.XmlPullParser;

final class RgbHexColorHandler extends AbstractRgbHexColorHandler {

    private ChartSpaceParser owner;

    RgbHexColorHandler(ChartSpaceParser owner) {
        this.owner = owner;
    }


    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parentObject) {
        XPOIRGBHexColor comment = new XPOIRGBHexColor(parser);
            ChartSpaceParser.applyColor(parentObject, comment);
        
        //return a dummy object for alpha.
        XPOIStubObject t = new XPOIStubObject(parser);
        // Color and stub are built from the same parser, but only the stub runs parseElement. The
        // returned object is therefore the stub, and the color lives only where applyColor put it.
        t.parseElement(parser);
        return t;
    }


}
