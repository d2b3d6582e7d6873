/*
 * Turns a system color element into an XPOISystemColor and hands it, with the enclosing object, to
 * the shared ChartSpaceParser.applyColor routine.
 */
package unnamed;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOISystemColor;
import org.xmlpull.v1.XmlPullParser;

final class SystemColorHandler extends AbstractSystemColorHandler {

    private ChartSpaceParser owner;

    SystemColorHandler(ChartSpaceParser owner) {
        this.owner = owner;
    }


    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parentObject) {
        // No parseElement call is made here, so the color object is built from the parser and
        // returned as is.
        XPOISystemColor comment = new XPOISystemColor(parser);
        ChartSpaceParser.applyColor(parentObject, comment);
        return comment;
    }


}
