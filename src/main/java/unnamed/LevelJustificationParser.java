/*
 * Reads the val of a w:lvlJc element and stores it as the justification of the enclosing list
 * level. It returns no stub.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XListLevel;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parser for tag <w:lvlJc> representing justification for a level.
 */
public final class LevelJustificationParser extends ElementHandler {
    /**
     * {@inheritDoc}
     */
    @Override public final XPOIFullName getElementName() {
        return XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lvlJc");
    }

    /**
     * {@inheritDoc}
     */
    @Override public final XPOIStubObject createObject(XmlPullParser tagReader,
                                         XPOIStubObject currentTarget) {
        // The cast is unconditional, so a parent that is not an XListLevel throws
        // ClassCastException.
        XListLevel level = (XListLevel) currentTarget;
        // The base handler builds a stub holding the element's attributes, and val is read from
        // that stub.
        XPOIStubObject ex = super.createObject(tagReader, currentTarget);
        level.setJustification(ex.getAttribute("val"));
        return null;
    }
}
