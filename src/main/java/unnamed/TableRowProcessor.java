/*
 * Handles w:tr elements: the handler pairs the qualified name the parser matches with a factory
 * that wraps the current parser position in a new XTableRow. The parent stub is not consulted.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XTableRow;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds an XTableRow from a w:tr element.
 */
public final class TableRowProcessor extends ElementHandler {
    private static final XPOIFullName NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tr");

    @Override
    public XPOIFullName getElementName() {
        return NAME;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent) {
        return new XTableRow(xpp);
    }
}
