/*
 * Builds a text run for each r element and appends it to the current paragraph.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIParagraph;
import org.xmlpull.v1.XmlPullParser;

final class TextRunParser extends ElementHandler {

    private DrawingHandler context;

    TextRunParser(DrawingHandler context) {
        this.context = context;
    }

    @Override
    public XPOIFullName getElementName() {
        return DrawingHandler.r;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        XPOIParagraph.XPOITextRun run = new XPOIParagraph.XPOITextRun(parser);
        run.parseElement(parser);
        // Runs are appended to whichever paragraph ParagraphParser last set; returning the run
        // lets TextRunPropertiesParser find it as its parent.
        context.paragraph.addTextRun(run);
        return run;
    }
}
