package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.vml.VmlDrawing;
import org.xmlpull.v1.XmlPullParser;

/**
 * The handler of the root element of a VML drawing part, the namespace-less {@code <xml>}: it
 * becomes the {@link VmlDrawing}.
 */
public final class RootElementHandler extends ElementHandler {

    private static final XPOIFullName ROOT = XPOIFullName.valueOf("", "xml");

    @Override
    public XPOIFullName getElementName() {
        return ROOT;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
        return new VmlDrawing(parser);
    }
}
