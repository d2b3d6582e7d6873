/*
 * Handles w:tblStylePr elements: getElementName supplies the qualified name to match, and
 * createObject wraps the parser in a new TableStyleProperties without looking at the parent.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.TableStyleProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds a conditional table format (w:tblStylePr) of a table style.
 */
public final class TableStyleProcessor extends ElementHandler {
    /**
     * The namespace URI and local name are built once and shared by every instance.
     */
    private static final XPOIFullName NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblStylePr");

    @Override
    public XPOIFullName getElementName() {
        return NAME;
    }

    public TableStyleProcessor(DocumentContext document) {
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent) {
        return new TableStyleProperties(xpp);
    }
}
