package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Keeps the legacy form field data (w:fldData) of a field character as a node of it.
 */
public final class FormFieldProcessor extends ElementHandler {
    private static final XPOIFullName NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fldData");

    @Override
    public XPOIFullName getElementName() {
        return NAME;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent) {
        return new XPOIStubObject(xpp);
    }
}
