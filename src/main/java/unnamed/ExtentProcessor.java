package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Keeps the size (a:ext, cx and cy) of a drawing shape as a node of its parent.
 */
public final class ExtentProcessor extends ElementHandler {
    private static final XPOIFullName NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main", "ext");

    @Override
    public XPOIFullName getElementName() {
        return NAME;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent) {
        return new XPOIStubObject(xpp);
    }
}
