/*
 * Parses the w:start value of a list level and stores it as the level's start number. It returns
 * no stub.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XListLevel;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parser implementation to parse the tag <w:start>.
 */
public final class StartParser extends ElementHandler {
    @Override public final XPOIFullName getElementName() {
        return XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "start");
    }

    /**
     * {@inheritDoc}
     */
    @Override public final XPOIStubObject createObject(XmlPullParser tagReader, XPOIStubObject currentTarget) {
        XListLevel level = (XListLevel) currentTarget;
        XPOIStubObject ex = super.createObject(tagReader, currentTarget);
        String t = ex.getAttribute("val");
        // A missing or non-numeric val throws NumberFormatException here, and setStart is then
        // never called.
        int i = Integer.parseInt(t);
        level.setStart(i);
        return null;
    }

}
