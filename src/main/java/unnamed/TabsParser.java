package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parser for tag <w:tabs> representing set of paragraph tabs reflected
 * with Tab elements.
 */
public final class TabsParser extends ElementHandler {

    @Override public final XPOIFullName getElementName() {
        return XPOIFullName
            .valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tabs");
    }

    /**
     * {@inheritDoc}
     */
    @Override public final XPOIStubObject createObject(XmlPullParser tagReader, XPOIStubObject xmlObject) {
        // w:tabs carries no pos or val itself: it is kept as the node its child w:tab stops are
        // read into, and XParagraphProperties takes them from it when it is complete.
        return super.createObject(tagReader, xmlObject);
    }
}
