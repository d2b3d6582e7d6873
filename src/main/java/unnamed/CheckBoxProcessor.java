package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Keeps the check box settings (w:checkBox) of a form field as a node of its form field data.
 */
public final class CheckBoxProcessor extends ElementHandler {
    private final XPOIFullName name;

    public CheckBoxProcessor(XPOIFullName name) {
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
