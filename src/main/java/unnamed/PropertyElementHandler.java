package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFRoundtripVmlObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * The handler of a VML property element (see {@link PropertyNames}): the element is kept as a VML
 * round-trip object, which also hands its children on to the drawing.
 */
public final class PropertyElementHandler extends ElementHandler {

    private final XPOIFullName elementName;

    public PropertyElementHandler(XPOIFullName elementName) {
        this.elementName = elementName;
    }

    @Override
    public XPOIFullName getElementName() {
        return elementName;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        return new XSLFRoundtripVmlObject(parser);
    }
}
