/*
 * Handles the WordprocessingML tblPr element: getElementName gives the qualified name to match,
 * and createObject wraps the parser, positioned on that element, in a new XTableProperties without
 * looking at the parent.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XTableProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the table properties (w:tblPr) of a table or table style.
 */
public final class TableLayoutProcessor extends ElementHandler {
    private static final XPOIFullName NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPr");

    @Override
    public XPOIFullName getElementName() {
        return NAME;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent) {
        return new XTableProperties(xpp);
    }
}
