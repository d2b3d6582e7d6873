/*
 * Creates a paragraph for each p element, makes it the current paragraph for the run and alignment
 * handlers, and adds it to the current shape if there is one.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIParagraph;
import org.xmlpull.v1.XmlPullParser;

final class ParagraphParser extends ElementHandler {

    private DrawingHandler context;

    ParagraphParser(DrawingHandler context) {
        this.context = context;
    }

    @Override
    public XPOIFullName getElementName() {
        return DrawingHandler.p;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        context.paragraph = new XPOIParagraph(parser);
        context.paragraph.parseElement(parser);
        // With no current shape the paragraph still becomes current, so later runs attach to it,
        // but no shape holds it.
        if (context.shape != null) {
            context.shape.addParagraph(context.paragraph);
        }
        return context.paragraph;
    }
}
