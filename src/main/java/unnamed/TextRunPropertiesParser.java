/*
 * Reads a run-properties element into a properties object and attaches it to the enclosing text
 * run when the parent is one.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIParagraph;

import org.xmlpull.v1.XmlPullParser;

final class TextRunPropertiesParser extends ElementHandler {

    private DrawingHandler context;

    TextRunPropertiesParser(DrawingHandler context) {
        this.context = context;
    }

    @Override
    public XPOIFullName getElementName() {
        return DrawingHandler.rPr;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        XPOIParagraph.XPOITextRun.XPOITextRunProperties properties = new XPOIParagraph.XPOITextRun.XPOITextRunProperties(parser);
        properties.parseElement(parser);
        // A null parent fails instanceof as well, so properties outside a text run are parsed and
        // returned but stored nowhere.
        if ((parent != null) && (parent instanceof XPOIParagraph.XPOITextRun)) {
            ((XPOIParagraph.XPOITextRun) parent).setProperties(properties);
        }
        return properties;
    }
}
