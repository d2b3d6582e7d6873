/*
 * Creates the paragraph-properties object through the default ElementHandler path and copies any
 * algn attribute onto the current paragraph.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class ParagraphAlignHandler extends ElementHandler {

    private DrawingHandler context;

    ParagraphAlignHandler(DrawingHandler context) {
        this.context = context;
    }

    @Override
    public XPOIFullName getElementName() {
        return DrawingHandler.pPr;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject _parent) {
        XPOIStubObject result = super.createObject(parser, _parent);

        if ((result != null) && result.hasAttribute("algn")) {
            String alignmentToken = result.getAttribute("algn");

            // The token goes unchanged to the paragraph most recently set by ParagraphParser.
            context.paragraph.setAlign(alignmentToken);
        }

        return result;
    }
}
