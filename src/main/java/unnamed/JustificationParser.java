/*
 * Copies the w:val of a w:jc element onto the enclosing paragraph properties as its alignment
 * string. It creates no stub of its own.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parser for tag <w:jc> representing justification style of paragraph
 * containing this tag.
 */
public final class JustificationParser extends ElementHandler {
    @Override public final XPOIFullName getElementName() {
        return XPOIFullName
            .valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "jc");
    }

    /**
     * {@inheritDoc}
     */
    @Override public final XPOIStubObject createObject(XmlPullParser tagReader, XPOIStubObject xmlObject) {
        // The value is applied only under an XParagraphProperties parent; under any other parent
        // it is ignored. A missing attribute passes null.
        if (xmlObject instanceof XParagraphProperties) {
            ((XParagraphProperties)xmlObject).
                setStringAlignment(tagReader.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val"));
        }
        return null;
    }
}
