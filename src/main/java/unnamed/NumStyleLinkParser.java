package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.AbstractNumbering;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parser for tag <w:numStyleLink> representing abstract numbering style id in
 * current numbering representing an instance of actual numbering information.
 */
public final class NumStyleLinkParser extends ElementHandler {
    /**
     * {@inheritDoc}
     */
    @Override public final XPOIFullName getElementName() {
        return XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numStyleLink");
    }

    /**
     * {@inheritDoc}
     */
    @Override public final XPOIStubObject createObject(XmlPullParser tagReader, XPOIStubObject currentTarget) {
        // The target must be an AbstractNumbering; any other type throws ClassCastException.
        AbstractNumbering absNum = (AbstractNumbering) currentTarget;
        XPOIStubObject ex = super.createObject(tagReader, currentTarget);
        // The linked style id is stored exactly as returned for val, without a null check.
        absNum.setNumStyleLink(ex.getAttribute("val"));
        return null;
    }

}
