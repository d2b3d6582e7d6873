/*
 * When a body-properties element ends, passes its anchor attribute to the current shape as its
 * vertical alignment.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class ShapeLinkHandler extends ElementHandler {

    private DrawingHandler context;

    ShapeLinkHandler(DrawingHandler context) {
        this.context = context;
    }

    @Override
    public XPOIFullName getElementName() {
        return DrawingHandler.bodyPr;
    }

    @Override
    public void endElement(XmlPullParser parser, XPOIStubObject parent, XPOIStubObject result) {
        // Nothing is set when result is null or no shape is current; otherwise the anchor value is
        // passed on unchanged.
        if (result != null) {
            String anchorId = result.getAttribute("anchor");

            if (context.shape != null)
                context.shape.setVAlign(anchorId);
        }
    }
}
