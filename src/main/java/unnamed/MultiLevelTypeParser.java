/*
 * Reads the val of a w:multiLevelType element and stores it on the enclosing abstract numbering.
 * It creates no stub of its own.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.AbstractNumbering;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parser for tag <w:multiLevelType> representing multiple levels style of
 * abstract numbering represented by this tag.
 */
public final class MultiLevelTypeParser extends ElementHandler {
    public MultiLevelTypeParser() {
    }

    /**
     * {@inheritDoc}
     */
    @Override public final XPOIFullName getElementName() {
        return XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "multiLevelType");
    }

    /**
     * {@inheritDoc}
     */
    @Override public final XPOIStubObject createObject(
            XmlPullParser tagReader, XPOIStubObject currentTarget) {
        // The parent is cast unconditionally, so the handler may only run beneath an
        // AbstractNumbering.
        AbstractNumbering absNum = (AbstractNumbering) currentTarget;
        // The base handler supplies the attribute stub from which val is taken as a plain string.
        XPOIStubObject ex = super.createObject(tagReader, currentTarget);
        absNum.setMultiLevelType(ex.getAttribute("val"));
        return null;
    }
}
