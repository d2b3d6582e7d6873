/*
 * Handles a w:sz element by handing its raw w:val text to the enclosing character properties. It
 * creates no stub of its own.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parser for font size tag <w:sz>.
 */
public final class FontSizeParser2 extends ElementHandler {
    @Override public final XPOIFullName getElementName() {
        return XPOIFullName
            .valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sz");
    }

    /**
     * {@inheritDoc}
     */
    @Override public final XPOIStubObject createObject(XmlPullParser tagReader, XPOIStubObject xmlObject) {
        // Only an XCharacterProperties parent receives the value, and the text is passed on
        // unparsed. A missing attribute arrives as null.
        if (xmlObject instanceof XCharacterProperties) {
            ((XCharacterProperties)xmlObject).
                onStringChanged2(tagReader.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val"));
        }
        return null;
    }
}
