/*
 * Stores the w:val of a w:pStyle element as the style of the enclosing list level. It creates no
 * stub of its own.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XListLevel;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses <w:pStyle> and sets its value on the current XListLevel.
 *
 */
public final class ParagraphStyleParser extends ElementHandler {
    /**
     * {@inheritDoc}
     */
    @Override public final XPOIFullName getElementName() {
        return XPOIFullName
            .valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pStyle");
    }

    /**
     * {@inheritDoc}
     */
    @Override public final XPOIStubObject createObject(XmlPullParser tagReader, XPOIStubObject xmlObject) {
        ((XListLevel)xmlObject).
            setStyle(tagReader.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val"));
        // Unlike the other level handlers, the value is read straight from the parser rather than
        // through a base-handler stub.
        return null;
    }
}
