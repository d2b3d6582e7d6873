/*
 * Handles a w:color element by copying its w:val attribute onto the character properties of the
 * enclosing run. It creates no stub of its own.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parser for color tag <w:color>. Its value will
 * be set on XCharacterProperties of the current run.
 *
 */
public final class ColorParser extends ElementHandler {
    /**
     * {@inheritDoc}
     */
    @Override public final XPOIFullName getElementName() {
        return XPOIFullName
            .valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "color");
    }

    /**
     * {@inheritDoc}
     */
    @Override public final XPOIStubObject createObject(XmlPullParser tagReader, XPOIStubObject xmlObject) {
        // The value is applied only when the parent is an XCharacterProperties; under any other
        // parent it is dropped. A missing val attribute passes null along.
        if (xmlObject instanceof XCharacterProperties) {
            ((XCharacterProperties)xmlObject).onStringChanged6(tagReader.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val"));
        }
        // Returning null means no stub object is built for this element.
        return null;
    }
}
