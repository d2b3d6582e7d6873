package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XListLevel;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parser for tag <w:lvlText> representing list item level text
 * to be set on corresponding XListLevel.
 */
public final class LevelTextParser extends ElementHandler {
    /**
     * {@inheritDoc}
     */
    @Override public final XPOIFullName getElementName() {
        return XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lvlText");
    }

    /**
     * {@inheritDoc}
     */
    @Override public final XPOIStubObject createObject(XmlPullParser tagReader, XPOIStubObject currentTarget) {
        // The current target must be an XListLevel; anything else throws ClassCastException.
        XListLevel level = (XListLevel) currentTarget;
        // The level text is passed exactly as returned for val, with no null check or trimming.
        level.setText(super.createObject(tagReader, currentTarget).getAttribute("val"));
        return null;
    }
}
