/*
 * Reads a non-visual properties element, records its id as the current id in the shared
 * DrawingHandler and raises the static DrawingHandler.chartCount to the largest id seen.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class IdTrackingParser extends ElementHandler {

    private DrawingHandler context;

    IdTrackingParser(DrawingHandler context) {
        this.context = context;
    }

    @Override
    public XPOIFullName getElementName() {
        return DrawingHandler.cNvPr;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        XPOIStubObject result = new XPOIStubObject();
        result.parseElement(parser);

        if (result.hasAttribute("id")) {
            // A non-numeric id makes parseInt throw NumberFormatException; with no id the previous
            // value stays and is compared again below. For example, ids 3, 7 and 5 in turn leave
            // chartCount at 7.
            context.context = Integer.parseInt(result.getAttribute("id"));
        }

        // Remember the highest id seen so far
        if (DrawingHandler.chartCount < context.context)
            DrawingHandler.chartCount = context.context;

        return result;
    }
}
