package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Keeps the drop-down list settings (w:ddList) of a form field as a node of its form field data.
 */
public final class DropDownProcessor extends ElementHandler {
    private final XPOIFullName name;

    public DropDownProcessor(XPOIFullName name) {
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
