package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles a container element (w:body, w:footnotes ...) that only holds other elements: it becomes a plain node.
 */
public final class SimpleElementProcessor extends ElementHandler {
    private final XPOIFullName name;

    public SimpleElementProcessor(XPOIFullName name) {
        this.name = name;
    }

    @Override
    public XPOIFullName getElementName() {
        return name;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent) {
        return new XPOIStubObject(xpp);
    }
}
